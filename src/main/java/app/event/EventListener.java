package app.event;

public interface EventListener {

    /**
     * 订阅者回调函数。
     * @param dispacher 事件标识。
     * @param object 事件参数。
     */
    void onEvent(EventType dispacher, Object object);
}
