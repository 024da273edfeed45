// Stand-in for AppLovin MAX's adapter API: the ad unit's settings for one load or show: the
// network's own placement id and the custom parameters.
package com.applovin.mediation.adapter.parameters;

import android.os.Bundle;

public interface MaxAdapterResponseParameters {
    Bundle getCustomParameters();

    String getThirdPartyAdPlacementId();
}
