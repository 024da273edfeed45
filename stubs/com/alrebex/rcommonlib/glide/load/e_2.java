// Stand-in for the repackaged image library's HttpException (Glide 4, obfuscated as e_2): an HTTP
// answer that is not a success, with its status code.
package com.alrebex.rcommonlib.glide.load;

import java.io.IOException;

public final class e_2 extends IOException {

    /**
     * No getStatusCode accessor, unlike Glide's HttpException.
     */
    private final int statusCode;

    public e_2(String message, int statusCode) {
        super(message + ", status code: " + statusCode);
        this.statusCode = statusCode;
    }

}
