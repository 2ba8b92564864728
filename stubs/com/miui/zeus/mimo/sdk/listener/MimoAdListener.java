// Stand-in for the Mimo ad callback.
package com.miui.zeus.mimo.sdk.listener;

public interface MimoAdListener {
    void onAdLoaded(int count);

    void onStimulateSuccess();

    void onAdFailed(String message);

    void onAdPresent();

    void onAdClick();

    void onAdDismissed();
}
