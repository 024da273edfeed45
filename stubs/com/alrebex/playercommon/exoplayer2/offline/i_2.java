// Stand-in for the repackaged media player's ProgressiveDownloadAction (ExoPlayer, obfuscated as
// i_2): downloads one whole file; field i is its deserializer.
package com.alrebex.playercommon.exoplayer2.offline;

import android.net.Uri;

import java.io.DataInputStream;
import java.io.IOException;

public final class i_2 extends DownloadAction {

    public static final Deserializer i = bytes -> {
        DataInputStream in = open(bytes);
        Uri uri = readUri(in);
        return new i_2(uri, readData(in));
    };

    i_2(Uri uri, byte[] data) {
        super(uri, data);
    }
}
