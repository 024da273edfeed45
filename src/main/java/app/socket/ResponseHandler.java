package app.socket;

import org.json.JSONObject;

public interface ResponseHandler {
  void onResponse(SocketClient client, JSONObject response);
}
