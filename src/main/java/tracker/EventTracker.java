/*
 * Turns billing callbacks, pushed server data and a remote reward config into server requests and
 * deferred tracking reports. A lifecycle INIT event fetches the reward config. applyConfig stores
 * that config, queries billing with its reward tags and then resends pending purchase entries;
 * reportEvent and onReady read the same config. Verified purchases go through saveEntry, which
 * keeps them in pendingConversions until the server confirms them; onPause writes that map to a
 * file and clears it, and onResume merges the file back. Pushed listings fill itemsById and
 * expiringItems, which handleLinkData consults and removeExpired prunes against the session clock.
 * registerListeners must run first so billing and event bus callbacks reach this object.
 */
package tracker;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.ProductItem;
import com.appsflyer.JsonCodec;
import com.appsflyer.RetargetItem;
import com.appsflyer.k_2;
import com.appsflyer.OwnedItem;
import com.appsflyer.DebugLog;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import app.billing.BillingFacade;
import app.billing.BillingListener;
import util.codec.XorCipher;
import entity.StringPair;
import app.event.EventBus;
import app.event.EventListener;
import app.event.EventType;
import app.jsonmodel.ItemContainer;
import app.jsonmodel.ItemList;
import app.jsonmodel.RankContainer;
import app.jsonmodel.RewardConfig;
import app.jsonmodel.ShopContainer;
import app.model2.Listing;
import app.model2.Record;
import com.google.gson.reflect.TypeToken;
import remoteconfig.ConfigStore;
import app.model4.AccountInfo;
import app.model4.Credentials;
import app.model4.Elapsed;
import app.model4.TimeRecord;
import app.model4.Topics;
import session.SessionState;
import app.socket.PacketListener;
import app.tracking.DeferredTracker;
import transport.Transport;
import app.util2.AppUtils;
import app.util2.DebugSwitch;

public class EventTracker implements EventListener, BillingListener {
    /**
     * Created lazily by getInstance and reused for every later call.
     */
    private static EventTracker instance = null;
    private final boolean enabled = false;
    private static String tag = XorCipher.xorDecode(new byte[]{}, "");
    /**
     * Stays null until applyConfig gets a successful response, so findRewardPoints returns -1 and
     * onReady does nothing before then.
     */
    private RewardConfig.Page config; // reward config
    /**
     * Keyed by a field read from the purchase JSON; each value holds the purchase JSON, the second
     * saveEntry argument and a package name, which is enough for flushPending to call saveEntry
     * again.
     */
    private final Map<String, Credentials.Token> pendingConversions; // entries waiting to be sent
    /**
     * May hold the same entry more than once, because handleLinkData re-adds cached entries that
     * storeEntries already added.
     */
    private final List<Listing.Entry> expiringItems; // entries that still count
    /**
     * Later entries with the same name replace earlier ones, so lookups see only the most recent
     * pushed entry.
     */
    private final Map<String,Listing.Entry> itemsById; // entries by name

    public EventTracker() {
        pendingConversions = new HashMap<>();
        expiringItems = new LinkedList<>();
        itemsById = new HashMap<>();
    }
    /**
     * Requests the reward config from the server
     */
    private void requestSettings() {
        Topics topicsRequest = new Topics();
        List<String> topics = new LinkedList<>();
        topics.add(XorCipher.xorDecode(new byte[]{}, ""));
        topics.add(XorCipher.xorDecode(new byte[]{}, ""));
        topicsRequest.topics = topics;
        // An empty response body is ignored, which leaves any earlier config in place.
        Transport.getInstance().send(XorCipher.xorDecode(new byte[]{}, ""), topicsRequest, new PacketListener() {
            @Override
            public void onPacket(StringPair data) {
                if (!TextUtils.isEmpty(data.body)) {
                    applyConfig(data.body);
                }
            }
        });
    }
    /**
     * Handles a pushed record: reports a new id or drops a pending entry
     */
    private void processEventEntry(String json) {
        Record eventItem = JsonCodec.getInstance().fromJson(json, Record.class);
        // The count field selects the action: 1 reports a new id, 3 drops a pending entry, and
        // other values do nothing further.
        if (eventItem.count == 1) {
            XorCipher.xorDecode(new byte[]{}, "");
            List<RetargetItem> buffer = new LinkedList<>();
            // The saved id set is only read here and nothing is added to it, so the same offset is
            // reported again on a later push unless trackId has recorded it.
            HashSet<String> existingIds = loadIdSet();
            String idStr = "" + eventItem.offset;
            if (existingIds.contains(idStr)) {
                String warn = XorCipher.xorDecode(new byte[]{}, "") + eventItem.offset;
                k_2.a(warn);
                return;
            }
            RetargetItem reportData = new RetargetItem();
            reportData.a = eventItem.detail.key;
            reportData.b = idStr;
            buffer.add(reportData);
            XorCipher.xorDecode(new byte[]{}, "");
            DeferredTracker.getInstance().sendRetargetData(buffer);
        } else if(eventItem.count == 3) {
            XorCipher.xorDecode(new byte[]{}, "");
            try {
                // serialize the payload and read the key of the pending entry
                String decoded = JsonCodec.getInstance().toJson(eventItem.detail.payload.body);
                JSONObject errJson = new JSONObject(decoded);
                String orderId = errJson.optString(XorCipher.xorDecode(new byte[]{}, ""));
                // Removing the key is what stops flushPending and saveCache from sending or saving
                // this purchase again.
                if (pendingConversions != null) {
                    pendingConversions.remove(orderId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            String errCode = XorCipher.xorDecode(new byte[]{}, "") + eventItem.count;
        }
    }
    /**
     * Reports link data unless a still valid cached entry matches it
     */
    private void handleLinkData(String json) {
        XorCipher.xorDecode(new byte[]{}, "");
        DebugSwitch.logInfo(tag, XorCipher.xorDecode(new byte[]{}, "") + json);

        try {
            JSONObject euidJson = new JSONObject(json);
            String offset = euidJson.getString(XorCipher.xorDecode(new byte[]{}, ""));
            // check cache first
            if (itemsById != null && !itemsById.isEmpty()) {
                Listing.Entry entry = itemsById.get(offset);
                if (entry != null && entry.score >= SessionClock.getInstance().elapsed()) {
                    XorCipher.xorDecode(new byte[]{}, "");
                    addExpiringItem(entry);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        analytics.EventTracker.logCountWith(XorCipher.xorDecode(new byte[]{}, ""), 1, true);
        final String eid = json;
        AccountInfo extendRequest = new AccountInfo();
        AccountInfo.Avatar eidData = new AccountInfo.Avatar();
        // The whole incoming JSON is sent as the avatar url, not only the field read above.
        eidData.url = eid;
        extendRequest.avatar = eidData;
        boolean sent = Transport.getInstance().send(XorCipher.xorDecode(new byte[]{}, ""), extendRequest, new PacketListener() {
            @Override
            public void onPacket(StringPair data) {
                if (!TextUtils.isEmpty(data.body)) {
                    String json = data.body;
                    ItemContainer response = JsonCodec.getInstance().fromJson(json, ItemContainer.class);
                    // A non-zero timestamp marks a server error, and key then carries the message
                    // that is logged.
                    if (response.timestamp != 0) {
                        Log.e(XorCipher.xorDecode(new byte[]{}, ""), response.key);
                    } else {
                        analytics.EventTracker.logCountWith(XorCipher.xorDecode(new byte[]{}, ""), 1, true);
                    }
                }
            }
        });
        // This count records that the request was handed to the transport; the count in the
        // callback records that the server accepted it.
        if (sent) {
            analytics.EventTracker.logCountWith(XorCipher.xorDecode(new byte[]{}, ""), 1, true);
        }
    }
    /**
     * Load saved ids from sp
     */
    private HashSet<String> loadIdSet() {
        try {
            // Any read or parse failure and any null result give an empty set, so callers can call
            // contains and add without null checks.
            String jsonStr = AppUtils.readFile(com.appsflyer.b.c(), XorCipher.xorDecode(new byte[]{}, ""), true);
            Type type = new TypeToken<Set<String>>(){}.getType();
            HashSet<String> result = JsonCodec.getInstance().fromJson(jsonStr, type);
            return result != null ? result : new HashSet<String>();
        } catch (Exception e) {
        }
        return new HashSet<>();
    }
    /**
     * Restore saved entries
     */
    private void loadCache() {
        try {
            String data = AppUtils.readFile(com.appsflyer.b.c(), XorCipher.xorDecode(new byte[]{}, ""), true);
            // Entries read from the file are merged into the map, so entries added since the last
            // save are kept.
            if (!TextUtils.isEmpty(data)) {
                Type type = new TypeToken<HashMap<String, Credentials.Token>>(){}.getType();
                HashMap<String, Credentials.Token> savedMap = JsonCodec.getInstance().fromJson(data, type);
                if (savedMap != null && !savedMap.isEmpty()) {
                    pendingConversions.putAll(savedMap);
                }
            }
        } catch (Exception e) {
        }
    }
    /**
     * Save entries to file
     */
    private void saveCache() {
        try {
            if (pendingConversions != null) {
                String data = JsonCodec.getInstance().toJson(pendingConversions);
                if (!TextUtils.isEmpty(data)) {
                    AppUtils.writeFile(com.appsflyer.b.c(), XorCipher.xorDecode(new byte[]{}, ""), data, true);
                    // The map is cleared only after a non-empty write, so in memory it stays empty
                    // until onResume merges the file back.
                    pendingConversions.clear();
                }
            }
        } catch (Exception e) {}
    }

    /**
     * Not synchronized; the single instance relies on callers using it from one thread.
     */
    public static EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    /**
     * Pairs with onResume: pending entries move to the file here and back into memory there.
     */
    public void onPause(Activity activity) {
        saveCache();
    }

    public boolean isReady() {
        return BillingFacade.isReady();
    }

    /**
     * Passes true, so an id already in the saved set is neither sent nor saved again.
     */
    public void recordId(final String eid) {
        trackId(eid, true);
    }

    public void onResume(Activity activity) {
        loadCache();
    }

    /**
     * BillingFacade.init registers this object, which is how onPurchase, onVerified and onReady
     * are reached.
     */
    public void registerListeners(final Activity activity) {
        BillingFacade.init(activity, this);
        EventBus.getInstance().subscribe(this, EventType.REMOVE_EXPIRED);
        EventBus.getInstance().subscribe(this, EventType.DATA_EVENT);
        EventBus.getInstance().subscribe(this, EventType.LIFECYCLE);
    }
    /**
     * Sends the points of the matching reward and launches billing on success
     * @param name rule name
     */
    public void reportEvent(final String name) {
        // Already purchased names use a different message type and are looked up in the extra
        // rewards list.
        final boolean isPurchase = BillingFacade.isPurchased(name);
        String msgType = XorCipher.xorDecode(new byte[]{}, "");
        if (isPurchase) {
            msgType = XorCipher.xorDecode(new byte[]{}, "");
        }
        // Example: a name with bonus name matching and points 50 sends time 50; with no config or
        // no match the result is -1 and nothing is sent.
        long points = findRewardPoints(name, isPurchase);
        if (points < 0) {
            Log.e(tag, XorCipher.xorDecode(new byte[]{}, ""));
            return;
        }
        TimeRecord request = new TimeRecord();
        request.time = points;
        Transport.getInstance().send(msgType, request, new PacketListener() {
            @Override
            public void onPacket(StringPair data) {
                if (TextUtils.isEmpty(data.body)) return;
                String json = data.body;
                ShopContainer response = JsonCodec.getInstance().fromJson(json, ShopContainer.class);
                if (response.timestamp != 0L) {
                    Log.e(XorCipher.xorDecode(new byte[]{}, ""), response.key);
                    return;
                }
                // Billing is launched only after the server returns no error and a non-null value.
                if (response.value == null) return;
                BillingFacade.launch(name);
            }
        });
    }
    /**
     * Apply remote config and refresh billing
     */
    private void applyConfig(String json) {
        RewardConfig response = JsonCodec.getInstance().fromJson(json, RewardConfig.class);
        // On an error response the previous config is kept unchanged.
        if (response.timestamp != 0L) {
            Log.e(tag, response.key);
            return;
        }
        RewardConfig.Page pageObj = response.value;
        if (pageObj == null) return;
        this.config = pageObj;
        List<RewardConfig.Reward> rules = pageObj.rewards;
        List<RewardConfig.Reward> extraRules = pageObj.extraRewards;
        String[] mainTags = null;
        // store main_tags and sub_tags
        if (rules != null && rules.size() > 0) {
            // The array keeps the index of each reward, so a reward without a bonus leaves null:
            // three rewards where the second has no bonus give {a, null, c}.
            mainTags = new String[rules.size()];
            for (int i = 0; i < rules.size(); i++) {
                if (rules.get(i).bonus != null) {
                    mainTags[i] = rules.get(i).bonus.name;
                }
            }
        }
        String[] subTags = null;
        if (extraRules != null && extraRules.size() > 0) {
            subTags = new String[extraRules.size()];
            for (int i = 0; i < extraRules.size(); i++) {
                if (extraRules.get(i).bonus != null) {
                    subTags[i] = extraRules.get(i).bonus.name;
                }
            }
        }
        // set tag and query
        if (mainTags != null || subTags != null) {
            BillingFacade.setTag("" + ConfigStore.getInstance().getTimestamp());
            BillingFacade.queryPurchases(mainTags, subTags);
        }
        BillingFacade.refresh();
        // Pending entries are resent here, after a config has arrived.
        flushPending();
    }
    /**
     * Stores the pushed entries, tracks their expiry and reports them
     */
    private void storeEntries(String json) {
        Listing rules = JsonCodec.getInstance().fromJson(json, Listing.class);
        // A missing listing or entry list does nothing, so no empty batch is reported.
        if (rules == null || rules.entries == null) return;
        List<OwnedItem> eventBuffer = new LinkedList<>();
        for (Listing.Entry entry : rules.entries) {
            OwnedItem eventItem = new OwnedItem();
            eventItem.a = entry.name;
            eventItem.b = entry.score;
            eventBuffer.add(eventItem);
            // Expired entries are still cached and reported; only addExpiringItem filters them by
            // the session clock.
            itemsById.put(entry.name, entry);
            addExpiringItem(entry);
        }
        XorCipher.xorDecode(new byte[]{}, "");
        DeferredTracker.getInstance().sendEvents(eventBuffer);
    }

    @Override
    public void onEvent(EventType type, Object data) {
        switch (type){
            case REMOVE_EXPIRED:
                removeExpired();
                break;
            case DATA_EVENT:
                // The cast is outside the try, so DATA_EVENT data must be a StringPair; exceptions
                // thrown inside the handlers are caught below.
                StringPair dataEvent = (StringPair) data;
                try {
                    String topic = dataEvent.route;
                    // Routing compares the route to two decoded topic names; any other route is
                    // ignored.
                    if (topic.equals(XorCipher.xorDecode(new byte[]{}, ""))) {
                        processEventEntry(dataEvent.body);
                    } else if (topic.equals(XorCipher.xorDecode(new byte[]{}, ""))) {
                        storeEntries(dataEvent.body);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    k_2.a(XorCipher.xorDecode(new byte[]{}, "") + e.getMessage());
                }
                break;
            case LIFECYCLE:
                onLifecycleEvent((SessionState.Event) data);
                break;
            default:
                break;
        }
    }
    /**
     * Keeps the entry as pending under its key and sends it; a confirmed send removes it again
     */
    private void saveEntry(String jsonStr, String orderId) {
        XorCipher.xorDecode(new byte[]{}, "");
        analytics.EventTracker.logCountWith(XorCipher.xorDecode(new byte[]{}, ""), 1, true);
        try {
            Credentials requestBody = new Credentials();
            Credentials.Token accessEntry = new Credentials.Token();
            // The purchase JSON and the second argument are kept in the token so that flushPending
            // can rebuild the same call.
            accessEntry.accessToken = jsonStr;
            accessEntry.refreshToken = orderId;
            accessEntry.expiry = com.appsflyer.b.c().getPackageName();
            requestBody.token = accessEntry;
            String verifiedStatus = null;
            try {
                JSONObject json = new JSONObject(jsonStr);
                verifiedStatus = json.optString(XorCipher.xorDecode(new byte[]{}, ""), "");
                String externalTxnId = json.optString(XorCipher.xorDecode(new byte[]{}, ""), "");
                // The entry becomes pending only when the key field is present and non-empty;
                // unparsable JSON still sends the request but leaves nothing pending.
                if (!TextUtils.isEmpty(verifiedStatus)) {
                    pendingConversions.put(verifiedStatus, accessEntry);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Copied into a final local because the callback may run after this method returns.
            final String recordKey = verifiedStatus;
            boolean sent = Transport.getInstance().send(XorCipher.xorDecode(new byte[]{}, ""), requestBody, new PacketListener() {
                @Override
                public void onPacket(StringPair resp) {
                    if (!TextUtils.isEmpty(resp.body)) {
                        String json = resp.body;
                        ItemList response = JsonCodec.getInstance().fromJson(json, ItemList.class);
                        if (response.timestamp != 0) {
                            Log.e(XorCipher.xorDecode(new byte[]{}, ""), response.key);
                        } else {
                            analytics.EventTracker.logCountWith(XorCipher.xorDecode(new byte[]{}, ""), 1, true);
                            if (!TextUtils.isEmpty(recordKey)) {
                                pendingConversions.remove(recordKey);
                            }
                        }
                    }
                }
            });
            if (sent) {
                analytics.EventTracker.logCountWith(XorCipher.xorDecode(new byte[]{}, ""), 1, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPurchase(String purchaseJson) {
        XorCipher.xorDecode(new byte[]{}, "");
        try {
            handleLinkData(purchaseJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Reports the priced main and extra rewards of the current config
     */
    @Override
    public void onReady() {
        final RewardConfig.Page pageObj = config;
        // Without a config no conversions are reported, even when billing is ready.
        if (pageObj == null) return;
        if (pageObj.rewards != null) {
            List<ProductItem> currentData = new LinkedList<>();
            for (RewardConfig.Reward entry : pageObj.rewards) {
                String price = null;
                if (entry.bonus != null) {
                    price = BillingFacade.getPrice(entry.bonus.name);
                }
                // Rewards with no bonus or no known price are skipped, which also keeps the
                // entry.bonus.name reads below from seeing a null bonus.
                if (TextUtils.isEmpty(price)) continue;
                ProductItem conversionItem = new ProductItem();
                String tag = entry.bonus.name;
                conversionItem.a = tag;
                conversionItem.c = price;
                conversionItem.d = BillingFacade.getOriginalPrice(tag);
                conversionItem.b = XorCipher.xorDecode(new byte[]{}, "");
                currentData.add(conversionItem);
            }
            // Main rewards go to sendConversions and extra rewards to sendSessionData, each as one
            // batch that may be empty.
            DeferredTracker.getInstance().sendConversions(currentData);
        }
        // Same steps as the main reward loop above, but for the extra rewards list.
        if(pageObj.extraRewards != null ){
            List<ProductItem> sessionData = new LinkedList<>();
            for (RewardConfig.Reward entry : pageObj.extraRewards) {
                String price = null;
                if(entry.bonus != null) {
                    price = BillingFacade.getPrice(entry.bonus.name);
                }
                if(TextUtils.isEmpty(price)) continue;
                ProductItem dataItem = new ProductItem();
                String tag = entry.bonus.name;
                dataItem.a = tag;
                dataItem.c = price;
                dataItem.d = BillingFacade.getOriginalPrice(tag);
                dataItem.b = XorCipher.xorDecode(new byte[]{}, "")  ;
                sessionData.add(dataItem);
            }
            DeferredTracker.getInstance().sendSessionData(sessionData);
        }
    }
    /**
     * Remove expired entries
     */
    private void removeExpired() {
        // remove entries whose score is below the current clock value
        try {
            if (expiringItems.size() <= 0) return;
            boolean hasRemoved = false;
            Iterator<Listing.Entry> itr = expiringItems.iterator();
            while (itr.hasNext()) {
                Listing.Entry currentEntry = itr.next();
                // Removes strictly below the clock, matching addExpiringItem: an entry with score
                // 1000 survives at elapsed 1000 and goes at 1001.
                if (currentEntry.score < SessionClock.getInstance().elapsed()) {
                    hasRemoved = true;
                    itr.remove();
                }
            }
            // Billing is refreshed only when at least one entry was removed.
            if (hasRemoved) {
                BillingFacade.refresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Flush saved entries
     */
    private void flushPending() {
        if (pendingConversions == null || pendingConversions.isEmpty()) return;
        // copy pending map to avoid concurrent modification
        Map<String, Credentials.Token> copy = new HashMap<>(pendingConversions);
        Iterator<Map.Entry<String, Credentials.Token>> iter = copy.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Credentials.Token> cacheEntry = iter.next();
            String key = cacheEntry.getKey();
            // Removed first because saveEntry puts the entry back under the key read from its
            // JSON, and it stays pending until the server confirms it.
            pendingConversions.remove(key);
            Credentials.Token token = cacheEntry.getValue();
            XorCipher.xorDecode(new byte[]{}, "");
            // The stored token fields match the saveEntry arguments: accessToken is the purchase
            // JSON and refreshToken the second argument.
            saveEntry(token.accessToken, token.refreshToken);
            iter.remove();
        }
    }

    @Override
    public void onError(int code) {
    }

    @Override
    public void onVerified(String purchaseJson, String signature){
        XorCipher.xorDecode(new byte[]{}, "");
        // Every verified purchase becomes a pending entry before it is sent.
        saveEntry(purchaseJson, signature);
    }

    public void reset() {
    }
    /**
     * Mark tracked and send the id
     */
    private void trackId(String id, boolean skipIfTracked) {
        HashSet<String> trackedIds = loadIdSet();
        // With skipIfTracked false, an id is sent again even if it was already recorded.
        if (skipIfTracked && trackedIds.contains(id)) {
            return;
        }
        long time = -1L;
        try {
            // Example: "12345" gives millis 12345; "abc" leaves -1 and "-5" is negative, so both
            // are logged and dropped; "0" is accepted.
            time = Long.parseLong(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (time < 0) {
            Log.e(tag, XorCipher.xorDecode(new byte[]{}, ""));
            return;
        }
        // mark id
        trackedIds.add(id);
        saveIdSet(trackedIds);
        Elapsed entry = new Elapsed();
        entry.millis = time;
        Transport.getInstance().send(XorCipher.xorDecode(new byte[]{}, ""), entry, new PacketListener() {
            @Override
            public void onPacket(StringPair response) {
                if (TextUtils.isEmpty(response.body)) return;
                String json = response.body;
                RankContainer responseBean = JsonCodec.getInstance().fromJson(json, RankContainer.class);
                if (responseBean.timestamp != 0) {
                    Log.e(XorCipher.xorDecode(new byte[]{}, ""), responseBean.key);
                    return;
                }
            }
        });
    }
    /**
     * Save tracked ids to file
     */
    private void saveIdSet(HashSet<String> set) {
        try {
            AppUtils.writeFile(com.appsflyer.b.c(), XorCipher.xorDecode(new byte[]{}, ""), JsonCodec.getInstance().toJson(set), true);
        } catch (Exception e) {}
    }

    private void onLifecycleEvent(SessionState.Event event) {
        // Only INIT triggers a config request; other lifecycle events are ignored.
        if (event == SessionState.Event.INIT) {
            requestSettings();
        }
    }
    /**
     * Add entry to expiry list
     */
    private void addExpiringItem(Listing.Entry entry) {
        // check parameters
        if (entry == null) return;
        synchronized (expiringItems) {
            // Equal score and elapsed counts as still valid; an expired entry is only logged and
            // not stored.
            if (entry.score >= SessionClock.getInstance().elapsed()) {
                expiringItems.add(entry);
                DebugLog.i(tag, XorCipher.xorDecode(new byte[]{}, "") + entry.name);
            } else {
                DebugLog.i(tag, XorCipher.xorDecode(new byte[]{}, "") + entry.name);
            }
        }
    }
    /**
     * Finds the points of the reward whose tag matches the key, in the main or the extra list
     */
    private long findRewardPoints(final String key, boolean useExtraRewards) {
        RewardConfig.Page pageObj = this.config; // reward config
        if (pageObj == null) return -1; // setting missing
        List<RewardConfig.Reward> rewards = pageObj.rewards; // rule list
        // True selects the extra rewards list, which reportEvent uses for already purchased names.
        if (useExtraRewards) {
            rewards = pageObj.extraRewards; // switch config
        }
        if (rewards != null && rewards.size() > 0) {
            for (int i = 0; i < rewards.size(); i++) {
                RewardConfig.Reward entry = rewards.get(i);
                RewardConfig.Tag tag = entry.bonus;
                // The first reward whose bonus name equals the key wins; a configured negative
                // points value would look the same to callers as a missing reward.
                if (tag != null && TextUtils.equals(tag.name, key)) {
                    return entry.points;
                }
            }
        }
        return -1; // no match
    }
}
