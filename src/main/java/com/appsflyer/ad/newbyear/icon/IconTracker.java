/*
 * Turns icon-ad actions into analytics events through one singleton created when the class loads.
 * Each track method picks an AdConstants event name, and report attaches the icon's adName and
 * actionType.
 */
package com.appsflyer.ad.newbyear.icon;

import java.util.HashMap;
import java.util.Map;

import analytics.EventTracker;

// Reports the icon ad's impression, click, reward claim and reward to analytics
public class IconTracker {
    private static final IconTracker instance = new IconTracker();

    private IconTracker() {
    }

    public static IconTracker getInstance() {
        return instance;
    }

    public void trackShown(IconManager icon) {
        report(AdConstants.EVENT_IMPRESSION, icon);
    }

    public void trackClick(IconManager icon) {
        report(AdConstants.EVENT_CLICK, icon);
    }

    public void trackClaim(IconManager icon) {
        report(AdConstants.EVENT_REWARDED_CLICK, icon);
    }

    public void trackReward(IconManager icon) {
        report(AdConstants.EVENT_REWARDED, icon);
    }

    private void report(String event, IconManager icon) {
        Map<String, Object> params = new HashMap<>();
        // When the icon has no ad config, the event is still logged, with an empty map; every
        // event gets a new HashMap.
        if (icon.ad != null) {
            params.put("adName", icon.ad.adName);
            params.put("actionType", icon.ad.actionType);
        }
        EventTracker.logMapEvent(event, params);
    }
}
