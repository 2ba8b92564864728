// Stand-in for the Xiaomi game center SDK (sign-in, billing, exit): no one is signed in, nothing is paid.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class MiCommplatform {
    public static final int NOT_LOGGED_IN = -102;
    public static final int PAY_SUCCESS = 0;
    public static final int PAY_CANCELED = -18004;
    public static final int EXIT_CONFIRM = 10001;
    public static final int EXIT_CANCEL = 10002;

    private static MiCommplatform instance = new MiCommplatform();
    private static int payResult = PAY_CANCELED;
    private MiAppInfo appInfo;

    public static void Init(Context context, MiAppInfo appInfo) {
        instance.appInfo = appInfo;
    }

    public static MiCommplatform getInstance() {
        return instance;
    }

    /** For tests: the code the next miUniPay answers; it then goes back to PAY_CANCELED. */
    public static void setPayResult(int code) {
        payResult = code;
    }

    public MiAppInfo getAppInfo() {
        return appInfo;
    }

    /**
     * Answers NOT_LOGGED_IN with no account at once, where the real game center SDK runs its own
     * sign-in screen.
     */
    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        listener.finishLoginProcess(NOT_LOGGED_IN, null);
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        // No billing screen is shown here: the callback fires synchronously with the preset code.
        int code = payResult;
        payResult = PAY_CANCELED;
        listener.finishPayProcess(code);
    }

    /** Asks to confirm: OK answers EXIT_CONFIRM, cancel answers EXIT_CANCEL. */
    public void miAppExit(Activity activity, final OnExitListner listener) {
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setMessage("Exit the game?")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit(EXIT_CONFIRM);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit(EXIT_CANCEL);
                    }
                })
                .show();
    }
}
