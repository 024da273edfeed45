/*
 * Gives every request its own Connection, all bound to one shared listener. The listener tells the
 * connections apart by comparing the socket with each item's task, and keeps the first one to
 * succeed. The other connections are cancelled once no other connection is still running.
 * sortRequests must run before any callback, because it creates the tasks. The callbacks share
 * sequence, successCount and completed, together with the inherited finished and activeRequest.
 */
package retry;

import app.loader.Connection;
import androidx.annotation.Nullable;

import network.Socket;
import network.SocketListener;
import network.Response;
import util.codec.XorCipher;

/**
 * 同时发起所有请求 （第一次使用或超过间隔时，使用此方案）
 *
 */
public class ParallelRequestQueue extends RequestQueue {
    /**
     * 序号
     */
    private int sequence = 0;

    /**
     * 已回调的计次
     */
    private int successCount;

    /**
     * 已经完成，避免二次回调
     */
    private boolean completed;

    ParallelRequestQueue(RequestManager manager) {
        super(manager);
    }

    SocketListener listener = new SocketListener() {
        @Override
        public void onSuccess(Socket socket, Response response) {
            // Every item whose task is this socket gets the next sequence number, so item.index
            // records the order in which sockets succeeded, starting at 1. Only the first match
            // found while finished is false becomes activeRequest and is reported to the manager.
            int i = 0;

            while (i < requests.length) {
                RequestItem item = requests[i];
                if (item != null && item.task != null) {
                    if (item.task == socket) {
                        successCount++;
                        // 记录成功序号
                        item.index = ++sequence;
                        if (!finished) {
                            finished = true;
                            // 设置成功的key 和 counter
                            activeRequest = item;
                            // An exception from markSelected is ignored, so the success is still
                            // reported.
                            try {
                                ((Connection) socket).markSelected();
                            } catch (Exception e) {
                            }
                            manager.onRequestSuccess(ParallelRequestQueue.this, (Connection) socket, response);
                        }
                    }
                }
                ++i;
            }

            finishIfReady();
        }

        @Override
        public void onClosing(Socket socket, int errorCode, String s) {
            // Closing and failure run the same check as success, so whichever callback ends the
            // last running connection also completes the queue.
            finishIfReady();

            checkCompletion();
        }

        @Override
        public void onFailure(Socket socket, Throwable t, @Nullable Response response) {
            finishIfReady();

            checkCompletion();
        }
    };

    /**
     * 检查是否所有都完成
     */
    private void finishIfReady() {
        // completed guards the whole block, so counts are written, the other connections cancelled
        // and the cache saved once per queue.
        if (completed) return;

        int doingRequests = 0;
        for (RequestItem r: requests) {
            if (r.task.getState() == Connection.State.RUNNING) {
                doingRequests++;
            }
        }

        // 所有的请求已经结束
        if ((finished && doingRequests <= 1) || doingRequests == 0) {
            completed = true;

            // 此时可以取消所有请求了
            for (RequestItem r : requests) {
                // Each item that succeeded gets a count from its finish order, except the item
                // whose index equals the number of requests. For example, with 3 requests and 2
                // successes, index 1 gets 3*2-1-2-1 = 2 and index 2 gets 1.
                if (r.index != 0 && r.index != requests.length) {
                    r.counter.setCount(requests.length * 2 - r.index - successCount - 1);
                }
                // Every connection except the winner is cancelled, including ones that have
                // already ended.
                if (r != activeRequest) {
                    r.task.cancel();
                }
            }

            // 保存次数
            manager.saveCache();
        }
    }

    @Override
    public void sortRequests() {
        super.sortRequests();

        // 绑定listener和task
        for (RequestItem r : requests) {
            // Each item gets a fresh Connection built from its key, which replaces any earlier
            // task.
            r.task = new Connection(r.key, listener);
        }
    }

    @Override
    String getTag() {
        return XorCipher.xorDecode(new byte[]{}, "");
    }
}
