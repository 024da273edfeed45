/*
 * Submits every task to one single-thread executor, so tasks run in the order they were given and
 * never at the same time.
 */
package dispatch;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the URL event tasks one after another on a background thread. */
public class AdDispatcher implements Executor {
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    @Override
    public void execute(Runnable task) {
        worker.execute(task);
    }
}
