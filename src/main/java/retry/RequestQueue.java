package retry;

import app.loader.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class RequestQueue {
    protected final RequestManager manager;
    protected boolean finished = false;
    protected RequestItem[] requests;
    RequestItem activeRequest;

    RequestQueue(RequestManager manager) {
        this.manager = manager;
    }

    public void sortRequests() {
        // 创建一个 key 与优先级的对应列表
        String[] keys = manager.keys;
        List<RequestItem> container = new ArrayList<>();

        // 初始化
        for (String key : keys) {
            RequestItem item = new RequestItem();
            item.key = key;
            item.priority = manager.getCount(key);
            item.counter = manager.addCounter(key);
            container.add(item);
        }

        // 优先级由高到低排序
        Collections.sort(container, new Comparator<RequestItem>() {
            @Override
            public int compare(RequestItem l, RequestItem r) {
                int ld = l.priority - r.priority;
                return ld > 0 ? -1 : (ld < 0 ? 1 : 0);
            }
        });

        // 转为数组
        requests = new RequestItem[keys.length];
        container.toArray(requests);
    }

    protected void checkCompletion() {
        // 检查是否所有请求已经完成， 如果全部失败，那么通知回调
        int count = 0;
        for (int i = 0; i < requests.length; ++i) {
            RequestItem item = requests[i];
            if (item != null && item.task != null
                    && (item.task.getState() == Connection.State.CANCELLED
                   || item.task.getState() == Connection.State.FAILED)) {
                count++;
            }
        }

        if (count == requests.length) {
            manager.onRequestFailed(this);
        }
    }

    /**
     * 获取tag
     */
    abstract String getTag();

    /**
     * 记录使用次数和状态的容器
     */
    class RequestItem {
        /**
         * 优先级
         */
        public int priority;

        /**
         * request 次数器
         */
        public RequestManager.RequestCounter counter;

        /**
         * 延迟请求中的步序
         */
        public int step;
        Connection task;

        /**
         * 成功回调的序号
         */
        public int index;

        /**
         * 此次key的名称
         */
        String key;
    }
}
