// Stand-in for the repackaged image library's RequestOptions (Glide 4, obfuscated as cc.i_2): the
// transformations a request applies.
package cc;

import android.graphics.Bitmap;

import com.alrebex.rcommonlib.glide.load.Transformation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class i_2 {

    private final List<Transformation<Bitmap>> transformations = new ArrayList<>();

    /** Options that change nothing (noTransformation). */
    public static i_2 W() {
        return new i_2();
    }

    /** Options with one transformation (bitmapTransform). */
    public static i_2 c(Transformation<Bitmap> transformation) {
        return new i_2().a(transformation);
    }

    /** Adds transformations, applied in order (transform). */
    @SafeVarargs
    public final i_2 a(Transformation<Bitmap>... added) {
        // Calls accumulate here, whereas in Glide a second transform call replaces the first's
        // transformations.
        transformations.addAll(Arrays.asList(added));
        return this;
    }

    public List<Transformation<Bitmap>> transformations() {
        return transformations;
    }
}
