// Stand-in for the repackaged media player's DownloadHelper (ExoPlayer, obfuscated as c_2):
// prepares a download and makes its action; the callback (b) hears on the main thread.
package com.alrebex.playercommon.exoplayer2.offline;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public abstract class c_2 {

    public interface b {
        /** Prepared. */
        void a(c_2 helper);

        /** Preparing failed. */
        void a(c_2 helper, IOException error);
    }

    /** Prepares; a progressive download needs nothing, so this only reports back. */
    public void a(b callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.a(this));
    }

    /** The action downloading the content, carrying data; trackKeys select tracks. */
    public abstract DownloadAction a(byte[] data, List<Object> trackKeys);
}
