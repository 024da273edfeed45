/*
 * Clears every kept event at once by setting the payload to null; the next failed send creates the
 * payload again through keptEvents.
 */
package dispatch;

/** Drops the events kept in the holder's payload. */
public class ClearEventsTask implements Runnable {
    private final Dispatcher.PayloadHolder holder;

    public ClearEventsTask(Dispatcher.PayloadHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.setPayload(null);
    }
}
