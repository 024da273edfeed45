/*
 * Pins EventBus delivery: a listener receives only the types it subscribed to, each with the data
 * passed to publish, in publish order. Subscribing the same listener twice for one type still
 * delivers that event once.
 */
package app.event;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class EventBusTest {

    @Test
    public void subscriberGetsEachEventUnderItsKeyWithItsDataAndNoOther() {
        final List<String> got = new ArrayList<>();
        EventListener listener = new EventListener() {
            @Override
            public void onEvent(EventType type, Object data) {
                got.add(type + "=" + data);
            }
        };
        EventBus bus = new EventBus();
        bus.subscribe(listener, EventType.CONNECTIVITY_CHANGED);
        // A duplicate subscription. The single CONNECTIVITY_CHANGED entry in the expected list
        // shows the bus does not add the listener twice.
        bus.subscribe(listener, EventType.CONNECTIVITY_CHANGED);
        bus.subscribe(listener, EventType.STATE_CHANGED);

        bus.publish(EventType.CONNECTIVITY_CHANGED, true);
        // Nobody subscribed to CONNECTION_CLOSED, so this publish must add nothing.
        bus.publish(EventType.CONNECTION_CLOSED, null);
        bus.publish(EventType.STATE_CHANGED, "LOGGED_IN");

        assertEquals(List.of("CONNECTIVITY_CHANGED=true", "STATE_CHANGED=LOGGED_IN"), got);
    }
}
