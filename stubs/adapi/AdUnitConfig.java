// Stand-in for the ad-bidding host's ad metadata (see adapi.AdLoader): the unit and the ad string won in bidding.
package adapi;

public interface AdUnitConfig {
    String getAdUnitId();

    String getAdString();
}
