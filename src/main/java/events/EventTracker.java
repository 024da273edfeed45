package events;

import androidx.annotation.VisibleForTesting;

import java.util.HashSet;

import dispatch.AdDispatcher;
import dispatch.ClearEventsTask;
import dispatch.Dispatcher;
import dispatch.SendBatchTask;
import dispatch.SendEventTask;

import org.json.JSONObject;

public class EventTracker implements Dispatcher.PayloadHolder {
  private final AdDispatcher executor;

  private JSONObject payload;

  public EventTracker(AdDispatcher executor) {
    this.executor = executor;
  }

  @Override
  @VisibleForTesting
  public JSONObject getPayload() {
    return payload;
  }

  @Override
  @VisibleForTesting
  public void setPayload(JSONObject payload) {
    this.payload = payload;
  }

  public void sendEvent(JSONObject params, HashSet<String> urls, long countDown) {
    executor.execute(new SendEventTask(this, urls, params, countDown));
  }

  public void clearEvents() {
    executor.execute(new ClearEventsTask(this));
  }

  public void sendBatch(JSONObject params,  HashSet<String> urls, long countDown) {
    executor.execute(new SendBatchTask(this, urls, params, countDown));
  }
}
