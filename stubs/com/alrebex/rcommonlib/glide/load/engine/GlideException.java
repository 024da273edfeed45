// Stand-in for the repackaged image library's GlideException (Glide 4): a failed load and its causes.
package com.alrebex.rcommonlib.glide.load.engine;

import java.io.IOException;
import java.util.List;

/**
 * Extends IOException here; Glide's extends Exception.
 */
public final class GlideException extends IOException {

    private final List<Throwable> causes;

    public GlideException(String message, List<Throwable> causes) {
        super(message);
        this.causes = causes;
    }

    /** The root causes (getRootCauses). */
    public List<Throwable> c() {
        return causes;
    }
}
