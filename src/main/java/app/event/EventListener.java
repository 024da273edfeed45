package app.event;

public interface EventListener {

    /**
     * 订阅者回调函数。
     * @param type 事件标识。
     * @param data 事件参数。
     */
    void onEvent(EventType type, Object data);
}
