package retry;

import app.loader.Connection;
import android.os.Handler;
import android.os.Looper;

import network.Socket;
import network.SocketListener;
import network.Response;
import util.codec.XorCipher;

/**
 * 依次延迟请求
 *
 */
public class DelayedRequestQueue extends RequestQueue {
    private Handler handler;
    private int step = 0;

    DelayedRequestQueue(RequestManager manager) {
        super(manager);
        handler = new Handler(Looper.getMainLooper());
    }

    SocketListener listener = new SocketListener() {
        @Override
        public void onSuccess(Socket socket, Response response) {
            if (!finished) {
                finished = true;

                // 停止继续加入等待，取消其他请求
                handler.removeCallbacks(advanceRunnable);
                for (int i = 0; i < requests.length; ++i) {
                    RequestItem item = requests[i];
                    if (item != null && item.task != null) {
                        if (item.task == socket) {
                            // 寻找到了对应的 task
                            activeRequest = item;
                            if (item.step != 0) {
                                item.counter.setCount(item.step * 3 - 1);
                            }
                        } else {
                            item.task.cancel();
                            requests[i] = null;
                        }
                    }
                }

                // 保存次数
                manager.saveCache();

                // success
                try {
                    ((Connection) socket).markSelected();
                } catch (Exception e) {
                }
                manager.onRequestSuccess(DelayedRequestQueue.this, (Connection) socket, response);
            }
        }

        @Override
        public void onClosing(Socket socket, int errorCode, String s) {
            checkCompletion();
        }

        @Override
        public void onFailure(Socket socket, Throwable t, Response response) {
            checkCompletion();
        }
    };

    Runnable advanceRunnable = new Runnable() {
        @Override
        public void run() {
            if (step > (requests.length - 1)) {
                return;
            }

            RequestItem current = requests[step];
            current.step = step;
            current.task = new Connection(current.key, listener);

            if (step < requests.length - 1) {
                step++;
                handler.postDelayed(advanceRunnable, (step + 1) * 1000);
            }
        }
    };

    @Override
    public void sortRequests() {
        super.sortRequests();

        advanceRunnable.run();
    }

    @Override
    String getTag() {
        return XorCipher.xorDecode(new byte[]{}, "");
    }
}
