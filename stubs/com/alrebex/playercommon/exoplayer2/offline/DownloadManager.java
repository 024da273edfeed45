// Stand-in for the repackaged media player's DownloadManager (ExoPlayer): runs each download
// action on a worker, reading through the given data source factory into the cache, and tells its
// listeners each task's state and percentage on the main thread.
package com.alrebex.playercommon.exoplayer2.offline;

import android.os.Handler;
import android.os.Looper;

import com.alrebex.playercommon.exoplayer2.upstream.DataSource;
import com.alrebex.playercommon.exoplayer2.upstream.cache.Cache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DownloadManager {

    /** The listener: a(manager, state) on each task change, a(manager) initialised, b(manager) idle. */
    public interface Listener {
        void a(DownloadManager manager, TaskState taskState);

        void a(DownloadManager manager);

        void b(DownloadManager manager);
    }

    /** A task: id (a), action (b), state (c: 0 queued, 1 started, 2 completed, 4 failed), percentage (d, -1 unknown), error (f). */
    public static final class TaskState {
        public final int a;
        public final DownloadAction b;
        public volatile int c;
        public volatile float d = -1;
        public volatile Throwable f;

        TaskState(int id, DownloadAction action) {
            this.a = id;
            this.b = action;
        }
    }

    private final Cache cache;
    private final DataSource.Factory upstreamFactory;
    private final DownloadAction.Deserializer deserializer;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Map<Integer, TaskState> tasks = new ConcurrentHashMap<>();
    private int nextTaskId;

    /** actionFile is where the library keeps pending actions across restarts; they are not kept here. */
    public DownloadManager(Cache cache, DataSource.Factory upstreamFactory, File actionFile,
                           DownloadAction.Deserializer deserializer) {
        this.cache = cache;
        this.upstreamFactory = upstreamFactory;
        this.deserializer = deserializer;
        main.post(() -> {
            for (Listener listener : listeners) {
                listener.a(this);
            }
        });
    }

    public void a(Listener listener) {
        listeners.add(listener);
    }

    /** The state of task taskId, or null. */
    public TaskState a(int taskId) {
        return tasks.get(taskId);
    }

    /** Starts the action that DownloadService received as bytes. */
    void handleAction(byte[] actionBytes) throws IOException {
        DownloadAction action = deserializer.readFromBytes(actionBytes);
        TaskState task;
        synchronized (this) {
            for (TaskState running : tasks.values()) {
                if (running.c < 2 && running.b.c.equals(action.c)) {
                    return;
                }
            }
            task = new TaskState(nextTaskId++, action);
            tasks.put(task.a, task);
        }
        notifyState(task);
        // Every accepted action gets its own thread at once; ExoPlayer's manager runs one download
        // at a time by default and queues the rest.
        new Thread(() -> download(task), "download-" + task.a).start();
    }

    private void download(TaskState task) {
        String key = task.b.c.toString();
        try {
            if (cache.getFile(key) == null) {
                task.c = 1;
                notifyState(task);
                File part = cache.startFile(key);
                DataSource source = upstreamFactory.createDataSource();
                try (OutputStream out = new FileOutputStream(part)) {
                    long length = source.open(task.b.c);
                    byte[] buffer = new byte[16 * 1024];
                    long done = 0;
                    for (int n; (n = source.read(buffer, 0, buffer.length)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (length > 0) {
                            task.d = done * 100f / length;
                        }
                    }
                } finally {
                    source.close();
                }
                cache.commitFile(key, part);
            }
            task.d = 100;
            task.c = 2;
        } catch (IOException e) {
            task.f = e;
            task.c = 4;
        }
        notifyState(task);
    }

    private void notifyState(TaskState task) {
        main.post(() -> {
            for (Listener listener : listeners) {
                listener.a(this, task);
            }
            boolean idle = true;
            for (TaskState each : tasks.values()) {
                idle &= each.c >= 2;
            }
            if (idle) {
                for (Listener listener : listeners) {
                    listener.b(this);
                }
            }
        });
    }
}
