/*
 * Every callback receives the placement string, so one listener can serve all placements.
 */
package spin;

// Outcomes of a spin (interactive) ad, by placement
public interface SpinAdListener {
    void onStarted(String placement);

    void onCompleted(String placement);

    void onFailed(String placement);

    void onCancelled(String placement);
}
