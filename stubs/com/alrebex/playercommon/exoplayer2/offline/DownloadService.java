// Stand-in for the repackaged media player's DownloadService (ExoPlayer): a Service that hands the
// download actions it is started with to the subclass's DownloadManager.
package com.alrebex.playercommon.exoplayer2.offline;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.alrebex.playercommon.exoplayer2.scheduler.Scheduler;

import java.io.IOException;

public abstract class DownloadService extends Service {

    private static final String ACTION_ADD = "com.alrebex.playercommon.exoplayer2.downloadService.action.ADD";
    private static final String KEY_DOWNLOAD_ACTION = "download_action";

    /** Starts serviceClass with action to run. */
    public static void b(Context context, Class<? extends DownloadService> serviceClass, DownloadAction action) {
        Intent intent = new Intent(context, serviceClass)
                .setAction(ACTION_ADD)
                .putExtra(KEY_DOWNLOAD_ACTION, action.toByteArray());
        context.startService(intent);
    }

    /** The manager that runs the actions. */
    protected abstract DownloadManager a();

    /** What restarts downloads later, or null. */
    protected abstract Scheduler c();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_ADD.equals(intent.getAction())) {
            try {
                a().handleAction(intent.getByteArrayExtra(KEY_DOWNLOAD_ACTION));
            } catch (IOException e) {
                android.util.Log.e("DownloadService", "bad download action", e);
            }
        }
        // The scheduler from c() is never consulted and no foreground notification is shown,
        // unlike ExoPlayer's DownloadService, which can run in the foreground and schedules
        // restarts through its scheduler.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
