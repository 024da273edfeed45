// Stand-in for the ad-bidding host's ad interface (the Unity Ads SCAR adapter's, under the names
// this app's loaders use): the host loads and shows an ad through it.
package adapi;

import android.app.Activity;

public interface AdLoader {
    void load(AdLoadCallback callback);

    void show(Activity activity);
}
