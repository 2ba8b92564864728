/*
 * Static bridge between the proxy layer and the MiCommplatform game SDK: init picks a payment
 * provider from the proxy's pay policies, onCreate starts a login, onExit maps the SDK exit result
 * onto the proxy listener, and pay builds a MiBuyInfo from a PayOrder and turns the SDK result
 * codes into listener calls. Around each purchase, beforePay and startPay record the pay id and
 * parameters in the "mi_pay" preferences and set isPaying, and afterPay clears them when the SDK
 * reports back. For orders of at most 200, a cancelled or failed purchase becomes a reward-video
 * offer whose outcome is reported through the same pay listener.
 */
package com.cylaza.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.myapp.sdkproxy.OnAdListener;
import com.myapp.sdkproxy.OnExitListener;
import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.PayOrder;
import com.myapp.sdkproxy.SdkProxy;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.json.JSONObject;

public class App {
    private static String TAG = "App";

    /**
     * Kept by init so the no-argument onDestroy can forward to onDestroy(Activity); null until
     * init runs.
     */
    private static Activity _activity = null;
    /**
     * Bound in init to the main looper of the activity passed there.
     */
    private static Handler _handler = null;
    /**
     * The single progress dialog shared by showProgress and dismissProgress; each showProgress
     * call replaces it.
     */
    private static ProgressDialog dialog = null;


    /**
     * Stores the activity and decides the pay provider before any purchase; any exception, such as
     * a malformed policy string, is caught and printed, leaving the provider unset.
     */
    public static void init(final Activity activity) {
        _activity = activity;
        _handler = new Handler(activity.getMainLooper());

        try {
            String pay_provider = "";
            String pay_policies = SdkProxy.getPayPolicies(activity);
            // A null or empty policy string defaults the provider to "mi"; otherwise the "ability"
            // field of the policy JSON is used, or an empty string when that field is absent.
            if (pay_policies == null || pay_policies.length() == 0) {
                pay_provider = "mi";
            } else {
                JSONObject json_ability = new JSONObject(pay_policies);
                pay_provider = json_ability.optString("ability", "");
            }
            // The provider is written back only when non-empty, so a policy without "ability"
            // leaves SdkProxy's app info as it was.
            if (pay_provider != null && pay_provider.length() > 0) {
                SdkProxy.setAppInfo("provider", pay_provider);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onCreate(final Activity activity) {
        // Asks the SDK to log the user in when the activity is created; the callback receives a
        // result code and the account info.
        MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                switch (code) {
                    // login succeeded
                    case 0: {
                        accountInfo.getSessionId();
                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }

    public static void onPause(final Activity activity) {
    }

    public static void onResume(final Activity activity) {

    }

    public static void onDestroy(final Activity activity) {
    }

    /**
     * Used by SdkClient.onDestroy, which has no activity; forwards the activity saved by init,
     * which is null if init never ran.
     */
    public static void onDestroy() {
        onDestroy(_activity);
    }


    /**
     * Checked at the start of pay, which returns at once while it is true.
     */
    private static boolean running = false;

    public static void onExit(final Activity activity, final OnExitListener listener) {


        // Posts the SDK exit call to the UI thread, so it runs there whatever thread calls onExit.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {
                    @Override
                    public void onExit(int errorCode) {
                        Log.e("errorCode===", "" + errorCode);
                        // Only error code 10001 counts as confirmation; every other code is
                        // reported to the listener as a cancel.
                        if (errorCode == 10001) {
                            listener.onExitConfirm();
                        } else {
                            listener.onExitCancel();
                        }
                    }
                });
            }
        });
    }

    public static void showProgress(final Activity activity) {
        // Closing any dialog still showing first keeps only one on screen before the field is
        // overwritten.
        dismissProgress();
        dialog = new ProgressDialog(activity);
        // Neither the back key nor an outside touch closes it, so it stays until dismissProgress
        // is called.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("");
        dialog.show();
    }

    public static void dismissProgress() {
        // Does nothing when no dialog exists or it is already hidden; the reference is kept, and a
        // later showProgress replaces it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    /**
     * For the "mi" provider the order goes to MiCommplatform.miUniPay and the result arrives in
     * the callback; any exception before that call is caught and printed, and the listener
     * receives no call.
     */
    public static void pay(final Activity activity, String id, final PayOrder order, final OnPayListener listener) {
        if (running) {
            return;
        }
        try {
            // The pay id is stored before the provider check, so it is written even when the
            // provider turns out not to be "mi".
            beforePay(activity, id);
            String provider = SdkProxy.getPayProvider(activity);
            // Parsing throws when the fee config is not valid JSON, which ends pay in the catch
            // below before any SDK call.
            new JSONObject(SdkProxy.getAppInfo(".", "config.ability.fee"));
            if ("mi".equals(provider)) {
                // Integer division truncates the order amount, then a floor of 2 applies: 250
                // gives 2, 150 gives 1 raised to 2, 1999 gives 19.
                int amount = (order.getAmount() / 100);
                if (amount < 2) {
                    amount = 2;
                }
                MiBuyInfo miBuyInfo = new MiBuyInfo();
                // The order id is passed to the SDK as both the order id and the user info.
                miBuyInfo.setCpOrderId(order.getId());
                miBuyInfo.setCpUserInfo(order.getId());
                miBuyInfo.setAmount(amount);     //支付金额

                // startPay stores this JSON under "params" and sets isPaying just before the SDK
                // call; check_pay later looks for that key.
                JSONObject params = new JSONObject();
                params.put("cpOrderId", order.getId());
                startPay(activity, params);
                MiCommplatform.getInstance().miUniPay(activity, miBuyInfo, new OnPayProcessListener() {
                    @Override
                    public void finishPayProcess(int code) {
                        // Clears the stored pay id and params and resets isPaying before the code
                        // is examined, whatever the result.
                        App.afterPay(activity);
                        switch (code) {
                            // pay succeeded
                            case 0:
                                listener.onPaySuccess();
                                break;
                            // pay canceled
                            case -18004:
                                // Orders of at most 200 turn into a reward-video offer instead of
                                // a cancel: an amount of 200 gets the offer, 201 reports
                                // onPayCanceled.
                                if (order.getAmount() <= 200) {
                                    rewardVideoAd(activity, listener);
                                } else {
                                    listener.onPayCanceled();
                                }
                                break;
                            // pay failed
                            case -18003:
                                if (order.getAmount() <= 200) {
                                    rewardVideoAd(activity, listener);
                                } else {
                                    listener.onPayFailure(code, "购买失败");
                                }
                                break;
                            // a pay operation is already in progress
                            case -18006:
                                // This code reports failure at any amount, without the small-order
                                // fallback used by the other non-zero codes.
                                listener.onPayFailure(code, "操作正在进行中");
                                break;
                            // Any other code follows the same small-order rule as the cancel and
                            // failure cases.
                            default:
                                if (order.getAmount() <= 200) {
                                    rewardVideoAd(activity, listener);
                                } else {
                                    listener.onPayFailure(code, "购买失败");
                                }
                                break;
                        }
                    }
                });
            } else {
                // Any provider other than "mi", including null, ends here with code -1.
                listener.onPayFailure(-1, "暂不支持");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the pay id under "payId" in the private "mi_pay" preferences; commit writes
     * synchronously, so the value is stored before the purchase starts.
     */
    private static void beforePay(final Activity activity, String payId) {
        SharedPreferences sp = activity.getSharedPreferences("mi_pay", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("payId", payId);
        ed.commit();
    }

    /**
     * True from startPay until the SDK pay callback runs afterPay.
     */
    public static boolean isPaying = false;

    private static void startPay(final Activity activity, JSONObject params) {
        SharedPreferences sp = activity.getSharedPreferences("mi_pay", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("params", params.toString());
        ed.commit();
        isPaying = true;
    }

    /**
     * Reverses beforePay and startPay: removes both keys in one commit and clears isPaying.
     */
    private static void afterPay(final Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("mi_pay", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.remove("payId");
        ed.remove("params");
        ed.commit();
        isPaying = false;
    }

    /**
     * Reports failure with code -1 when no "params" entry is stored or when the stored value is
     * not valid JSON; when it parses, the listener is not called.
     */
    public static void check_pay(final Activity activity, String id, final PayOrder order, final OnPayListener listener) {
        SharedPreferences sp = activity.getSharedPreferences("mi_pay", Context.MODE_PRIVATE);
        if (sp.contains("params")) {
            try {
                new JSONObject(sp.getString("params", "{}"));

                sp.getString("cpId", "");
                sp.getString("reqId", "");
                sp.getString("privkey", "");
                sp.getString("pubkey", "");
            } catch (Exception e) {
                listener.onPayFailure(-1, "params error");
            }
        } else {
            listener.onPayFailure(-1, "not exist");
        }
    }


    /**
     * Loads a reward video and, once loaded, asks the user whether to watch it; ad events become
     * the pay result: a reward reports success, a close or load failure reports failure, and
     * declining the dialog reports a cancel.
     */
    private static void rewardVideoAd(final Activity activity, final OnPayListener listener) {
        Ads.loadRewardVideoAd(activity, new OnAdListener() {
            @Override
            public void onAdLoaded() {
                // Builds and shows the dialog on the UI thread, whatever thread delivers
                // onAdLoaded.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog dialog = new AlertDialog.Builder(activity)
                                .setCancelable(false)
                                .setTitle("获取奖励")
                                .setMessage("观看视频、重新获取奖励？")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Only shows the already-loaded ad; the outcome arrives
                                        // later through onAdRewarded, onAdClosed or onAdFailed.
                                        Ads.showRewardVideoAd(activity);
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        if (listener != null) {
                                            listener.onPayCanceled();
                                        }
                                    }
                                })
                                .create();
                        dialog.show();
                    }
                });
            }

            @Override
            public void onAdStarted() {
            }

            @Override
            public void onAdOpening() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdCompleted() {
            }

            @Override
            public void onAdClosed() {
                // A closed video is reported as a pay failure with code -1 and a fixed message.
                listener.onPayFailure(-1, "关闭视频奖励");
            }

            @Override
            public void onAdLeavingApplication() {
            }

            @Override
            public void onAdFailed(String s) {
                // The ad SDK's failure text is passed through as the failure message.
                listener.onPayFailure(-1, s);
            }

            @Override
            public void onAdRewarded(String key, float value) {
                // A granted reward is reported to the caller as a successful purchase.
                listener.onPaySuccess();
            }
        });
    }
}
