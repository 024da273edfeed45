// Stand-in for the ad-bidding host's signals (see adapi.AdLoader): the query info of the bid.
package adsignals;

import com.google.android.gms.ads.query.QueryInfo;

public interface AdSignals {
    QueryInfo getQueryInfo();
}
