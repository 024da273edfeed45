/*
 * Single-method callback interface, so a lambda can implement it.
 */
package app.referrer;

/** Receives the install referrer once it has been read. */
public interface ReferrerListener {
    void onReferrerReceived(String referrer);
}
