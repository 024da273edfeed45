// Stand-in for the repackaged image library's RequestListener (Glide 4, obfuscated as cc.h_2):
// hears a request fail or succeed; returning true keeps the result from its target.
package cc;

import com.alrebex.rcommonlib.glide.load.DataSource;
import com.alrebex.rcommonlib.glide.load.engine.GlideException;

import dc.p_2;

public interface h_2<R> {
    /** onLoadFailed */
    boolean a(GlideException e, Object model, p_2<R> target, boolean isFirstResource);

    /** onResourceReady */
    boolean a(R resource, Object model, p_2<R> target, DataSource dataSource, boolean isFirstResource);
}
