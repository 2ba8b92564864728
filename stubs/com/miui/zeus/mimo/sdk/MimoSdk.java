// Stand-in for the Mimo ad SDK entry: init succeeds at once.
package com.miui.zeus.mimo.sdk;

import android.content.Context;

import com.miui.zeus.mimo.sdk.api.IMimoSdkListener;

public class MimoSdk {
    public static void init(Context context, String appId, String appKey, String appToken, IMimoSdkListener listener) {
        listener.onSdkInitSuccess();
    }
}
