// Stand-in for the repackaged media player's player and its view (ExoPlayer's SimpleExoPlayer and
// PlayerView). It reads the whole media through the given data source factory, then "plays" it as
// a plain dark view whose position advances with the clock for a fixed time; it decodes no video.
package com.alrebex.playercommon.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.alrebex.playercommon.exoplayer2.upstream.DataSource;

import java.io.IOException;

public class PlayerView extends View {

    /** How long the stand-in takes to play any media. */
    public static final long DURATION_MS = 10_000;
    private static final long TICK_MS = 500;

    public interface Listener {
        void onPrepared();

        /** Position in percent of the duration, at each tick. */
        void onProgress(int percent);

        void onCompleted();

        void onError(IOException error);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private long position;
    private boolean playing;

    public PlayerView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(20, 20, 20));
    }

    /** Opens uri from factory and plays it, telling listener on the main thread. */
    public void play(DataSource.Factory factory, Uri uri, Listener listener) {
        // Reads the entire source before reporting prepared, whereas ExoPlayer buffers only ahead
        // of playback.
        new Thread(() -> {
            DataSource source = factory.createDataSource();
            try {
                source.open(uri);
                byte[] buffer = new byte[16 * 1024];
                while (source.read(buffer, 0, buffer.length) != -1) {
                    // the stand-in only checks that the whole media can be read
                }
                source.close();
                main.post(() -> {
                    playing = true;
                    listener.onPrepared();
                    main.postDelayed(() -> tick(listener), TICK_MS);
                });
            } catch (IOException e) {
                main.post(() -> listener.onError(e));
            }
        }, "player").start();
    }

    private void tick(Listener listener) {
        if (!playing) {
            return;
        }
        // Lasts 10 s for any media, where ExoPlayer uses the media's real duration: each 500 ms
        // tick adds 5 percent, and the twentieth tick reports 100 and completes.
        position = Math.min(DURATION_MS, position + TICK_MS);
        listener.onProgress((int) (position * 100 / DURATION_MS));
        if (position == DURATION_MS) {
            playing = false;
            listener.onCompleted();
        } else {
            main.postDelayed(() -> tick(listener), TICK_MS);
        }
    }

    /** Stops the position where it is. */
    public void pause() {
        playing = false;
        main.removeCallbacksAndMessages(null);
    }

    /** Goes on from where pause stopped. */
    public void resume(Listener listener) {
        if (!playing && position < DURATION_MS) {
            playing = true;
            main.postDelayed(() -> tick(listener), TICK_MS);
        }
    }

    public void release() {
        playing = false;
        main.removeCallbacksAndMessages(null);
    }
}
