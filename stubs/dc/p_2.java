// Stand-in for the repackaged image library's Target (Glide 4, obfuscated as dc.p_2): where a
// request's result goes (an ImageView, or nothing for a preload).
package dc;

public interface p_2<R> {
}
