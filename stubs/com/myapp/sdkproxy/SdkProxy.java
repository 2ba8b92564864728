// Stand-in for the SDK proxy host's app info: reads assets/myapp/myapp_info and keeps set values.
package com.myapp.sdkproxy;

import android.content.Context;

import com.cylaza.sdk.utils.Config;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public class SdkProxy {
    // The application ISdkClient.onCreate(Application) received.
    static Context application;
    private static Map<String, String> info = new HashMap<String, String>();

    /** The value at key, split by sep, in myapp_info (a value set with setAppInfo wins); null when absent. */
    public static String getAppInfo(String sep, String key) {
        if (info.containsKey(key)) {
            return info.get(key);
        }
        try {
            InputStream is = application.getAssets().open("myapp/myapp_info");
            try {
                String text = new Scanner(is, "UTF-8").useDelimiter("\\A").next();
                return new Config(text).get(key.replace(sep, "."));
            } finally {
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void setAppInfo(String key, String value) {
        info.put(key, value);
    }

    public static String getPayProvider(Context context) {
        return info.get("provider");
    }

    /** No pay policies are configured here. */
    public static String getPayPolicies(Context context) {
        return null;
    }
}
