/*
 * Races one Connection per candidate and keeps the first that succeeds. The winner becomes
 * current, is marked selected and is delivered to the manager; later successes only get a finish
 * order. Once there is a winner and at most one socket is still running, or none is, the dispatch
 * winds up once. The wind-up updates records from the finish order, cancels every connection but
 * current, and saves history.
 */
package app.loader;

import androidx.annotation.Nullable;

import util.codec.XorCipher;
import network.Socket;
import network.SocketListener;
import network.Response;

public class ParallelDispatch extends Dispatch {
    /**
     * Finish-order counter: the first success gets order 1, and an order of 0 means the candidate
     * never succeeded.
     */
    private int sequence = 0;
    private int completed;
    /**
     * Guards the wind-up so that it runs only once, even as later callbacks keep arriving.
     */
    private boolean stopped;

    SocketListener callback = new SocketListener() {
        @Override
        public void onSuccess(Socket socket, Response response) {
            for (int i = 0; i < candidates.length; ++i) {
                Candidate candidate = candidates[i];
                if (candidate != null && candidate.connection != null) {
                    if (candidate.connection == socket) {
                        ++completed;
                        candidate.order = ++sequence;
                        if (!finished) {
                            // 第一个完成
                            finished = true;
                            // 当前选中
                            current = candidate;
                            try {
                                ((Connection) socket).markSelected();
                            } catch (Exception ignore) {
                            }
                            manager.deliverSuccess(ParallelDispatch.this, (Connection) socket, response);
                        }
                    }
                }
            }
            maybeFinish();
        }

        @Override
        public void onClosing(Socket socket, int code, String message) {
            maybeFinish();
            notifyIfExhausted();
        }

        @Override
        public void onFailure(Socket socket, Throwable t, @Nullable Response response) {
            maybeFinish();
            notifyIfExhausted();
        }
    };

    ParallelDispatch(LoadManager manager) {
        super(manager);
    }

    private void maybeFinish() {
        if (stopped) {
            return;
        }
        // 进行中计数
        int running = 0;
        for (int i = 0; i < candidates.length; ++i) {
            if (candidates[i].connection.getState() == Connection.State.RUNNING) {
                ++running;
            }
        }
        // Example with three candidates: after the first success two are still RUNNING, so nothing
        // happens. After the second success one remains, so the wind-up starts and cancels the
        // third.
        if ((finished && running <= 1) || running == 0) {
            stopped = true;
            // 取消
            for (Candidate candidate : candidates) {
                // 按完成顺序更新记录
                if (candidate.order == 0 || candidate.order == candidates.length) {
                } else {
                    // Same example: completed is 2, so order 1 gets 3*2-1-2-1 = 2 and order 2 gets
                    // 6-2-2-1 = 1. The third candidate has order 0 and is skipped.
                    candidate.record.setCount(candidates.length * 2 - candidate.order - completed - 1);
                }
                if (candidate == current) {
                    // 成功的
                    continue;
                }
                candidate.connection.cancel();
            }
            // 保存记录
            manager.saveHistory();
        }
    }

    @Override
    public void prepare() {
        super.prepare();
        for (Candidate candidate : candidates) {
            // Each Connection starts connecting when it is constructed, so all candidates race
            // from here and share the one callback.
            candidate.connection = new Connection(candidate.url, callback);
        }
    }

    @Override
    String getTag() {
        return XorCipher.xorDecode(new byte[]{}, "");
    }
}
