/*
 * Adapter that plugs the Mi game SDK, the Mimo ad SDK and Mi push into the proxy's ISdkClient
 * contract. When the application is created it reads a JSON config asset, takes the "mi" appid and
 * appkey from its "config.ability.fee" entry, and initialises the game SDK and the ad SDK, plus
 * push registration in the main process only. Activity-level and ad calls are forwarded unchanged
 * to the static App and Ads helpers, so init must run before pay or onDestroy depend on App's
 * saved state.
 */
package com.cylaza.sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.cylaza.sdk.utils.Config;
import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.api.IMimoSdkListener;
import com.myapp.sdkproxy.AdPosition;
import com.myapp.sdkproxy.ISdkClient;
import com.myapp.sdkproxy.OnAdListener;
import com.myapp.sdkproxy.OnExitListener;
import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.PayOrder;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.json.JSONObject;

public class SdkClient extends ISdkClient {
    /**
     * Saved in onCreate(Application); shouldInit and readMyappInfo read it, so both need that call
     * to have run first.
     */
    private static Application _app = null;
    /**
     * Filled from the config in onCreate(Application) and reused by reInitPush; stays null if the
     * config could not be read.
     */
    private static String APP_ID;
    private static String APP_KEY;

    @Override
    public void onCreate(Application application) {
        super.onCreate(application);
        _app = application;
        Log.e("Sdk", "onCreate");
        try {
            Config config = readMyappInfo();
            if(config != null) {
                // The fee entry is itself a JSON string; getJSONObject("mi") throws when that key
                // is absent, which skips all SDK setup through the catch below, while a missing
                // appid or appkey becomes an empty string.
                JSONObject json_ability = new JSONObject(config.get("config.ability.fee"));
                APP_ID = json_ability.getJSONObject("mi").optString("appid", "");
                APP_KEY = json_ability.getJSONObject("mi").optString("appkey", "");
                MiAppInfo appInfo = new MiAppInfo();
                appInfo.setAppId(APP_ID);
                appInfo.setAppKey(APP_KEY);
                MiCommplatform.Init(application, appInfo);

                //mimo_sdk
                MimoSdk.init(application, APP_ID, "fake_app_key", "fake_app_token", new IMimoSdkListener() {
                    @Override
                    public void onSdkInitSuccess() {
                        // Ads.ready is called only after a successful ad SDK init; a failure is
                        // only logged.
                        Log.e("Sdk", "onSdkInitSuccess");
                        Ads.ready();
                    }

                    @Override
                    public void onSdkInitFailed() {
                        Log.e("Sdk", "onSdkInitFailed");
                    }
                });

                //mipush
                if (shouldInit()) {
                    // Push registration runs only when shouldInit finds this is the main process,
                    // so other processes of the same app skip it.
                    reInitPush(application);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void attachBaseContext(Application application, Context base) {
        super.attachBaseContext(application, base);
    }

    @Override
    public void init(Activity activity) {
        // App.init runs before Ads.init and stores the activity that the no-argument onDestroy
        // later relies on.
        App.init(activity);
        Ads.init(activity);
    }

    @Override
    public void onCreate(Activity activity) {
        App.onCreate(activity);
        Ads.onCreate(activity);
    }

    @Override
    public void onDestroy() {
        // Relies on the activity App saved in init, since this override receives none.
        App.onDestroy();
        Ads.onDestroy();
    }

    @Override
    public void onExit(Activity activity, OnExitListener onExitListener) {
        App.onExit(activity, onExitListener);
    }

    @Override
    public void pay(Activity activity, String id, PayOrder payOrder, OnPayListener onPayListener) {
        App.pay(activity, id, payOrder, onPayListener);
    }

    @Override
    public void loadBannerAd(Activity activity, AdPosition adPosition, OnAdListener onAdListener) {
        Ads.loadBannerAd(activity, adPosition, onAdListener);
    }

    @Override
    public boolean isBannerAdLoaded(Activity activity) {
        return Ads.isBannerAdLoaded(activity);
    }

    @Override
    public void showBannerAd(Activity activity) {
        Ads.showBannerAd(activity);
    }

    @Override
    public void hideBannerAd(Activity activity) {
        Ads.hideBannerAd(activity);
    }

    @Override
    public void destroyBannerAd(Activity activity) {
        Ads.destroyBannerAd(activity);
    }

    @Override
    public void loadInterstitialAd(Activity activity, OnAdListener onAdListener) {
        Ads.loadInterstitialAd(activity, onAdListener);
    }

    @Override
    public boolean isInterstitialAdLoaded(Activity activity) {
        return Ads.isInterstitialAdLoaded(activity);
    }

    @Override
    public void showInterstitialAd(Activity activity) {
        Ads.showInterstitialAd(activity);
    }

    @Override
    public void destroyInterstitialAd(Activity activity) {
        Ads.destroyInterstitialAd(activity);
    }

    @Override
    public void loadRewardVideoAd(Activity activity, OnAdListener onAdListener) {
        Ads.loadRewardVideoAd(activity, onAdListener);
    }

    @Override
    public boolean isRewardVideoAdLoaded(Activity activity) {
        return Ads.isRewardVideoAdLoaded(activity);
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        Ads.showRewardVideoAd(activity);
    }

    @Override
    public void destroyRewardVideoAd(Activity activity) {
        Ads.destroyRewardVideoAd(activity);
    }

    /**
     * Returns true only when the running process with this pid is named exactly like the package,
     * i.e. the main process; a process started under any other name returns false.
     */
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) _app.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = _app.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Registers with Mi push using the ids read in onCreate(Application) and the application
     * context of ctx.
     */
    public static void reInitPush(Context ctx) {
        MiPushClient.registerPush(ctx.getApplicationContext(), APP_ID, APP_KEY);
    }

    /**
     * Reads the whole "myapp/myapp_info" asset as text in 1024-char chunks using the platform
     * default charset and wraps it in a Config; any exception is printed and yields null, which
     * makes onCreate skip all SDK setup.
     */
    private Config readMyappInfo() {
        InputStream is = null;
        try {
            is = _app.getAssets().open("myapp/myapp_info");
            if (is != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(is);
                StringBuffer sb = new StringBuffer();
                char[] b = new char[1024];
                int len;
                // read returns -1 at the end of the stream, which ends the loop.
                while ((len = inputStreamReader.read(b)) > 0) {
                    sb.append(b, 0, len);
                }
                inputStreamReader.close();
                return new Config(sb.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
