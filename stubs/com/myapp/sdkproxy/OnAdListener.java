// Stand-in for the SDK proxy host's ad callback.
package com.myapp.sdkproxy;

public interface OnAdListener {
    void onAdLoaded();

    void onAdStarted();

    void onAdOpening();

    void onAdOpened();

    void onAdCompleted();

    void onAdClosed();

    void onAdLeavingApplication();

    void onAdFailed(String message);

    void onAdRewarded(String key, float value);
}
