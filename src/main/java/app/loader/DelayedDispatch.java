/*
 * Starts connections to the sorted candidate URLs one at a time on the main thread, waiting longer
 * before each next start, and keeps the first one that succeeds. On that success the shared
 * callback stops further starts, cancels the other started connections, rewrites the winner's
 * usage record, saves history and hands the winner to the LoadManager. Closing or failure events
 * check whether every candidate has ended.
 */
package app.loader;

import android.os.Handler;
import android.os.Looper;

import util.codec.XorCipher;
import network.Socket;
import network.SocketListener;
import network.Response;

public class DelayedDispatch extends Dispatch {
    private int index = 0;
    private Handler handler;

    Runnable step = new Runnable() {
        @Override
        public void run() {
            if (index > candidates.length - 1) {
                return;
            }
            Candidate candidate = candidates[index];
            candidate.step = index;
            candidate.connection = new Connection(candidate.url, callback);
            if (index < candidates.length - 1) {
                index++;
                // The delay uses the already incremented index: candidate 1 starts 2 s after
                // candidate 0, candidate 2 another 3 s later, and candidate 3 another 4 s later.
                handler.postDelayed(step, 1000L * (index + 1));
            }
        }
    };
    SocketListener callback = new SocketListener() {
        @Override
        public void onSuccess(Socket socket, Response response) {
            // finished turns later successes into no-ops, so only the first winner is delivered.
            if (!finished) {
                finished = true;
                // 把后面调度取消掉
                handler.removeCallbacks(step);
                for (int i = 0; i < candidates.length; ++i) {
                    Candidate candidate = candidates[i];
                    // Candidates not yet launched have no connection and are left as they are.
                    if (candidate == null || candidate.connection == null) {
                    } else if (candidate.connection == socket) {
                        // 完成的
                        current = candidate;
                        // 按启动顺序更新记录
                        if (candidate.step != 0) {
                            // step is the launch position, so a winner launched at position 1 gets
                            // count 2 and one at position 2 gets 5; a winner at position 0 keeps
                            // the zero count that prepare added.
                            candidate.record.setCount(candidate.step * 3 - 1);
                        }
                    } else {
                        // 未完成的 - 丢弃
                        candidate.connection.cancel();
                        candidates[i] = null;
                    }
                }
                // 保存记录
                manager.saveHistory();
                try {
                    if (socket instanceof Connection) {
                        ((Connection) socket).markSelected();
                    }
                } catch (Exception ignore) {
                }
                manager.deliverSuccess(DelayedDispatch.this, (Connection) socket, response);
            }
        }

        @Override
        public void onClosing(Socket socket, int code, String message) {
            notifyIfExhausted();
        }

        @Override
        public void onFailure(Socket socket, Throwable t, Response response) {
            notifyIfExhausted();
        }
    };

    DelayedDispatch(LoadManager manager) {
        super(manager);
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void prepare() {
        super.prepare();
        step.run();
    }

    @Override
    String getTag() {
        return XorCipher.xorDecode(new byte[]{}, "");
    }
}
