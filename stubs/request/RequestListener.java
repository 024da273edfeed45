// Stand-in for the repackaged image library's RequestListener (Glide 4) in the form the
// interstitial screen names it (see cc.h_2 for the other form).
package request;

import com.alrebex.rcommonlib.glide.load.DataSource;
import com.alrebex.rcommonlib.glide.load.engine.GlideException;

import target.Target;

public interface RequestListener<R> {
    boolean onLoadFailed(GlideException e, Object model, Target<R> target, boolean isFirstResource);

    boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource, boolean isFirstResource);
}
