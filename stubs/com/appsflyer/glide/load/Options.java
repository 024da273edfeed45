// Replacement for the repackaged image library's load options (the transcoders take them and
// read none).
package com.appsflyer.glide.load;

public final class Options {
}
