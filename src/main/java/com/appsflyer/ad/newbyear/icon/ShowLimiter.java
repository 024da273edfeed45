/*
 * Counts how often an icon has been shown under a per-key storage name and decides whether it may
 * show again. The constructor loads the saved count and last-show time through AppUtils, and
 * recordShow and reset write them back. canShow returns false while the last show is within
 * windowSeconds, or once count reaches maxCount. A limit of zero or less turns that check off, and
 * both limits start at -1.
 */
package com.appsflyer.ad.newbyear.icon;

import android.content.Context;
import app.util2.AppUtils;
import util.codec.XorCipher;

/**
 * 展示控制器
 * 用于限制icon的展示频率
 */
public class ShowLimiter {
    private final String logTag = XorCipher.xorDecode(new byte[]{}, "");
    // 最大显示次数
    private int maxCount = -1; 
    // 展示时间窗口
    private long windowSeconds = -1;
    // 当前展示次数
    private int count = 0;
    // 最后一次展示时间
    private long lastShownTime = 0;
    private Context context;
    // key 用于标识展示控制属性
    private String key = "";
    private static String keyBase = "";

    static {
        keyBase = XorCipher.xorDecode(new byte[]{}, "");
    }
    /**
     * The count and the time share one key, with "_time" appended for the time.
     */
    public ShowLimiter(Context context, String key) {
        this.context = context;
        this.key = key;
        count = AppUtils.readInt(context, buildKey(), 0);
        lastShownTime = AppUtils.readLong(context, buildKey() + "_time", 0);
    }

    private void save() {
        AppUtils.writeInt(context, buildKey(), count);
        AppUtils.writeLong(context, buildKey() + "_time", lastShownTime);
    }
    
    private String buildKey() {
        return keyBase + key;
    }

    private boolean isLimited() {
        long currentTime = System.currentTimeMillis();
        // For example, windowSeconds 60 and a last show 45,000ms ago give 45,000 <= 60,000, so the
        // icon is limited.
        boolean inTimeWindow = (windowSeconds > 0 && currentTime - lastShownTime <= windowSeconds * 1000);
        boolean exceedMaxCount = (maxCount > 0 && count >= maxCount);
        boolean isLimit = inTimeWindow || exceedMaxCount;
        String msg = XorCipher.xorDecode(new byte[]{}, "") + key + XorCipher.xorDecode(new byte[]{}, "") + isLimit + XorCipher.xorDecode(new byte[]{}, "") + (currentTime - lastShownTime)
                + XorCipher.xorDecode(new byte[]{}, "") + windowSeconds + XorCipher.xorDecode(new byte[]{}, "") + count + XorCipher.xorDecode(new byte[]{}, "") + maxCount;
        return isLimit;
    }
    
    public void setMaxCount(int count) {
        this.maxCount = count;
    }
    
    public void setWindowSeconds(int seconds) {
        this.windowSeconds = seconds;
    }

    /**
     * Clears only the count; lastShownTime is kept, so the time window still applies.
     */
    public void reset() {
        count = 0;
        save();
    }

    public void recordShow() {
        count++;
        lastShownTime = System.currentTimeMillis();
        save();
    }

    public boolean canShow() {
        return !isLimited();
    }
}
