// Stand-in for the SDK proxy host's plug-in base class: the hooks a channel SDK client overrides.
package com.myapp.sdkproxy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public abstract class ISdkClient {

    public void onCreate(Application application) {
        SdkProxy.application = application;
    }

    public void attachBaseContext(Application application, Context base) {
    }

    public void init(Activity activity) {
    }

    public void onCreate(Activity activity) {
    }

    public void onDestroy() {
    }

    public void onExit(Activity activity, OnExitListener onExitListener) {
    }

    public void pay(Activity activity, String id, PayOrder payOrder, OnPayListener onPayListener) {
    }

    public void loadBannerAd(Activity activity, AdPosition adPosition, OnAdListener onAdListener) {
    }

    public boolean isBannerAdLoaded(Activity activity) {
        return false;
    }

    public void showBannerAd(Activity activity) {
    }

    public void hideBannerAd(Activity activity) {
    }

    public void destroyBannerAd(Activity activity) {
    }

    public void loadInterstitialAd(Activity activity, OnAdListener onAdListener) {
    }

    public boolean isInterstitialAdLoaded(Activity activity) {
        return false;
    }

    public void showInterstitialAd(Activity activity) {
    }

    public void destroyInterstitialAd(Activity activity) {
    }

    public void loadRewardVideoAd(Activity activity, OnAdListener onAdListener) {
    }

    public boolean isRewardVideoAdLoaded(Activity activity) {
        return false;
    }

    public void showRewardVideoAd(Activity activity) {
    }

    public void destroyRewardVideoAd(Activity activity) {
    }
}
