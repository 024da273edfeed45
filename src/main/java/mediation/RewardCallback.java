package mediation;

public interface RewardCallback {
    void onAdShown(AdInfo2 adInfo2);

    void onAdRewarded(AdInfo2 adInfo2);

    void onAdClosed(AdInfo2 adInfo2);

    void onAdError(AdInfo2 adInfo2);
}
