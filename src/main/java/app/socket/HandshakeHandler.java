/*
 * Callback that receives the client and its handshake response as JSON.
 */
package app.socket;

import org.json.JSONObject;

public interface HandshakeHandler {
  void onHandshake(SocketClient client, JSONObject response);
}
