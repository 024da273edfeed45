/*
 * Package-private holder of UTF-8, the single charset this package uses for encoding.
 */
package app.pomelo;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

class CharsetHolder {
    static final Charset charset = StandardCharsets.UTF_8;
}
