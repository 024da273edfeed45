/*
 * Reports and checks store purchases and sends campaign tracking data, driven by event-bus events
 * and billing callbacks. A CONFIG_LOADED trigger runs loadConfig, which passes the configured
 * product ids to BillingFacade, refreshes billing and resends pending requests. Verified purchases
 * are sent through Dispatcher as DeviceInfo requests and kept in pendingRequests until an ack with
 * status 200 or -1 removes them. onPause writes that map to a file and clears it, and onResume
 * reads it back. Other purchase callbacks are checked against FeatureManager's goods list and
 * HeartbeatTimer's elapsed time. SYNC events send owned and retarget items to DeferredTracker;
 * init must run first so the subscriptions and the billing listener exist.
 */
package app.campaign;

import android.app.Activity;
import android.text.TextUtils;

import com.appsflyer.JsonCodec;
import com.appsflyer.RetargetItem;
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

import org.json.JSONException;
import org.json.JSONObject;

import analytics.EventTracker;
import app.billing.BillingFacade;
import app.billing.BillingListener;
import util.codec.XorCipher;
import app.config.ConfigHolder;
import app.config.ConfigStore;
import app.config.FeatureManager;
import dispatch.Dispatcher;
import dispatch.RequestManager;
import app.event.EventBus;
import app.event.EventListener;
import app.event.EventType;
import app.util2.AppUtils;
import app.util2.DebugSwitch;
import app.tracking.DeferredTracker;
import app.model3.GoodsListResponse;
import app.model3.UserInfoResponse;
import network.Event;
import com.google.gson.reflect.TypeToken;
import model.AppInfo;
import model.DeviceInfo;
import model.KeyValueItem;

/**
 * CampaignManager - 支付管理器
 *
 * 监听事件总线与支付回调，上报并校验谷歌商店的购买
 */
public class CampaignManager implements EventListener, BillingListener {

    /**
     * Created on the first getInstance call; every later call returns this same object.
     */
    private static CampaignManager instance;
    /**
     * Set only by loadConfig, and only when the stored config carries a listPair; onReady does
     * nothing while it is null.
     */
    public UserInfoResponse.ListPair remoteConfig;
    /**
     * Holds goods whose expiry in milliseconds was at least HeartbeatTimer's elapsed time when
     * trackItem ran; pruneExpired drops them once elapsed time passes that expiry.
     */
    private final List<GoodsListResponse.GoodsInfo> expiredItems = new LinkedList<>();
    /**
     * Keyed by a string read from the request's purchase JSON. submitRequest adds entries,
     * handleAck removes them on status 200 or -1, and savePending clears the map after writing it
     * out.
     */
    private Map<String, DeviceInfo> pendingRequests = new HashMap<>();
    private static String logTag = "";

    static {
        logTag = XorCipher.xorDecode(new byte[]{}, "");
    }

    public static CampaignManager getInstance() {
        if (instance == null) {
            instance = new CampaignManager();
        }
        return instance;
    }

    /**
     * Serializes the set with JsonCodec and writes it through AppUtils.writeFile. Any exception is
     * swallowed and reported only as a false return.
     */
    private boolean persistIdSet(HashSet<String> idSet) {
        try {
            String json = JsonCodec.getInstance().toJson(idSet);
            android.content.Context ctx = com.appsflyer.b.c();
            String key = XorCipher.xorDecode(new byte[]{}, "");
            AppUtils.writeFile(ctx, key, json, true);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Counts an attempt, builds a DeviceInfo request and dispatches it. A second counter is logged
     * only when dispatch returns true.
     */
    private void submitRequest(String deviceId, String model) {
        XorCipher.xorDecode(new byte[]{}, "");

        EventTracker.logCountWith(XorCipher.xorDecode(new byte[]{}, ""), 1, true);

        DeviceInfo req = new DeviceInfo();
        req.body.deviceId = deviceId;
        req.body.model = model;
        android.content.Context context = com.appsflyer.b.c();
        // The field named osVersion receives the app's package name here.
        req.body.osVersion = context.getPackageName();

        try {
            // deviceId holds the purchase JSON passed from onVerified, which is why it is parsed
            // as JSON. If it does not parse, the stack trace is printed and the request is still
            // dispatched but never kept as pending.
            org.json.JSONObject parsed = new org.json.JSONObject(req.body.deviceId);
            String pendingKey = parsed.optString(XorCipher.xorDecode(new byte[]{}, ""), "");
            // An empty key means no pending entry is kept; a repeated key replaces the earlier
            // request.
            if (!TextUtils.isEmpty(pendingKey)) {
                pendingRequests.put(pendingKey, req);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Dispatcher dispatcher = Dispatcher.getInstance();
        boolean dispatched = dispatcher.dispatch(req);
        if (dispatched) {
            EventTracker.logCountWith(XorCipher.xorDecode(new byte[]{}, ""), 1, true);
        }
    }

    /**
     * Collects the product ids from the stored config's two lists and asks BillingFacade to query
     * purchases for them.
     */
    private void loadConfig() {
        UserInfoResponse.UserInfoWrapper wrapper = ConfigStore.getInstance().getConfig();
        UserInfoResponse.ListPair parsed = null;
        if (wrapper != null && wrapper.userInfo != null) {
            UserInfoResponse.UserInfo info = wrapper.userInfo;
            if (info.listPair != null) {
                parsed = info.listPair;
                this.remoteConfig = parsed;
            }
        }

        if (parsed != null) {
            String[] subSkus = null;
            String[] inappSkus = null;

            // listA fills the in-app id array and listB the subscription array, each with the
            // first value of every pair. For example, two pairs in listA give an array of length
            // 2. A null list leaves its array null, and null is passed on as is.
            if (parsed.listA != null) {
                inappSkus = new String[parsed.listA.size()];
                for (int i = 0; i < parsed.listA.size(); i++) {
                    inappSkus[i] = parsed.listA.get(i).first;
                }
            }

            if (parsed.listB != null) {
                subSkus = new String[parsed.listB.size()];
                for (int i = 0; i < parsed.listB.size(); i++) {
                    subSkus[i] = parsed.listB.get(i).first;
                }
            }

            // The tag is set before queryPurchases so that the query runs with it.
            String suffix = ConfigHolder.getInstance().getConfig().tag;
            BillingFacade.setTag(suffix);
            BillingFacade.queryPurchases(subSkus, inappSkus);
        }

        // Refresh and retry run even when no config was found.
        BillingFacade.refresh();
        retryPending();
    }

    /**
     * Resubmits every pending request, for example after config loads.
     */
    private void retryPending() {
        if (pendingRequests == null || pendingRequests.isEmpty()) {
            return;
        }

        // Iterates over a copy because submitRequest writes back into pendingRequests, and
        // changing the live map during iteration would throw ConcurrentModificationException. An
        // entry is removed and then re-added under the same key when its JSON still holds that
        // key, so it stays pending until an ack arrives.
        HashMap<String, DeviceInfo> snapshot = new HashMap<>(pendingRequests);
        Iterator<Map.Entry<String, DeviceInfo>> iterator = snapshot.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, DeviceInfo> entry = iterator.next();
            pendingRequests.remove(entry.getKey());
            DeviceInfo req = entry.getValue();
            String key = XorCipher.xorDecode(new byte[]{}, "");
            submitRequest(req.body.deviceId, req.body.model);
            iterator.remove();
        }
    }

    /**
     * Never returns null. A missing or unreadable file, a parse error or a null result all give an
     * empty set.
     */
    private HashSet<String> loadIdSet() {
        try {
            android.content.Context ctx = com.appsflyer.b.c();
            String key = XorCipher.xorDecode(new byte[]{}, "");
            String json = AppUtils.readFile(ctx, key, true);
            Type type = new TypeToken<Set<String>>() {}.getType();
            HashSet<String> set = JsonCodec.getInstance().fromJson(json, type);
            if (set == null) {
                return new HashSet<>();
            }
            return set;
        } catch (Exception e) {
            return new HashSet<>();
        }
    }

    /**
     * Merges the stored map into memory. Loaded entries overwrite in-memory ones with the same
     * key, and any failure is ignored.
     */
    private void restorePending() {
        try {
            android.content.Context ctx = com.appsflyer.b.c();
            String key = XorCipher.xorDecode(new byte[]{}, "");
            String json = AppUtils.readFile(ctx, key, true);
            if (!TextUtils.isEmpty(json)) {
                Type type = new TypeToken<HashMap<String, DeviceInfo>>() {}.getType();
                HashMap<String, DeviceInfo> loaded = JsonCodec.getInstance().fromJson(json, type);
                if (loaded != null && !loaded.isEmpty()) {
                    pendingRequests.putAll(loaded);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Splits the configured goods into purchased and not purchased. It sends owned items and
     * not-yet-sent retarget items to DeferredTracker and trims the stored id set.
     */
    private void syncTrackedItems() {
        FeatureManager fm = FeatureManager.getInstance();
        List<GoodsListResponse.GoodsInfo> items = null;
        if (fm.remoteConfig != null && fm.remoteConfig.goodsList != null) {
            items = fm.remoteConfig.goodsList;
        }
        // With no goods list, nothing is sent and the stored id set stays unchanged.
        if (items == null) return;

        if (DebugSwitch.isEnabled()) {
            String tag = XorCipher.xorDecode(new byte[]{}, "");
            String json = JsonCodec.getInstance().toJson(items);
            String output = tag + json;
        }

        List<OwnedItem> sessions = new LinkedList<>();
        List<RetargetItem> retargets = new LinkedList<>();

        HashSet<String> activeIds = loadIdSet();
        Set<String> newIds = new HashSet<>();

        for (GoodsListResponse.GoodsInfo item : items) {
            if (BillingFacade.isPurchased(item.goodsId)) {
                OwnedItem record = new OwnedItem();
                record.a = item.goodsId;
                // The L suffix makes the product a long; 86400 seconds becomes 86,400,000 ms.
                record.b = item.expireSeconds * 1000L;
                sessions.add(record);
                trackItem(item);
            } else {
                // Goods that are not purchased are identified by goodsIcon, not goodsId, both in
                // newIds and in the stored set.
                newIds.add(item.goodsIcon);
                if (!activeIds.contains(item.goodsIcon)) {
                    RetargetItem retarget = new RetargetItem();
                    retarget.a = item.goodsId;
                    retarget.b = item.goodsIcon;
                    retargets.add(retarget);
                }
            }
        }

        // Keeps only stored ids that still belong to an unpurchased item. For example, stored {x,
        // y} and current {y, z} leave {y}, and z goes out as a retarget. Newly retargeted ids are
        // not added to the set here.
        Iterator<String> it = activeIds.iterator();
        while (it.hasNext()) {
            String id = it.next();
            if (!newIds.contains(id)) {
                it.remove();
            }
        }

        persistIdSet(activeIds);

        XorCipher.xorDecode(new byte[]{}, "");

        // Retarget data is sent before the owned-item events.
        DeferredTracker tracker = DeferredTracker.getInstance();
        tracker.sendRetargetData(retargets);
        tracker.sendEvents(sessions);
    }

    /**
     * The map is cleared only after a non-empty JSON string is written. If serializing or writing
     * throws, the in-memory entries are kept.
     */
    private void savePending() {
        try {
            if (pendingRequests == null) return;
            String json = JsonCodec.getInstance().toJson(pendingRequests);
            if (!TextUtils.isEmpty(json)) {
                android.content.Context ctx = com.appsflyer.b.c();
                String key = XorCipher.xorDecode(new byte[]{}, "");
                AppUtils.writeFile(ctx, key, json, true);
                pendingRequests.clear();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Skips ids already in the stored set. An id is stored only after dispatch returns true, so a
     * failed dispatch is tried again on a later call.
     */
    public void registerId(String productId) {
        HashSet<String> idSet = loadIdSet();
        if (idSet.contains(productId)) {
            return;
        }

        KeyValueItem item = new KeyValueItem();
        item.body.key = productId;

        Dispatcher dispatcher = Dispatcher.getInstance();
        boolean dispatched = dispatcher.dispatch(item);

        if (dispatched) {
            idSet.add(productId);
            persistIdSet(idSet);
        }
    }

    /**
     * Registers this object as the billing listener and subscribes to the three event types that
     * onEvent switches on.
     */
    public void init(Activity activity) {
        BillingFacade.init(activity, this);

        EventBus bus = EventBus.getInstance();
        bus.subscribe(this, EventType.RESPONSE);
        bus.subscribe(this, EventType.TRIGGER);
        bus.subscribe(this, EventType.SYNC);
    }

    /**
     * Compares the item's expiry in milliseconds with HeartbeatTimer's elapsed time. Example: 60 s
     * gives 60,000 ms, which is at least an elapsed 45,000, so the item is kept. Removing before
     * adding keeps at most one copy, as judged by equals, at the end of the list. Both branches
     * log the goodsId.
     */
    private void trackItem(GoodsListResponse.GoodsInfo item) {
        HeartbeatTimer timer = HeartbeatTimer.getInstance();
        long elapsed = timer.getElapsed();
        long expiry = item.expireSeconds * 1000L;

        if (expiry >= elapsed) {
            expiredItems.remove(item);
            expiredItems.add(item);
            String tag = logTag;
            String prefix = XorCipher.xorDecode(new byte[]{}, "");
            String msg = prefix + item.goodsId;
            DebugLog.i(tag, msg);
        } else {
            String tag = logTag;
            String prefix = XorCipher.xorDecode(new byte[]{}, "");
            String msg = prefix + item.goodsId;
            DebugLog.i(tag, msg);
        }
    }

    private void inspectResponse(Event event) {
        String key = XorCipher.xorDecode(new byte[]{}, "");
        try {
            org.json.JSONObject parsed = new org.json.JSONObject(event.data);
            parsed.has(key);
        } catch (JSONException ignored) {
        }
    }

    /**
     * Reports BillingFacade's readiness.
     */
    public boolean isEnabled() {
        return BillingFacade.isReady();
    }

    /**
     * Reloads requests saved by onPause.
     */
    public void onResume(Activity activity) {
        restorePending();
    }

    @Override
    public void onPurchase(String purchaseJson) {
        String key = XorCipher.xorDecode(new byte[]{}, "");
        boolean matched = false;

        try {
            org.json.JSONObject json = new org.json.JSONObject(purchaseJson);
            String sku = json.getString(XorCipher.xorDecode(new byte[]{0x12, 0x17, 0x5B, 0x05, 0x43, 0x06, 0x16, 0x2C, 0x50}, ""));

            List<GoodsListResponse.GoodsInfo> items = null;
            FeatureManager fm = FeatureManager.getInstance();
            if (fm.remoteConfig != null && fm.remoteConfig.goodsList != null) {
                items = fm.remoteConfig.goodsList;
            }

            // With no goods list, the purchase is sent at once; this is the only path that sets
            // matched to true.
            if (items == null || items.size() == 0) {
                matched = true;
                key = XorCipher.xorDecode(new byte[]{}, "");
                submitJsonRequest(json);
            } else {
                // A sku that is not in the goods list is sent as is.
                GoodsListResponse.GoodsInfo matchedItem = findItem(sku);
                if (matchedItem == null) {
                    key = XorCipher.xorDecode(new byte[]{}, "");
                    submitJsonRequest(json);
                } else {
                    // An expiry that ends before the elapsed time leads to a send. For example, 30
                    // s gives 30,000 ms, which is below an elapsed 45,000, so the request is sent.
                    // Otherwise the item is only tracked.
                    long expireMs = matchedItem.expireSeconds * 1000L;
                    HeartbeatTimer ht = HeartbeatTimer.getInstance();
                    long elapsed = ht.getElapsed();
                    if (expireMs < elapsed) {
                        key = XorCipher.xorDecode(new byte[]{}, "");
                        submitJsonRequest(json);
                    } else {
                        key = XorCipher.xorDecode(new byte[]{}, "");
                        trackItem(matchedItem);
                    }
                }
            }

            String tag = logTag;
            StringBuilder sb = new StringBuilder();
            sb.append(XorCipher.xorDecode(new byte[]{}, ""));
            sb.append(matched);
            String logMsg = sb.toString();
            DebugLog.i(tag, logMsg);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies four fields from the purchase JSON into an AppInfo request. optString gives an empty
     * string for any missing field. Counters are logged before the dispatch and again only when it
     * succeeds.
     */
    private void submitJsonRequest(org.json.JSONObject json) {
        XorCipher.xorDecode(new byte[]{}, "");

        EventTracker.logCountWith(XorCipher.xorDecode(new byte[]{}, ""), 1, true);

        AppInfo req = new AppInfo();
        req.body.packageName = json.optString(XorCipher.xorDecode(new byte[]{}, ""), "");
        req.body.versionName = json.optString(XorCipher.xorDecode(new byte[]{}, ""), "");
        req.body.buildId = json.optString(XorCipher.xorDecode(new byte[]{}, ""), "");
        req.body.installer = json.optString(XorCipher.xorDecode(new byte[]{}, ""), "");

        Dispatcher dispatcher = Dispatcher.getInstance();
        boolean dispatched = dispatcher.dispatch(req);
        if (dispatched) {
            EventTracker.logCountWith(XorCipher.xorDecode(new byte[]{}, ""), 1, true);
        }
    }

    /**
     * Linear search by goodsId using TextUtils.equals, which also matches two nulls. The first
     * match wins. Returns null when the list is missing or empty, or when nothing matches.
     */
    GoodsListResponse.GoodsInfo findItem(String id) {
        List<GoodsListResponse.GoodsInfo> items = null;
        FeatureManager fm = FeatureManager.getInstance();
        if (fm.remoteConfig != null && fm.remoteConfig.goodsList != null) {
            items = fm.remoteConfig.goodsList;
        }

        if (items == null || items.size() == 0) {
            return null;
        }

        for (GoodsListResponse.GoodsInfo item : items) {
            if (TextUtils.equals(item.goodsId, id)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void onVerified(String purchaseJson, String signature) {
        String key = XorCipher.xorDecode(new byte[]{}, "");
        submitRequest(purchaseJson, signature);
    }

    @Override
    public void onReady() {
        UserInfoResponse.ListPair config = this.remoteConfig;
        if (config == null) return;

        if (config.listB != null) {
            List<com.appsflyer.ProductItem> conversions = new LinkedList<>();
            for (UserInfoResponse.Pair pair : config.listB) {
                String value = BillingFacade.getPrice(pair.first);
                if (TextUtils.isEmpty(value)) continue;

                com.appsflyer.ProductItem c = new com.appsflyer.ProductItem();
                c.a = pair.first;
                c.c = value;
                c.d = BillingFacade.getOriginalPrice(c.a);
                String suffix = XorCipher.xorDecode(new byte[]{}, "");
                c.b = suffix;
                conversions.add(c);
            }
            DeferredTracker.getInstance().sendConversions(conversions);
        }

        if (config.listA != null) {
            List<com.appsflyer.ProductItem> sessions = new LinkedList<>();
            for (UserInfoResponse.Pair pair : config.listA) {
                String value = BillingFacade.getPrice(pair.first);
                if (TextUtils.isEmpty(value)) continue;

                com.appsflyer.ProductItem c = new com.appsflyer.ProductItem();
                c.a = pair.first;
                c.c = value;
                c.d = BillingFacade.getOriginalPrice(c.a);
                String suffix = XorCipher.xorDecode(new byte[]{}, "");
                c.b = suffix;
                sessions.add(c);
            }
            DeferredTracker.getInstance().sendSessionData(sessions);
        }
    }

    @Override
    public void onEvent(EventType type, Object data) {
        switch (type) {
            case RESPONSE:
                dispatchResponse((Event) data);
                break;
            case TRIGGER:
                RequestManager.State trigger = (RequestManager.State) data;
                handleTrigger(trigger);
                break;
            case SYNC:
                syncTrackedItems();
                break;
        }
    }

    @Override
    public void onError(int code) {
    }

    /**
     * Saves pending requests so onResume can restore them.
     */
    public void onPause(Activity activity) {
        savePending();
    }

    /**
     * Switches on the hashCode of event.type. Each case then checks with equals, so a different
     * string with the same hash is not handled. A null type throws NullPointerException, and
     * unmatched types are ignored.
     */
    private void dispatchResponse(Event event) {
        String eventType = event.type;
        switch (eventType.hashCode()) {
            case 1055950126:
                String key1 = XorCipher.xorDecode(new byte[]{}, "");
                if (eventType.equals(key1)) {
                    handleInfo(event);
                }
                break;
            case -2143118239:
                String key2 = XorCipher.xorDecode(new byte[]{}, "");
                if (eventType.equals(key2)) {
                    pruneExpired(event.data);
                }
                break;
            case -181021032:
                String key3 = XorCipher.xorDecode(new byte[]{}, "");
                if (eventType.equals(key3)) {
                    inspectResponse(event);
                }
                break;
            case 2058727989:
                String key4 = XorCipher.xorDecode(new byte[]{}, "");
                if (eventType.equals(key4)) {
                    handleAck(event);
                }
                break;
        }
    }

    // 响应中不含该字段时，移除已过期的商品，有移除则刷新
    private void pruneExpired(String responseData) {
        boolean shouldRefresh = false;
        try {
            // Malformed data is ignored and pruning still runs; only a parsed response that has
            // the key skips pruning.
            org.json.JSONObject parsed = new org.json.JSONObject(responseData);
            if (parsed.has(XorCipher.xorDecode(new byte[]{}, ""))) {
                return;
            }
        } catch (JSONException ignored) {
        }

        // Removes through the iterator so the list can shrink during the loop. For example, expiry
        // 30,000 ms against an elapsed 45,000 is removed, and billing is refreshed once if
        // anything went.
        Iterator<GoodsListResponse.GoodsInfo> iterator = expiredItems.iterator();
        while (iterator.hasNext()) {
            GoodsListResponse.GoodsInfo item = iterator.next();
            long expireMs = item.expireSeconds * 1000L;
            if (expireMs < HeartbeatTimer.getInstance().getElapsed()) {
                iterator.remove();
                shouldRefresh = true;
            }
        }

        if (shouldRefresh) {
            BillingFacade.refresh();
        }
    }

    /**
     * Only CONFIG_LOADED is handled; other states are ignored.
     */
    private void handleTrigger(RequestManager.State trigger) {
        switch (trigger) {
            case CONFIG_LOADED:
                loadConfig();
                break;
        }
    }

    /**
     * Nothing is reset here.
     */
    public void onReset() {
    }

    /**
     * Reads an integer code from a nested object and counts one metric when the code is 0. Parse
     * errors and a non-integer code throw, are caught and ignored.
     */
    private void handleInfo(Event event) {
        String key = XorCipher.xorDecode(new byte[]{}, "");
        try {
            org.json.JSONObject parsed = new org.json.JSONObject(event.data);
            if (parsed.has(XorCipher.xorDecode(new byte[]{}, ""))) {
                org.json.JSONObject errorObj = parsed.getJSONObject(XorCipher.xorDecode(new byte[]{}, ""));
                if (errorObj.has(XorCipher.xorDecode(new byte[]{}, ""))) {
                    int code = errorObj.getInt(XorCipher.xorDecode(new byte[]{}, ""));
                    String prefix = XorCipher.xorDecode(new byte[]{}, "");
                    String msg = prefix + code;

                    if (code == 0) {
                        String tag = XorCipher.xorDecode(new byte[]{}, "");
                        EventTracker.logCountWith(tag, 1, true);
                    }
                }
            } else if (parsed.has(XorCipher.xorDecode(new byte[]{}, ""))) {
                String errorMsg = parsed.getString(XorCipher.xorDecode(new byte[]{}, ""));
                String logMsg = XorCipher.xorDecode(new byte[]{}, "") + errorMsg;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Status 200 logs a metric and drops the pending request named by the response id. Status -1
     * drops it without the metric. Any other status, or an empty id, leaves the request pending,
     * so a later loadConfig resends it or onPause saves it.
     */
    private void handleAck(Event event) {
        String key = XorCipher.xorDecode(new byte[]{}, "");
        try {
            org.json.JSONObject parsed = new org.json.JSONObject(event.data);
            if (parsed.has(XorCipher.xorDecode(new byte[]{}, ""))) {
                org.json.JSONObject responseObj = parsed.getJSONObject(XorCipher.xorDecode(new byte[]{}, ""));
                if (responseObj.has(XorCipher.xorDecode(new byte[]{}, ""))) {
                    int statusCode = responseObj.getInt(XorCipher.xorDecode(new byte[]{}, ""));

                    if (statusCode == 200) {
                        String metricKey = XorCipher.xorDecode(new byte[]{}, "");
                        EventTracker.logCountWith(metricKey, 1, true);

                        String requestId = responseObj.optString(XorCipher.xorDecode(new byte[]{}, ""), "");
                        if (!TextUtils.isEmpty(requestId)) {
                            String logMsg = XorCipher.xorDecode(new byte[]{}, "") + statusCode;
                            pendingRequests.remove(requestId);
                        }
                    } else if (statusCode == -1) {
                        String requestId = responseObj.optString(XorCipher.xorDecode(new byte[]{}, ""), "");
                        if (!TextUtils.isEmpty(requestId)) {
                            String logMsg = XorCipher.xorDecode(new byte[]{}, "") + statusCode;
                            pendingRequests.remove(requestId);
                        }
                    } else {
                        StringBuilder sb = new StringBuilder();
                        sb.append(XorCipher.xorDecode(new byte[]{}, ""));
                        sb.append(statusCode);
                        String logMsg = sb.toString();
                    }
                }
            } else if (parsed.has(XorCipher.xorDecode(new byte[]{}, ""))) {
                String errorMsg = parsed.getString(XorCipher.xorDecode(new byte[]{}, ""));
                String logMsg = XorCipher.xorDecode(new byte[]{}, "") + errorMsg;
            }
        } catch (Exception ignored) {
        }
    }
}
