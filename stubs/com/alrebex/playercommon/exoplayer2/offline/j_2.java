// Stand-in for the repackaged media player's ProgressiveDownloadHelper (ExoPlayer, obfuscated as
// j_2): the helper for one whole file at a URI.
package com.alrebex.playercommon.exoplayer2.offline;

import android.net.Uri;

import java.util.List;

public final class j_2 extends c_2 {

    private final Uri uri;

    public j_2(Uri uri) {
        this.uri = uri;
    }

    @Override
    public DownloadAction a(byte[] data, List<Object> trackKeys) {
        return new i_2(uri, data);
    }
}
