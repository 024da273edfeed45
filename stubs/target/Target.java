// Stand-in for the repackaged image library's Target (Glide 4) in the form the interstitial screen
// names it (see dc.p_2 for the other form).
package target;

/**
 * Empty here, unlike Glide's Target, which declares getSize, onResourceReady and other callbacks.
 */
public interface Target<R> {
}
