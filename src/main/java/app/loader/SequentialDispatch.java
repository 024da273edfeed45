package app.loader;

import androidx.annotation.Nullable;

import util.codec.XorCipher;
import g1.c0_2;
import g1.p_2;
import g1.q_2;

public class SequentialDispatch extends Dispatch {
    private int sequence = 0;
    private int completed;
    private boolean stopped;

    c0_2 callback = new c0_2() {
        @Override
        public void a(p_2 request, q_2 response) {
            for (int i = 0; i < candidates.length; ++i) {
                Candidate candidate = candidates[i];
                if (candidate != null && candidate.request != null) {
                    if (candidate.request == request) {
                        ++completed;
                        candidate.order = ++sequence;
                        if (!finished) {
                            // 第一个完成
                            finished = true;
                            // 当前选中
                            current = candidate;
                            try {
                                ((Connection) request).markSelected();
                            } catch (Exception ignore) {
                            }
                            manager.deliverSuccess(SequentialDispatch.this, (Connection) request, response);
                        }
                    }
                }
            }
            maybeFinish();
        }

        @Override
        public void b(p_2 request, int code, String message) {
            maybeFinish();
            notifyIfExhausted();
        }

        @Override
        public void a(p_2 request, Throwable t, @Nullable q_2 response) {
            maybeFinish();
            notifyIfExhausted();
        }
    };

    SequentialDispatch(LoadManager manager) {
        super(manager);
    }

    private void maybeFinish() {
        if (stopped) {
            return;
        }
        // 进行中计数
        int running = 0;
        for (int i = 0; i < candidates.length; ++i) {
            if (candidates[i].request.getState() == Connection.State.RUNNING) {
                ++running;
            }
        }
        if ((finished && running <= 1) || running == 0) {
            stopped = true;
            // 取消
            for (Candidate candidate : candidates) {
                // 按完成顺序更新记录
                if (candidate.order == 0 || candidate.order == candidates.length) {
                } else {
                    candidate.record.setCount(candidates.length * 2 - candidate.order - completed - 1);
                }
                if (candidate == current) {
                    // 成功的
                    continue;
                }
                candidate.request.cancel();
            }
            // 保存记录
            manager.saveHistory();
        }
    }

    @Override
    public void prepare() {
        super.prepare();
        for (Candidate candidate : candidates) {
            candidate.request = new Connection(candidate.url, callback);
        }
    }

    @Override
    String getTag() {
        return XorCipher.xorDecode(new byte[]{}, "");
    }
}
