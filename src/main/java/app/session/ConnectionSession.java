/*
 * Holds the app's single server connection and routes its socket events. connect builds the
 * endpoint URLs once from the configured game-server endpoints, drops any current connection and
 * asks LoadManager to open one. On success the connection is stored, this session becomes its
 * listener, and onConnected runs. Each socket callback first checks that the event comes from the
 * stored connection, so events from a replaced connection are ignored. Close or failure clears the
 * connection and notifies MessageDispatcher and the EventBus, and sending goes out only through
 * the stored connection.
 */
package app.session;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import analytics.SessionStore;

import analytics.config.ConfigStore;

import app.dispatch.MessageDispatcher;

import app.event.EventBus;
import app.event.EventType;

import app.launcher.AnalyticsFacade;

import app.loader.LoadManager;
import app.loader.Connection;

import app.util2.AppInfo;
import app.util2.DebugSwitch;
import app.util2.DeviceInfo;

import com.appsflyer.k_2;
import com.appsflyer.DebugLog;

import model.SdkConfig;
import model.SingleStringRequest;

import network.Socket;
import network.SocketListener;
import network.Response;

import protocol.BaseResponse;

import okio.ByteString;

import util.codec.XorCipher;

public class ConnectionSession extends SocketListener {
    private static String TAG;

    static {
        TAG = "";
        TAG = XorCipher.xorDecode(new byte[]{}, "");
    }

    /**
     * Created lazily by getInstance with no locking.
     */
    private static ConnectionSession instance;
    private String sessionId = "";
    /**
     * Set by setCustomHost and cleared when a connection succeeds. While set, resolveDeviceId
     * prefers it over the stored identifier but not over a stored token.
     */
    private boolean customHostSet = false;
    private String customHost = null;

    /**
     * Active connection to the server
     */
    private Connection connection;

    public static ConnectionSession getInstance() {
        if (instance == null) {
            instance = new ConnectionSession();
        }
        return instance;
    }

    /**
     * Resolve the device identifier.
     * Priority: stored token, then custom host, then stored identifier.
     */
    private String resolveDeviceId() {
        // Example: a non-empty stored token yields parseId's result even when that is empty,
        // because only the token's presence chooses this branch, not whether an id was found.
        String token = SessionStore.getStoredToken();
        String deviceId;
        if (!TextUtils.isEmpty(token)) {
            deviceId = parseId(token);
            String message = XorCipher.xorDecode(new byte[]{}, "") + deviceId;
        } else if (customHost != null) {
            deviceId = customHost;
            String message = XorCipher.xorDecode(new byte[]{}, "") + deviceId;
        } else {
            deviceId = DeviceInfo.getStoredIdentifier();
            String message = XorCipher.xorDecode(new byte[]{}, "") + deviceId;
        }
        return deviceId;
    }

    private void clearConnection() {
        connection = null;
    }

    public void closeClient() {
        MessageDispatcher.getInstance().stop();
    }

    boolean send(String json) {
        if (connection == null) {
            return false;
        }
        return connection.send(json);
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Returns the last separator-delimited segment of {@code url} if it passes
     * the identifier check, otherwise an empty string.
     */
    private String parseId(String url) {
        // split treats the separator as a regular expression and drops trailing empty segments, so
        // a URL ending in the separator yields the segment before it. Only a last segment that
        // passes DeviceInfo.isHexString is returned; otherwise the result is empty.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String id = "";
        if (!TextUtils.isEmpty(url) && url.contains(XorCipher.xorDecode(new byte[]{}, ""))) {
            String[] segments = url.split(XorCipher.xorDecode(new byte[]{}, ""));
            if (segments.length > 1) {
                String candidate = segments[segments.length - 1];
                if (DeviceInfo.isHexString(candidate)) {
                    id = candidate;
                }
            }
        }
        return id;
    }

    /**
     * Built on the first connect and reused afterwards, so later changes to the configured
     * endpoints or app key are not picked up.
     */
    String[] endpoints;

    public void connect() {
        if (endpoints == null) {
            // create endpoints urls
            endpoints = new String[ConfigStore.getInstance().getGameServerEndpoints().length];
            // The environment suffix appended to each endpoint depends on whether the app is
            // debuggable.
            String accountsEnv = AppInfo.isDebuggable(com.appsflyer.b.c()) ? XorCipher.xorDecode(new byte[]{}, "") : XorCipher.xorDecode(new byte[]{}, "");
            for (int i = 0; i < endpoints.length; i++) {
                // Each URL is the configured endpoint, then the environment suffix, two decoded
                // segments and the app key, in that order; the array keeps the configuration's
                // order.
                endpoints[i] = ConfigStore.getInstance().getGameServerEndpoints()[i] + accountsEnv + XorCipher.xorDecode(new byte[]{}, "") + XorCipher.xorDecode(new byte[]{}, "") + com.appsflyer.AppSwitches.getAppKey();
                DebugSwitch.logMessage(TAG, endpoints[i]);
            }
        }
        // If there is a previous connection, close and immediately clear it
        Connection old = connection;
        // Clearing the field before close means any callbacks the old socket fires while closing
        // fail the identity check and are ignored.
        connection = null;
        if (old != null) {
            old.close();
        }
        AnalyticsFacade.getInstance().trackExit();
        LoadManager.getInstance().start(endpoints, new LoadManager.Listener() {
            @Override
            public void onSuccess(Connection connection, Response response) {
                XorCipher.xorDecode(new byte[]{}, "");
                XorCipher.xorDecode(new byte[]{}, "");
                AnalyticsFacade.getInstance().trackResume();
                // A successful connection consumes the custom host, so later device-id resolution
                // skips it unless setCustomHost is called again.
                customHostSet = false;
                customHost = null;
                sessionId = connection.getId();
                // The field is set before onConnected is called, because onConnected drops events
                // whose socket is not the stored connection.
                ConnectionSession.this.connection = connection;
                connection.setListener(ConnectionSession.this);
                onConnected(connection, response);
            }

            @Override
            public void onFailure() {
                // Passing a null socket makes onConnectionClosed treat the failure as a close of
                // the already cleared connection, with code 0 and an empty reason.
                onConnectionClosed(null, 0, "");
            }
        });
    }

    @Override
    public void onConnectionClosed(Socket socket, int code, String reason) {
        if (connection != socket) {
            return;
        }
        clearConnection();
        DebugLog.i(TAG, XorCipher.xorDecode(new byte[]{}, "") + code + reason);
        MessageDispatcher.getInstance().onClosed(code, reason);
        EventBus.getInstance().publish(EventType.CONNECTION_CLOSED, null);
        k_2.a(XorCipher.xorDecode(new byte[]{}, "") + code + reason);
    }

    public boolean sendEvent(BaseResponse event) {

        // Only SdkConfig and SingleStringRequest may be sent before login; any other event returns
        // false until SessionManager reports logged in.
        if (!(event instanceof SdkConfig) && !(event instanceof SingleStringRequest) && !(
                SessionManager.getInstance().isLoggedIn())) {
            return false;
        }
        return send(com.appsflyer.JsonCodec.getInstance().toJson(event));
    }

    /**
     * Any exception from the binary send is swallowed and reported as false, the same result as
     * having no connection.
     */
    public boolean sendBytes(byte[] data) {
        try {
            return connection != null && connection.sendBinary(ByteString.of(data));
        } catch (Exception ignored) {
        }
        return false;
    }

    @Override
    public void onConnected(Socket socket, Response response) {
        if (connection != socket) {
            return;
        }
        DebugLog.i(TAG, XorCipher.xorDecode(new byte[]{}, ""));
        MessageDispatcher.getInstance().onOpened();
    }

    @Override
    public void onMessage(Socket socket, ByteString message) {
        if (connection != socket) {
            return;
        }
        MessageDispatcher.getInstance().onMessage(message);
    }

    @Override
    public void onClosing(Socket socket, int code, String error) {
        if (connection != socket) {
            return;
        }
        DebugLog.i(TAG, XorCipher.xorDecode(new byte[]{}, ""));
    }

    @Override
    public void onFailure(Socket socket, Throwable error, @Nullable Response response) {
        if (connection != socket) {
            return;
        }
        clearConnection();
        DebugLog.i(TAG, XorCipher.xorDecode(new byte[]{}, ""));
        MessageDispatcher.getInstance().onFailure(XorCipher.xorDecode(new byte[]{}, ""));
        EventBus.getInstance().publish(EventType.CONNECTION_FAILED, null);
        k_2.a(XorCipher.xorDecode(new byte[]{}, "") + error.getMessage());
    }

    public void setCustomHost(String host) {
        customHostSet = true;
        customHost = host;
    }
}
