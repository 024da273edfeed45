/*
 * Turns one mediated ad impression into revenue reports sent through several analytics calls.
 * reportRevenue only casts its argument to MaxAd and hands off to trackRevenue. trackRevenue maps
 * the ad's network name to a standard label with normalizeNetwork, then passes that label, the
 * caller's format and platform, and the ad's unit id, revenue and placement to
 * EventTracker.logRevenueDetailed, then to sendRevenueEvent. For one matching format only, it also
 * sends a small JSON payload to MediationCore.reportRevenue. The only shared state is the log tag,
 * decoded once at class load and used when a network name is not recognised.
 */
package ads.revenue;

import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.appsflyer.k_2;
import com.appsflyer.MediationCore;

import analytics.EventTracker;
import org.json.JSONObject;
import util.codec.XorCipher;

/**
 * 广告收益追踪工具类
 * 用于追踪和上报广告收益
 */
public class AdRevenueTracker {
    /**
     * The empty initializer runs before the static block below, in textual order, so by the time
     * any method can run, this field already holds the decoded tag.
     */
    private static String logTag = "";
    
    static {
        // Runs once, when the class is first initialised, so the tag is not decoded again on each
        // unknown-network log.
        logTag = XorCipher.xorDecode(new byte[]{}, "");
    }

    /**
     * 标准化广告平台名称
     * 
     * @param network 原始广告平台名称
     * @return 标准化后的平台名称
     */
    public static String normalizeNetwork(String network) {
        // 先按哈希匹配原始名称得到序号，再按序号返回标准名称；未匹配时为 -1
        int index = 15;
        // A null network throws NullPointerException here. The hash only narrows the choice, so
        // each case still compares the full string with equals. A different name that shares the
        // hash is treated as unknown rather than mapped wrongly.
        switch (network.hashCode()) {
            case -2118473762:
                if (network.equals(XorCipher.xorDecode(new byte[]{}, ""))) {
                    index = 7;
                    break;
                }
                // Same mismatch rule in every case: a hash match whose string differs sets index
                // to -1, which the second switch treats as unknown.
                index = -1;
                break;
            case -2101398755:
                if (network.equals(XorCipher.xorDecode(new byte[]{}, ""))) {
                    index = 1;
                    break;
                }
                index = -1;
                break;
            case -2101048242:
                if (network.equals(XorCipher.xorDecode(new byte[]{}, ""))) {
                    index = 8;
                    break;
                }
                index = -1;
                break;
            case -1911674237:
                if (network.equals(XorCipher.xorDecode(new byte[]{}, ""))) {
                    index = 16;
                    break;
                }
                index = -1;
                break;
            case -1841273621:
                if (network.equals(XorCipher.xorDecode(new byte[]{}, ""))) {
                    index = 29;
                    break;
                }
                index = -1;
                break;
            case -1815097323:
                if (network.equals(XorCipher.xorDecode(new byte[]{}, ""))) {
                    index = 17;
                    break;
                }
                index = -1;
                break;
            case -1797095055:
                if (network.equals(XorCipher.xorDecode(new byte[]{}, ""))) {
                    index = 19;
                    break;
                }
                index = -1;
                break;
            case -1721428911:
                if (network.equals(XorCipher.xorDecode(new byte[]{}, ""))) {
                    index = 22;
                    break;
                }
                index = -1;
                break;
            case -1654014959:
                if (network.equals(XorCipher.xorDecode(new byte[]{}, ""))) {
                    index = 23;
                    break;
                }
                index = -1;
                break;
            case -1483680708:
                if (network.equals(XorCipher.xorDecode(new byte[]{}, ""))) {
                    index = 27;
                    break;
                }
                index = -1;
                break;
            case -1207509743:
                if (network.equals(XorCipher.xorDecode(new byte[]{}, ""))) {
                    index = 26;
                    break;
                }
                index = -1;
                break;
            case -1164953351:
                if (network.equals(XorCipher.xorDecode(new byte[]{}, ""))) {
                    index = 12;
                    break;
                }
                index = -1;
                break;
            case -885611305:
                if (network.equals(XorCipher.xorDecode(new byte[]{}, ""))) {
                    index = 5;
                    break;
                }
                index = -1;
                break;
            case -795510179:
                if (network.equals(XorCipher.xorDecode(new byte[]{}, ""))) {
                    index = 13;
                    break;
                }
                index = -1;
                break;
            case -792031545:
                if (network.equals(XorCipher.xorDecode(new byte[]{}, ""))) {
                    index = 4;
                    break;
                }
                index = -1;
                break;
            case -513187163:
                if (network.equals(XorCipher.xorDecode(new byte[]{}, ""))) {
                    index = 2;
                    break;
                }
                index = -1;
                break;
            case 2336756:
                if (network.equals(XorCipher.xorDecode(new byte[]{}, ""))) {
                    index = 10;
                    break;
                }
                index = -1;
                break;
            case 2390490:
                if (network.equals(XorCipher.xorDecode(new byte[]{}, ""))) {
                    index = 11;
                    break;
                }
                index = -1;
                break;
            case 2424269:
                if (network.equals(XorCipher.xorDecode(new byte[]{}, ""))) {
                    index = 14;
                    break;
                }
                index = -1;
                break;
            case 2581482:
                if (network.equals(XorCipher.xorDecode(new byte[]{}, ""))) {
                    index = 18;
                    break;
                }
                index = -1;
                break;
            case 63078704:
                if (network.equals(XorCipher.xorDecode(new byte[]{}, ""))) {
                    index = 24;
                    break;
                }
                index = -1;
                break;
            case 82545010:
                if (network.equals(XorCipher.xorDecode(new byte[]{}, ""))) {
                    index = 25;
                    break;
                }
                index = -1;
                break;
            case 149942051:
                if (network.equals(XorCipher.xorDecode(new byte[]{}, ""))) {
                    index = 9;
                    break;
                }
                index = -1;
                break;
            case 561774310:
                if (network.equals(XorCipher.xorDecode(new byte[]{}, ""))) {
                    index = 3;
                    break;
                }
                index = -1;
                break;
            case 822154038:
                if (network.equals(XorCipher.xorDecode(new byte[]{}, ""))) {
                    index = 6;
                    break;
                }
                index = -1;
                break;
            case 1214795319:
                if (network.equals(XorCipher.xorDecode(new byte[]{}, ""))) {
                    index = 0;
                    break;
                }
                index = -1;
                break;
            // This case is the only one that breaks without assigning index, so a confirmed match
            // keeps the starting value 15. That is why index starts at 15 rather than -1: such a
            // name reaches case 15 below, and every other path sets index explicitly.
            case 1536087374:
                if (network.equals(XorCipher.xorDecode(new byte[]{}, ""))) {
                    break;
                }
                index = -1;
                break;
            case 1550256801:
                if (network.equals(XorCipher.xorDecode(new byte[]{}, ""))) {
                    index = 28;
                    break;
                }
                index = -1;
                break;
            case 1553154373:
                if (network.equals(XorCipher.xorDecode(new byte[]{}, ""))) {
                    index = 20;
                    break;
                }
                index = -1;
                break;
            case 2015979731:
                if (network.equals(XorCipher.xorDecode(new byte[]{}, ""))) {
                    index = 21;
                    break;
                }
                index = -1;
                break;
            // Any name whose hash is not listed above lands here and is treated as unknown.
            default:
                index = -1;
                break;
        }
        // The first switch yields the indexes 0 through 29, each produced by exactly one matched
        // name, so each known name maps to one fixed standard label. For example, a name confirmed
        // under hash 1214795319 gets index 0 and returns the case 0 label.
        switch (index) {
            case 0:
                return XorCipher.xorDecode(new byte[]{}, "");
            case 1:
                return XorCipher.xorDecode(new byte[]{}, "");
            case 2:
                return XorCipher.xorDecode(new byte[]{}, "");
            case 3:
                return XorCipher.xorDecode(new byte[]{}, "");
            case 4:
                return XorCipher.xorDecode(new byte[]{}, "");
            case 5:
                return XorCipher.xorDecode(new byte[]{}, "");
            case 6:
                return XorCipher.xorDecode(new byte[]{}, "");
            case 7:
                return XorCipher.xorDecode(new byte[]{}, "");
            case 8:
                return XorCipher.xorDecode(new byte[]{}, "");
            case 9:
                return XorCipher.xorDecode(new byte[]{}, "");
            case 10:
                return XorCipher.xorDecode(new byte[]{}, "");
            case 11:
                return XorCipher.xorDecode(new byte[]{}, "");
            case 12:
                return XorCipher.xorDecode(new byte[]{}, "");
            case 13:
                return XorCipher.xorDecode(new byte[]{}, "");
            case 14:
                return XorCipher.xorDecode(new byte[]{}, "");
            case 15:
                return XorCipher.xorDecode(new byte[]{}, "");
            case 16:
                return XorCipher.xorDecode(new byte[]{}, "");
            case 17:
                return XorCipher.xorDecode(new byte[]{}, "");
            case 18:
                return XorCipher.xorDecode(new byte[]{}, "");
            case 19:
                return XorCipher.xorDecode(new byte[]{}, "");
            case 20:
                return XorCipher.xorDecode(new byte[]{}, "");
            case 21:
                return XorCipher.xorDecode(new byte[]{}, "");
            case 22:
                return XorCipher.xorDecode(new byte[]{}, "");
            case 23:
                return XorCipher.xorDecode(new byte[]{}, "");
            case 24:
                return XorCipher.xorDecode(new byte[]{}, "");
            case 25:
                return XorCipher.xorDecode(new byte[]{}, "");
            case 26:
                return XorCipher.xorDecode(new byte[]{}, "");
            case 27:
                return XorCipher.xorDecode(new byte[]{}, "");
            case 28:
                return XorCipher.xorDecode(new byte[]{}, "");
            case 29:
                return XorCipher.xorDecode(new byte[]{}, "");
            // An unrecognised name is logged as an error, with the raw name appended to the
            // message. It is then returned unchanged, so callers still get a non-null label to
            // report. The exception is a null input, which has already failed at hashCode.
            default: {
                Log.e(logTag, XorCipher.xorDecode(new byte[]{}, "") + network);
                return network;
            }
        }
    }

    /**
     * 上报广告收益数据
     * 
     * @param adFormat 广告格式
     * @param adPlatform 广告平台
     * @param ad 广告对象（MaxAd）
     */
    public static void reportRevenue(final String adFormat, final String adPlatform, final Object ad) {
        // A non-MaxAd object throws ClassCastException here. A null ad passes the cast but then
        // fails in trackRevenue at ad.getNetworkName(), before anything is reported.
        trackRevenue(adFormat, adPlatform, (MaxAd) ad);
    }

    /**
     * 核心收益追踪方法
     * 
     * @param adFormat 广告格式
     * @param adPlatform 广告平台
     * @param ad 广告对象
     */
    public static void trackRevenue(String adFormat, String adPlatform, MaxAd ad) {
        // 标准化广告平台名称
        String normalizedNetwork = normalizeNetwork(ad.getNetworkName());
        
        // 详细收益事件上报
        EventTracker.logRevenueDetailed(
            XorCipher.xorDecode(new byte[]{}, ""), 
            adPlatform, 
            ad.getAdUnitId(), 
            XorCipher.xorDecode(new byte[]{}, ""), 
            adFormat, 
            ad.getRevenue(), 
            XorCipher.xorDecode(new byte[]{}, ""), 
            ad.getAdUnitId(), 
            normalizedNetwork, 
            ad.getNetworkPlacement()
        );
        
        // 通用收益事件上报
        sendRevenueEvent(adPlatform, adFormat, normalizedNetwork);
        
        // 收益日志上报（仅针对特定广告格式）
        try {
            // TextUtils.equals accepts null on either side, so a null adFormat just skips this
            // block instead of throwing. Only this step is wrapped in try; an exception from the
            // detailed log or from sendRevenueEvent propagates and this block never runs. Any
            // exception here, such as a JSONException from put, is silently dropped, so the
            // reports already sent stand.
            if (TextUtils.equals(adFormat, XorCipher.xorDecode(new byte[]{}, ""))) {
                JSONObject data = new JSONObject();
                // The payload carries two keys: the caller's platform string and the ad's revenue,
                // stored as the double returned by getRevenue.
                data.put(XorCipher.xorDecode(new byte[]{}, ""), adPlatform);
                data.put(XorCipher.xorDecode(new byte[]{}, ""), ad.getRevenue());
                // The JSON is passed as its string form, not as the object. Unlike the detailed
                // event above, it omits the normalized network.
                MediationCore.reportRevenue(data.toString());
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 发送收益事件
     * 
     * @param adPlatform 广告平台
     * @param adFormat 广告格式
     * @param network 标准化后的网络平台名称
     */
    private static void sendRevenueEvent(String adPlatform, String adFormat, String network) {
        ignore(adFormat, adPlatform);
        // The event name joins platform and format around a fixed decoded separator. With platform
        // P and format F, the name is P, then the separator, then F. A null platform or format
        // becomes the text "null" through string concatenation rather than throwing.
        String eventName = adPlatform + XorCipher.xorDecode(new byte[]{}, "") + adFormat;

        // AppsFlyer事件上报
        try {
            // Each of the two calls has its own try, so a failure in this one still lets the next
            // run. A failure here prints its stack trace and is not passed to trackRevenue.
            com.appsflyer.e_2.b(eventName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 附带平台名称的事件上报
        try {
            // Sends the same event name as above, together with the normalized network label from
            // normalizeNetwork. Its failures are also printed and swallowed, so sendRevenueEvent
            // never throws from either call.
            k_2.a(com.appsflyer.b.c(), eventName, network);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void ignore(String adFormat, String adPlatform) {
    }
}
