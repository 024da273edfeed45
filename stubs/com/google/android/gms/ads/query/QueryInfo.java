// Stand-in for Google Mobile Ads' QueryInfo: the bidding signals of a request.
package com.google.android.gms.ads.query;

public class QueryInfo {
}
