/*
 * Wraps an ad SDK's banner, interstitial and rewarded-video workers behind static methods that
 * game code calls with an Activity. onCreate must run first: it builds the main-looper Handler
 * that most public methods post to, reads the three placement ids from the app config JSON, and on
 * Android M and later asks for READ_PHONE_STATE. Each ad kind follows the same cycle: a load
 * method creates a worker, its listener sets a loaded flag that the is...Loaded getters return, a
 * show method displays it, and a destroy method recycles it. The static isAdShow flag is shared by
 * the interstitial and reward callbacks and keeps interstitials off screen while either kind is
 * showing. Until ready() is called, the load methods and showBannerAd(Activity) repost themselves
 * every second.
 */
package com.cylaza.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.ad.IRewardVideoAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.myapp.sdkproxy.AdPosition;
import com.myapp.sdkproxy.OnAdListener;
import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.SdkProxy;
import com.xiaomi.ad.common.pojo.AdType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Ads {
    private static String TAG = "Ads";
    /**
     * Set only by ready() and never reset. While it is false, loadBannerAd,
     * showBannerAd(Activity), loadInterstitialAd and loadRewardVideoAd each reschedule themselves
     * 1000 ms later on _handler instead of running.
     */
    private static boolean isReady = false;

    // banner
    private static IAdWorker mBannerAd; // 横幅
    /**
     * The inflated banner_ad_layout view laid over the activity content. It is null when no banner
     * is attached, or after the close, failure or dismiss handlers have cleared it. showBannerAd
     * and hideBannerAd act only while it is non-null.
     */
    private static View mBannerContainer;
    /**
     * loadBannerAd sets this true as soon as a placement id exists, before any load result, and
     * again in onAdLoaded. It is set false only at the start of each loadBannerAd run.
     */
    private static boolean mIsBannerAdLoaded;

    /**
     * Set by onAdPresent and cleared by onAdDismissed in both the interstitial and reward
     * listeners. Banner callbacks never touch it. While it is true, both initInterstitialAd and
     * showInterstitialAd skip showing.
     */
    private static boolean isAdShow = false; // 是否正弹出广告
    /**
     * Stored by onCreate and nulled by onDestroy. Every other method works with the Activity
     * passed to it.
     */
    private static Activity _activity;
    /**
     * Bound to the activity's main looper in onCreate. Any method that posts to it throws
     * NullPointerException if onCreate has not run yet.
     */
    private static Handler _handler;
    /**
     * Read from mi.bannerad_posid in the config. It is "" when that key is absent and stays null
     * when the config read fails; TextUtils.isEmpty treats both as "no banner placement".
     */
    private static String mBannerAd_PosId;

    /**
     * The request code passed to requestPermissions. The activity's onRequestPermissionsResult
     * receives 100 with the result; this class does not read that result.
     */
    private static final int REQUEST_PERMISSIONS_CODE = 100;
    /**
     * Collects permissions that are still missing and is never cleared. If onCreate runs twice
     * while the permission is still denied, the list holds READ_PHONE_STATE twice and the request
     * array repeats it.
     */
    private static List<String> mNeedRequestPMSList = new ArrayList<String>();

    private static boolean isLoadAndShow = false;

    /**
     * Wall-clock milliseconds of the last banner dismissal reported to loadBannerAd's listener. It
     * starts at 0, so the first showBannerAd call is never throttled.
     */
    private static long lastBannerCloseTime = 0;

    /**
     * Lets deferred calls proceed. Each method already waiting runs normally on its next retry,
     * which comes at most 1000 ms later.
     */
    public static void ready() {
        isReady = true;
    }

    public static void init(Activity activity) {
    }

    /**
     * Must run before any method that uses _handler. It also fills the three placement ids that
     * every load path checks for emptiness.
     */
    public static void onCreate(final Activity activity) {
        _activity = activity;
        _handler = new Handler(_activity.getMainLooper());

        try {
            // The config string is expected to hold an object "mi" with interstitialad_posid,
            // rewardvideoad_posid and bannerad_posid. optString returns "" for a missing key.
            // getJSONObject throws JSONException rather than returning null when "mi" is absent,
            // and the catch then leaves all three ids at their previous values (null at first).
            JSONObject obj = new JSONObject(SdkProxy.getAppInfo(".", "config.ability.fee"));
            if (obj != null) {
                if (obj.getJSONObject("mi") != null) {
                    mInterstitialAd_PosId = obj.getJSONObject("mi").optString("interstitialad_posid", "");
                    mRewardVideoAd_PosId = obj.getJSONObject("mi").optString("rewardvideoad_posid", "");
                    mBannerAd_PosId = obj.getJSONObject("mi").optString("bannerad_posid", "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Runtime permission requests exist only from API 23. Below that level, permissions
            // are granted at install. The separate try means an exception here is only printed,
            // and the ids read above are kept.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkAndRequestPermissions(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    /**
     * Each recycle has its own try, so one failing worker does not stop the others from being
     * recycled. isReady, isAdShow and the three loaded flags keep their values, so the is...Loaded
     * getters can still return true afterwards.
     */
    public static void onDestroy() {
        if (mBannerAd != null) {
            try {
                mBannerAd.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mInterstitialAd != null) {
            try {
                mInterstitialAd.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(mRewardVideoAd != null){
            try{
                mRewardVideoAd.recycle();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Nothing static keeps the destroyed activity: its pending retries, views and workers go.
        _handler.removeCallbacksAndMessages(null);
        _activity = null;
        mBannerContainer = null;
        mAlertDialog = null;
        mBannerAd = null;
        mInterstitialAd = null;
        mRewardVideoAd = null;
    }

    public static void showBannerAd(final Activity activity, final AdPosition position) {
        // Builds a fresh banner on the main thread with the configured id and the given position.
        // Unlike showBannerAd(Activity), it neither waits for isReady nor applies the 60-second
        // close throttle.
        _handler.post(new Runnable() {
            @Override
            public void run() {
                bannerAd(activity, mBannerAd_PosId, position);
            }
        });
    }

    /**
     * Public entry that loads an interstitial and shows it as soon as it arrives. It is skipped
     * while App.isPaying is set; the private overload checks that flag again, along with an empty
     * id and an ad already on screen.
     */
    public static void initInterstitialAd(Activity activity) {
        if (!isPaying()) {
            initInterstitialAd(activity, mInterstitialAd_PosId);
        }
    }

    /**
     * The confirmation dialog built by rewardVideoAd and shown from that worker's onAdLoaded.
     * onDestroy drops the reference.
     */
    private static AlertDialog mAlertDialog;
    private static String mInterstitialAd_PosId;
    private static String mRewardVideoAd_PosId;
    private static IAdWorker mInterstitialAd;

    /**
     * Ensures onVideoComplete grants at most one reward per worker. Both reward paths reset it to
     * false before creating a new worker.
     */
    private static boolean isReward = false;

    private static IRewardVideoAdWorker mRewardVideoAd;
    /**
     * The interstitial and reward flags are set false at the start of each load request and true
     * in onAdLoaded. Showing the ad never clears them, so they stay true after display until the
     * next load call.
     */
    private static boolean mIsInterstitialAdLoaded;
    private static boolean mIsRewardVideoAdLoaded;

    /**
     * Told of success on the first video completion, of failure when showing or creating the
     * reward ad throws, and of cancellation when the dialog's negative button is pressed. Every
     * use checks it for null first.
     */
    private static OnPayListener myListener;


    private static void initInterstitialAd(final Activity activity, final String pos_id) {
        // With an empty id, an active payment or an ad on screen, it returns before touching the
        // existing worker.
        if (TextUtils.isEmpty(pos_id)) {
            return;
        }
        if (isPaying() || isAdShow) {
            return;
        }

        try {
            // The interstitial is attached to the decor view so it covers the whole window. This
            // overload shows the ad as soon as it loads, unlike loadInterstitialAd, which waits
            // for showInterstitialAd. The worker made before is recycled first.
            if (mInterstitialAd != null) {
                mInterstitialAd.recycle();
            }
            mInterstitialAd = AdWorkerFactory.getAdWorker(activity, ((ViewGroup) activity.getWindow().getDecorView()), new MimoAdListener() {
                @Override
                public void onAdLoaded(int i) {
                    // Hands show() to the activity's UI thread. runOnUiThread runs it at once if
                    // the callback is already on that thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                mInterstitialAd.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void onStimulateSuccess() {

                }

                @Override
                public void onAdFailed(String s) {

                }

                @Override
                public void onAdPresent() {
                    // While this stays true, later initInterstitialAd and showInterstitialAd calls
                    // do nothing until onAdDismissed clears it.
                    isAdShow = true;
                }

                @Override
                public void onAdClick() {

                }

                @Override
                public void onAdDismissed() {
                    isAdShow = false;
                }
            }, AdType.AD_INTERSTITIAL);
            // Starts the asynchronous request; the result arrives in onAdLoaded or onAdFailed.
            // onAdFailed is empty here, so a failed request simply leaves nothing shown.
            mInterstitialAd.load(pos_id);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 激励视频广告
    private static void rewardVideoAd(final Activity activity, final String pos_id) {
        // Flow on the UI thread: reset isReward, create a worker for pos_id, attach the listener,
        // start load(), then build the dialog. When loading finishes, the dialog asks the user
        // whether to watch. Unlike initInterstitialAd, this only logs isPaying and isAdShow and
        // does not check them.
        Log.e(TAG, "rewardVideoAd pos_id=" + pos_id + ", isPaying=" + isPaying() + ", isAdShow=" + isAdShow);
        if (TextUtils.isEmpty(pos_id)) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    isReward = false;

                    mRewardVideoAd = AdWorkerFactory.getRewardVideoAdWorker(activity, pos_id, AdType.AD_REWARDED_VIDEO);
                    mRewardVideoAd.setListener(new MimoRewardVideoListener() {
                        @Override
                        public void onAdLoaded(int i) {
                            // Shows the confirmation dialog assigned after load() below. The
                            // user's choice there decides whether the video plays.
                            mAlertDialog.show();
                        }

                        @Override
                        public void onStimulateSuccess() {

                        }

                        @Override
                        public void onAdFailed(String s) {

                        }

                        @Override
                        public void onAdPresent() {
                            isAdShow = true;
                        }

                        @Override
                        public void onAdClick() {

                        }

                        @Override
                        public void onAdDismissed() {
                            isAdShow = false;
                        }

                        @Override
                        public void onVideoStart() {

                        }

                        @Override
                        public void onVideoPause() {

                        }

                        @Override
                        public void onVideoComplete() {
                            // The first completion pays out through onPaySuccess; any later
                            // completions on the same worker are ignored because isReward stays
                            // true.
                            if (!isReward) {
                                isReward = true;

                                if (myListener != null) {
                                    myListener.onPaySuccess();
                                }
                            }
                        }
                    });

                    mRewardVideoAd.load();

                    // Because the dialog is not cancelable, neither the back key nor a touch
                    // outside it dismisses it, so the user must press one of the two buttons. The
                    // positive button plays the video and the negative button reports
                    // cancellation.
                    mAlertDialog = new AlertDialog.Builder(activity).setCancelable(false).setTitle("获取奖励").setMessage("观看视频、重新获取奖励？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        // If show() throws, the failure is reported as
                                        // onPayFailure with code -1 and isAdShow is cleared, but
                                        // only when myListener is set. The dialog is dismissed
                                        // whether or not the video started.
                                        mRewardVideoAd.show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        if (myListener != null) {
                                            myListener.onPayFailure(-1, e.getMessage());
                                            isAdShow = false;
                                        }
                                    }
                                    dialog.dismiss();
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (myListener != null) {
                                        myListener.onPayCanceled();
                                    }
                                }
                            }).create();

                } catch (Exception e) {
                    // Any exception while creating the worker or the dialog is reported as
                    // onPayFailure with code -1.
                    e.printStackTrace();
                    if (myListener != null) {
                        myListener.onPayFailure(-1, e.getLocalizedMessage());
                    }
                }
            }
        });
    }


    // 横幅广告
    // Each banner-building method inflates its own container and replaces the mBannerContainer
    // and mBannerAd fields shared by the close and dismiss handlers.
    private static void bannerAd(final Activity activity, final String pos_id, AdPosition position) {
        Log.e(TAG, "bannerAd pos_id=" + pos_id + ", isPaying=" + isPaying() + ", isAdShow=" + isAdShow);
        if (TextUtils.isEmpty(pos_id)) {
            return;
        }
        // Removing the earlier banner first means this call leaves at most one of its containers
        // attached.
        removeBanner();
        try {
            LayoutInflater inflater = LayoutInflater.from(activity);
            // getIdentifier resolves the layout and the ids "ad_container" and "ad_close" by name
            // at runtime, so they must exist in the app package. A missing layout resolves to 0,
            // inflate then throws, and the catch below swallows the exception.
            mBannerContainer = inflater.inflate(activity.getResources().getIdentifier("banner_ad_layout", "layout", activity.getPackageName()), null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = 0;
            // Any position other than AdPosition.TOP puts the banner at the bottom; for example,
            // TOP yields CENTER_HORIZONTAL | TOP.
            int vgravity = position == AdPosition.TOP ? Gravity.TOP : Gravity.BOTTOM;
            params.gravity = Gravity.CENTER_HORIZONTAL | vgravity;
            // addContentView layers the banner above the existing content instead of replacing it.
            activity.addContentView(mBannerContainer, params);
            FrameLayout container = mBannerContainer.findViewById(activity.getResources().getIdentifier("ad_container", "id", activity.getPackageName()));
            ImageButton closeBtn = mBannerContainer.findViewById(activity.getResources().getIdentifier("ad_close", "id", activity.getPackageName()));
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The handlers read the static fields rather than the views they were
                        // created with, so they act on whichever banner is current. After close,
                        // the view stays attached but GONE, and the field is null.
                        mBannerAd.recycle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mBannerContainer.setVisibility(View.GONE);
                    mBannerContainer = null;
                }
            });
            // INVISIBLE keeps the button's space in the layout while hiding it and blocking taps.
            closeBtn.setVisibility(View.INVISIBLE);
            mBannerAd = AdWorkerFactory.getAdWorker(activity, container, new MimoAdListener() {
                @Override
                public void onAdLoaded(int i) {

                }

                @Override
                public void onStimulateSuccess() {

                }

                @Override
                public void onAdFailed(String s) {
                    Log.e(TAG, s);
                    mBannerContainer.setVisibility(View.GONE);
                    mBannerContainer = null;
                }

                @Override
                public void onAdPresent() {

                }

                @Override
                public void onAdClick() {

                }

                @Override
                public void onAdDismissed() {
                    mBannerContainer.setVisibility(View.GONE);
                    mBannerContainer = null;
                }
            }, AdType.AD_BANNER);
            // Requests and displays in one step inside the ad_container frame; the listener's only
            // real work is hiding the banner on failure or dismissal.
            mBannerAd.loadAndShow(pos_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // The banner built before is taken off the content view and its worker recycled.
    private static void removeBanner() {
        if (mBannerContainer != null) {
            ((ViewGroup) mBannerContainer.getParent()).removeView(mBannerContainer);
            mBannerContainer = null;
        }
        if (mBannerAd != null) {
            try {
                mBannerAd.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void checkAndRequestPermissions(Activity activity) {
        // READ_PHONE_STATE is the only permission checked. If it is already granted, the list
        // stays empty and nothing is requested.
        boolean granted = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        if (!granted) {
            mNeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (mNeedRequestPMSList.size() != 0) {
            // toArray fills the presized array, which becomes the permission list shown in the
            // system prompt.
            String[] temp = new String[mNeedRequestPMSList.size()];
            mNeedRequestPMSList.toArray(temp);
            ActivityCompat.requestPermissions(activity, temp, REQUEST_PERMISSIONS_CODE);
        }

    }

    private static boolean hasNecessaryPMSGranted(Activity activity) {
        // Performs the same READ_PHONE_STATE check as checkAndRequestPermissions and returns true
        // once the permission is granted.
        return ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean isPaying() {
        // While App.isPaying is true, both initInterstitialAd overloads and showInterstitialAd do
        // nothing. The banner and reward paths only log it.
        return App.isPaying;
    }

    public static void loadBannerAd(final Activity activity, final AdPosition position, final OnAdListener listener) {
        // Prepares a banner without fetching it. The worker is created here, but no request is
        // made; the first request comes from showBannerAd's loadAndShow, so listener callbacks
        // arrive only after that.
        Log.e(TAG, "loadBannerAd isReady=" + isReady);
        if (!isReady) {
            _handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadBannerAd(activity, position, listener);
                }
            }, 1000);
            return;
        }
        _handler.post(new Runnable() {
            @Override
            public void run() {
                mIsBannerAdLoaded = false;

                if (TextUtils.isEmpty(mBannerAd_PosId)) {
                    return;
                }
                // Set before any load result, so isBannerAdLoaded returns true once a worker is
                // being built for a non-empty id.
                mIsBannerAdLoaded = true;

                // Cleared because the new worker has not run loadAndShow yet, so the next
                // showBannerAd must start a request.
                isLoadAndShow = false;

                removeBanner();
                try {
                    LayoutInflater inflater = LayoutInflater.from(activity);
                    mBannerContainer = inflater.inflate(activity.getResources().getIdentifier("banner_ad_layout", "layout", activity.getPackageName()), null);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    params.topMargin = 0;
                    int vgravity = position == AdPosition.TOP ? Gravity.TOP : Gravity.BOTTOM;
                    params.gravity = Gravity.CENTER_HORIZONTAL | vgravity;
                    activity.addContentView(mBannerContainer, params);
                    FrameLayout container = mBannerContainer.findViewById(activity.getResources().getIdentifier("ad_container", "id", activity.getPackageName()));
                    ImageButton closeBtn = mBannerContainer.findViewById(activity.getResources().getIdentifier("ad_close", "id", activity.getPackageName()));
                    closeBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Unlike onAdDismissed, closing through this button records no
                                // close time. It also nulls the container, so showBannerAd does
                                // nothing until loadBannerAd builds a new banner.
                                mBannerAd.recycle();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            mBannerContainer.setVisibility(View.GONE);
                            mBannerContainer = null;
                        }
                    });
                    closeBtn.setVisibility(View.INVISIBLE);
                    mBannerAd = AdWorkerFactory.getAdWorker(activity, container, new MimoAdListener() {
                        @Override
                        public void onAdLoaded(int i) {
                            Log.e(TAG, "banner onAdReady " + i);
                            mIsBannerAdLoaded = true;
                            if (listener != null) {
                                listener.onAdLoaded();
                            }
                        }

                        @Override
                        public void onStimulateSuccess() {

                        }

                        @Override
                        public void onAdFailed(String s) {
                            Log.e(TAG, "banner onAdFailed " + s);
                            isLoadAndShow = false;
                            if (listener != null) {
                                listener.onAdFailed(s);
                            }
                        }

                        @Override
                        public void onAdPresent() {
                            Log.e(TAG, "banner onAdShow");
                            if (listener != null) {
                                listener.onAdOpened();
                            }
                        }

                        @Override
                        public void onAdClick() {

                        }

                        @Override
                        public void onAdDismissed() {
                            Log.e(TAG, "banner onAdClose");
                            isLoadAndShow = false;
                            // Starts the 60-second window during which showBannerAd(Activity)
                            // returns without doing anything.
                            lastBannerCloseTime = System.currentTimeMillis();
                        }
                    }, AdType.AD_BANNER);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static boolean isBannerAdLoaded(Activity activity) {
        // Returns the stored flag; the activity argument is not used.
        return mIsBannerAdLoaded;
    }

    public static void showBannerAd(final Activity activity) {
        Log.e(TAG, "showBannerAd isReady=" + isReady);
        if (!isReady) {
            _handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showBannerAd(activity);
                }
            }, 1000);
            return;
        }
        // The throttle is checked when the call is made, or on each retry while waiting for
        // isReady. Example: after a dismissal at 100000 ms, a call at 130000 ms gives 30000 <
        // 60000 and is ignored, while a call at 161000 ms gives 61000 and proceeds.
        if (System.currentTimeMillis() - lastBannerCloseTime < 60000) {
            return;
        }
        _handler.post(new Runnable() {
            @Override
            public void run() {
                if (mBannerContainer != null) {
                    // Restores a banner that hideBannerAd made INVISIBLE or a handler set GONE, as
                    // long as the field still refers to it.
                    if (mBannerContainer.getVisibility() != View.VISIBLE) {
                        mBannerContainer.setVisibility(View.VISIBLE);
                    }
                    // isLoadAndShow keeps a second loadAndShow from starting while one is in
                    // effect. It is cleared on dismissal, on a failed request, when loadAndShow
                    // throws, and when loadBannerAd builds a new banner.
                    if (isLoadAndShow == false) {
                        try {
                            isLoadAndShow = true;
                            mBannerAd.loadAndShow(mBannerAd_PosId);
                        } catch (Exception e) {
                            e.printStackTrace();
                            isLoadAndShow = false;
                        }
                    }
                }
            }
        });
    }

    public static void hideBannerAd(final Activity activity) {
        _handler.post(new Runnable() {
            @Override
            public void run() {
                if (mBannerContainer != null) {
                    // INVISIBLE keeps the container, its layout space and the worker. A later
                    // showBannerAd makes it visible again without building a new banner.
                    mBannerContainer.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    public static void destroyBannerAd(final Activity activity) {
        _handler.post(new Runnable() {
            @Override
            public void run() {
                // Recycles only the worker. The container view stays attached, and both fields
                // keep their references until removeBanner or onDestroy clears them.
                if (mBannerAd != null) {
                    try {
                        mBannerAd.recycle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public static void loadInterstitialAd(final Activity activity, final OnAdListener listener) {
        // Loads an interstitial without showing it. The caller checks isInterstitialAdLoaded or
        // waits for onAdLoaded, then calls showInterstitialAd.
        Log.e(TAG, "loadInterstitialAd isReady=" + isReady);
        if (!isReady) {
            _handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadInterstitialAd(activity, listener);
                }
            }, 1000);
            return;
        }
        _handler.post(new Runnable() {
            @Override
            public void run() {
                // Cleared first, so an empty id or a failed request leaves isInterstitialAdLoaded
                // returning false.
                mIsInterstitialAdLoaded = false;
                if (TextUtils.isEmpty(mInterstitialAd_PosId)) {
                    return;
                }
                try {
                    // Each call replaces mInterstitialAd with a new worker, recycling the old one.
                    if (mInterstitialAd != null) {
                        mInterstitialAd.recycle();
                    }
                    mInterstitialAd = AdWorkerFactory.getAdWorker(activity, ((ViewGroup) activity.getWindow().getDecorView()), new MimoAdListener() {
                        @Override
                        public void onAdLoaded(int code) {
                            Log.e(TAG, "interstitial onAdLoaded");
                            mIsInterstitialAdLoaded = true;
                            if (listener != null) {
                                listener.onAdLoaded();
                            }
                        }

                        @Override
                        public void onStimulateSuccess() {

                        }

                        @Override
                        public void onAdFailed(String errMsg) {
                            Log.e(TAG, "interstitial onAdFailed:errMsg=" + errMsg);
                            if (listener != null) {
                                listener.onAdFailed(errMsg);
                            }
                        }

                        @Override
                        public void onAdPresent() {
                            Log.e(TAG, "interstitial onAdShow");
                            // Because this also sets the shared flag, a second showInterstitialAd
                            // call made while this ad is visible does nothing.
                            isAdShow = true;
                            if (listener != null) {
                                listener.onAdOpened();
                            }
                        }

                        @Override
                        public void onAdClick() {

                        }

                        @Override
                        public void onAdDismissed() {
                            Log.e(TAG, "interstitial onAdClose");
                            isAdShow = false;
                            if (listener != null) {
                                listener.onAdClosed();
                            }
                        }
                    }, AdType.AD_INTERSTITIAL);
                    // Loads into the decor-view worker. show() is deferred until
                    // showInterstitialAd is called.
                    mInterstitialAd.load(mInterstitialAd_PosId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static boolean isInterstitialAdLoaded(Activity activity) {
        // Returns the stored flag; the activity argument is not used.
        return mIsInterstitialAdLoaded;
    }

    public static void showInterstitialAd(final Activity activity) {
        // Runs through runOnUiThread rather than _handler, so it does not wait for isReady. If no
        // worker exists yet, the NullPointerException lands in the catch and is only printed.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (!isPaying() && !isAdShow) {
                    try {
                        mInterstitialAd.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public static void destroyInterstitialAd(final Activity activity) {
        _handler.post(new Runnable() {
            @Override
            public void run() {
                // Recycles the worker but keeps the reference and leaves mIsInterstitialAdLoaded
                // unchanged.
                if (mInterstitialAd != null) {
                    try {
                        mInterstitialAd.recycle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public static void loadRewardVideoAd(final Activity activity, final OnAdListener listener) {
        // Creates a reward worker, recycling any earlier one, and starts loading. Loading,
        // display, closing and the reward are all reported to the given OnAdListener, while
        // myListener is not used on this path.
        Log.e(TAG, "loadRewardVideoAd isReady=" + isReady);
        if (!isReady) {
            _handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadRewardVideoAd(activity, listener);
                }
            }, 1000);
            return;
        }
        _handler.post(new Runnable() {
            @Override
            public void run() {
                mIsRewardVideoAdLoaded = false;
                if (TextUtils.isEmpty(mRewardVideoAd_PosId)) {
                    return;
                }
                try {
                    // Reset before the new worker exists, so its first completed video grants a
                    // reward again.
                    isReward = false;

                    if (mRewardVideoAd != null) {
                        mRewardVideoAd.recycle();
                    }
                    mRewardVideoAd = AdWorkerFactory.getRewardVideoAdWorker(activity, mRewardVideoAd_PosId, AdType.AD_REWARDED_VIDEO);
                    mRewardVideoAd.setListener(new MimoRewardVideoListener() {
                        @Override
                        public void onAdLoaded(int i) {
                            Log.e(TAG, "reward onAdSuccess");
                            mIsRewardVideoAdLoaded = true;
                            if (listener != null) {
                                listener.onAdLoaded();
                            }
                        }

                        @Override
                        public void onStimulateSuccess() {

                        }

                        @Override
                        public void onAdFailed(String s) {
                            Log.e(TAG, "reward onAdFailed " + s);
                            if (listener != null) {
                                listener.onAdFailed(s);
                            }
                        }

                        @Override
                        public void onAdPresent() {
                            // Shares isAdShow with the interstitial callbacks, so interstitials
                            // stay suppressed while the video is on screen.
                            isAdShow = true;
                        }

                        @Override
                        public void onAdClick() {
                        }

                        @Override
                        public void onAdDismissed() {
                            isAdShow = false;
                            if (listener != null) {
                                listener.onAdClosed();
                            }
                        }

                        @Override
                        public void onVideoStart() {
                        }

                        @Override
                        public void onVideoPause() {
                        }

                        @Override
                        public void onVideoComplete() {
                            Log.e(TAG, "reward onReward");
                            if (!isReward) {
                                isReward = true;
                                if (listener != null) {
                                    // Reported once per worker with an empty reward name and
                                    // amount 0, guarded by isReward against repeated completion
                                    // callbacks.
                                    listener.onAdRewarded("", 0);
                                }
                            }
                        }
                    });
                    mRewardVideoAd.load();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Creation failures are reported to the OnAdListener passed in.
                    if (listener != null) {
                        listener.onAdFailed(e.getLocalizedMessage());
                    }
                }
            }
        });
    }

    public static boolean isRewardVideoAdLoaded(Activity activity) {
        // Returns the stored flag; the activity argument is not used.
        return mIsRewardVideoAdLoaded;
    }

    public static void showRewardVideoAd(final Activity activity) {
        // Plays the loaded video on the UI thread. It checks neither isPaying, isAdShow nor
        // isReady, and any exception, including a null worker, is only printed.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    mRewardVideoAd.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void destroyRewardVideoAd(final Activity activity) {
        _handler.post(new Runnable() {
            @Override
            public void run() {
                // Recycles the worker but keeps the reference and leaves mIsRewardVideoAdLoaded
                // unchanged.
                if (mRewardVideoAd != null) {
                    try {
                        mRewardVideoAd.recycle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

}
