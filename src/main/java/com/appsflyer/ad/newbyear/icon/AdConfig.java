/*
 * Holds one ad's settings as public fields, read by the icon, the tap handler, the H5 page header
 * and its reward countdown.
 */
package com.appsflyer.ad.newbyear.icon;

public class AdConfig {
    public String actionType;   // 点击行为类型
    public String url;          // 外链地址（可空）
    public String storeUrl = "";     // 商店地址 / H5页面地址（可空）
    public String imageUrl;     // 图标地址
    public String title;

    public int priority;
    public long expireSeconds;
    public String layoutMode;
    public String adName;
    public long rewardSeconds;  // H5落地页内部倒计时（秒）；<=0 表示不启用
}
