// Stand-in for the ad-bidding host's error handler (see adapi.AdLoader).
package adevents;

public interface AdErrorHandler {
    void handleError(AdErrors error);
}
