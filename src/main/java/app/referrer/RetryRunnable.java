/*
 * Posted on the shared handler for delayed retries; each run opens a new referrer connection with
 * the listener's application context.
 */
package app.referrer;

class RetryRunnable implements Runnable {
	final ReferrerStateListener stateListener;

	RetryRunnable(ReferrerStateListener listener) {
		super();
		this.stateListener = listener;
	}

	@Override
	public void run() {
		this.stateListener.installReferrer.startConnection(this.stateListener.context.getApplicationContext());
	}
}
