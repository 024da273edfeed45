/*
 * Fetches the install referrer through an InstallReferrerClient connection and turns it into an
 * analytics event, a log entry, a stored value and a listener callback. startConnection builds a
 * fresh client and hands it a ReferrerStateListener, which calls onReferrerReceived once a usable
 * referrer arrives. The static handled flag, retry counter and handler, together with
 * retryRunnable, are shared with ReferrerStateListener and RetryRunnable, which use them to
 * reconnect after disconnects.
 */
package app.referrer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.util2.AppUtils;
import app.util2.EventTracker;
import util.codec.XorCipher;

public class InstallReferrer {
	/**
	 * Holder idiom: the instance is created when getInstance first touches this class, so class
	 * loading gives thread-safe one-time setup.
	 */
	private static class InstanceHolder {
		private static final InstallReferrer instance;

		static {
			instance = new InstallReferrer();
		}
	}

	InstallReferrerClient client;
	private ReferrerListener listener;
	public static final String TAG = XorCipher.xorDecode(new byte[]{}, "");
	static boolean sReferrerHandled = false;
	static int sRetryCount = 0;
	/**
	 * Created at class load, so it binds to the Looper of whichever thread first loads
	 * InstallReferrer; the no-argument Handler constructor throws if that thread has none.
	 */
	static final Handler sHandler = new Handler();
	Runnable retryRunnable;

	private InstallReferrer() {
		super();
		this.retryRunnable = null;
	}

	public static InstallReferrer getInstance() {
		return InstallReferrer.InstanceHolder.instance;
	}

	public String getStoredReferrer() {
		return AppUtils.readString(com.appsflyer.b.c(), XorCipher.xorDecode(new byte[]{}, ""), "");
	}

	final void onReferrerReceived(Context context, String referrer) {
		// Tracking failures are swallowed so that logging, storage and the listener still run.
		try {
			this.trackReferrer(context, referrer);
		}
		catch(Exception e) {
			e.printStackTrace();
		}

		this.logReferrer(referrer);
		AppUtils.writeEncryptedString(context, XorCipher.xorDecode(new byte[]{}, ""), referrer);
		if(this.listener != null) {
			this.listener.onReferrerReceived(referrer);
		}
	}

	public void startConnection(Context context) {
		if(context.isRestricted()) {
			return;
		}

		client = InstallReferrerClient.newBuilder(context.getApplicationContext()).build();
		ReferrerStateListener stateListener = new ReferrerStateListener(this, context);
		client.startConnection(stateListener);
	}

	public void setListener(ReferrerListener listener) {
		this.listener = listener;
	}

	public void logStoredReferrer() {
		String referrer = this.getStoredReferrer();
		if(!TextUtils.isEmpty(referrer)) {
			this.logReferrer(referrer);
		}
	}

	private void logReferrer(String referrer) {
		try {
			analytics.EventTracker.logStringEvent(XorCipher.xorDecode(new byte[]{}, ""), referrer);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	private void trackReferrer(Context context, String referrer) {
		// Putting the referrer after a prefix and the package name yields a URI whose query holds
		// the referrer's key=value pairs, so getQueryParameter can read them.
		Uri uri = Uri.parse(XorCipher.xorDecode(new byte[]{}, "") + context.getPackageName() + XorCipher.xorDecode(new byte[]{}, "") + referrer);
		List<String> keys = Arrays.asList(XorCipher.xorDecode(new byte[]{}, ""), XorCipher.xorDecode(new byte[]{}, ""), XorCipher.xorDecode(new byte[]{}, ""), XorCipher.xorDecode(new byte[]{}, ""), XorCipher.xorDecode(new byte[]{}, ""));
		// Insertion order keeps event parameters in key-list order, and a key that is missing or
		// empty is skipped: with keys a and b, the referrer a=1&b= gives {a=1}.
		Map<String, String> params = new LinkedHashMap<>();
		Iterator<String> iterator = keys.iterator();
		while(iterator.hasNext()) {
			this.addQueryParam(uri, iterator.next(), params);
		}

		for (Map.Entry<String, String> entry: params.entrySet()) {
			String line = XorCipher.xorDecode(new byte[]{}, "") + entry.getKey() + XorCipher.xorDecode(new byte[]{}, "") + entry.getValue();
		}

		EventTracker.trackEvent(context, XorCipher.xorDecode(new byte[]{}, ""), params);
	}

	private void addQueryParam(Uri uri, String key, Map<String, String> params) {
		String value = uri.getQueryParameter(key);
		if(!TextUtils.isEmpty(value)) {
			params.put(key, value);
		}
	}
}
