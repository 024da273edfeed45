// Replacement for the repackaged image library's data source enum: where a load's resource came
// from. e is the memory cache, which the transition factories show without a transition; a-d are
// the other sources (local, remote, and the two disk caches).
package com.appsflyer.glide.load;

public enum e_2 {
  a, b, c, d, e
}
