// Stand-in for the Xiaomi push client: records the registration instead of registering.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    /** The last registration, null until registerPush is called. */
    public static String appId;
    public static String appKey;

    public static void registerPush(Context context, String appId, String appKey) {
        MiPushClient.appId = appId;
        MiPushClient.appKey = appKey;
    }
}
