/*
 * Keeps one shared map from event type to listener list. subscribe adds a listener at most once
 * per type under a lock on that map. publish copies the type's list under the same lock and then
 * calls each listener on the publishing thread.
 */
package app.event;

import androidx.collection.ArrayMap;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class EventBus {

    /**
     * 单例，内部对象
     */
    private static EventBus instance;

    /**
     * 静态函数，获取单例
     */
    public static synchronized EventBus getInstance() {
        // The method is synchronized, so two threads making the first call at the same time still
        // get one instance.
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    /**
     * 事件订阅列表
     */
    final Map<EventType, List<EventListener>> subscribers = new ArrayMap<>();

    /**
     * 构造函数
     */
    protected EventBus() {
    }

    /**
     * 清理函数（空实现）
     */
    public void clear() {

    }

    /**
     * 订阅指定事件
     *
     * @param listener
     * @param type
     */
    public void subscribe(EventListener listener, EventType type) {
        synchronized (subscribers) {
            List<EventListener> subs;
            // The first subscription to a type creates the list for that type.
            if (!subscribers.containsKey(type)) {
                subs = new LinkedList<>();
                subscribers.put(type, subs);
            } else {
                subs = subscribers.get(type);
            }
            // A listener that is already subscribed to this type is not added again.
            if (!subs.contains(listener)) {
                subs.add(listener);
            }
        }
    }

    public void publish(EventType type, Object data) {
        List<EventListener> subs;
        synchronized (subscribers) {
            subs = subscribers.get(type);
            if (subs != null) {
                // Listeners are called from this copy after the lock is released, so a listener
                // can subscribe during dispatch without changing the current round.
                subs = new LinkedList<>(subs);
            }
        }
        if (subs == null) {
            return;
        }
        for (EventListener listener : subs) {
            listener.onEvent(type, data);
        }
    }
}
