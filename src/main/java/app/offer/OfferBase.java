/*
 * parse is the single entry point for JSON. It reads every shared field with org.json's opt
 * getters, so missing keys yield empty strings, 0 or "[]" rather than exceptions. It then stamps
 * cacheTime before handing over to the subclass. parse never sets unitId or requestId, so callers
 * set them afterwards, as FlowIconFetchTask does. Each field maps to a table column through its
 * annotation.
 */
package app.offer;

import org.json.JSONArray;
import org.json.JSONObject;

import database.annotation.Column;

/**
 * The fields every cached offer shares, parsed from one element of the ad server's offer array.
 * Subclasses add their own columns and parse them in parseJson.
 */
public abstract class OfferBase {

    @Column(name = "unit_id")
    private String unitId = "";

    @Column(name = "offer_id")
    private String offerId = "";

    @Column(name = "request_id")
    private String requestId = "";

    @Column(name = "campaign_id")
    private String campaignId = "";

    @Column(name = "ad_type")
    private int adType;

    @Column(name = "image_url")
    private String imageUrl = "";

    @Column(name = "jump_url")
    private String jumpUrl = "";

    @Column(name = "open_type")
    private int openType;

    /** JSON array text of impression tracking URLs. */
    @Column(name = "impression_url")
    private String impressionTrackUrls = "[]";

    /** JSON array text of click tracking URLs. */
    @Column(name = "click_track_url")
    private String clickTrackUrls = "[]";

    @Column(name = "cta")
    private String cta = "";

    @Column(name = "description")
    private String description = "";

    /** When the offer was received, in milliseconds. */
    @Column(name = "cache_time")
    private long cacheTime;

    /** Fills the common fields, stamps the cache time, then lets the subclass parse its own. */
    public void parse(JSONObject json) {
        // A missing id leaves offerId empty, and FlowIconFetchTask rejects an empty offerId as an
        // invalid offer.
        offerId = json.optString("id");
        campaignId = json.optString("campaign_id");
        // optInt gives 0 for a missing or non-numeric ad_type; open_type below behaves the same
        // way.
        adType = json.optInt("ad_type");
        JSONArray images = json.optJSONArray("image_list");
        // Only the first image_list element counts. With no list, no object at index 0, or no url,
        // imageUrl stays empty.
        JSONObject image = images == null ? null : images.optJSONObject(0);
        imageUrl = image == null ? "" : image.optString("url");
        jumpUrl = json.optString("click_url");
        openType = json.optInt("open_type");
        // Tracking URL arrays are stored as their JSON text. An absent array becomes "[]", so the
        // column always holds a parseable array.
        impressionTrackUrls = arrayText(json.optJSONArray("impression_url"));
        clickTrackUrls = arrayText(json.optJSONArray("click_track_url"));
        cta = json.optString("cta");
        description = json.optString("description");
        // Stamped before parseJson runs, so a subclass already sees the receive time.
        cacheTime = System.currentTimeMillis();
        parseJson(json);
    }

    private static String arrayText(JSONArray array) {
        return array == null ? "[]" : array.toString();
    }

    public abstract void parseJson(JSONObject json);

    /**
     * Returns the same imageUrl that getImageUrl returns.
     */
    public String getPreloadImageUrl() {
        return imageUrl;
    }

    public int adType() {
        return adType;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public int getOpenType() {
        return openType;
    }

    public String getImpressionTrackUrls() {
        return impressionTrackUrls;
    }

    public String getClickTrackUrls() {
        return clickTrackUrls;
    }

    public String getCta() {
        return cta;
    }

    public String getDescription() {
        return description;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }
}
