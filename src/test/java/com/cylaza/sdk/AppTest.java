/*
 * Drives SdkClient, started by SdkTestBase, through host calls against the Xiaomi stubs and checks
 * which host callbacks fire. Payment outcomes are steered by MiCommplatform.setPayResult, which
 * holds for one miUniPay only and otherwise answers canceled, and by the order amount: 600 goes to
 * billing while 200 waits on a dialog button. Pending orders sit in the mi_pay shared preferences
 * under "params".
 */
package com.cylaza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoInteractions;
import static org.mockito.Mockito.verifyNoMoreInteractions;

import android.app.AlertDialog;
import android.content.Context;

import com.myapp.sdkproxy.OnAdListener;
import com.myapp.sdkproxy.OnExitListener;
import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.PayOrder;
import com.myapp.sdkproxy.SdkProxy;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.Test;

public class AppTest extends SdkTestBase {
    /**
     * Expected app id that startup must pass to both MiCommplatform.Init and
     * MiPushClient.registerPush.
     */
    private static final String APP_ID = "2882303761500000000";
    private final OnPayListener payListener = mock(OnPayListener.class);

    /**
     * Drains the main looper after paying so callbacks the client posted there reach payListener
     * before the test verifies.
     */
    private void pay(int amount) {
        client.pay(activity, "gift", new PayOrder("order1", amount), payListener);
        idle();
    }

    @Test
    public void appInitConfiguresPlatformAdsAndPush() {
        assertEquals(APP_ID, MiCommplatform.getInstance().getAppInfo().getAppId());
        // SdkTestBase nulls this before each start, so a match proves this start registered push.
        assertEquals(APP_ID, MiPushClient.appId);
        OnAdListener ad = mock(OnAdListener.class);
        client.loadInterstitialAd(activity, ad);
        idle();
        verify(ad).onAdLoaded();
    }

    @Test
    public void activityInitSetsMiProvider() {
        SdkProxy.setAppInfo("provider", "other");
        client.init(activity);
        assertEquals("mi", SdkProxy.getPayProvider(activity));
    }

    @Test
    public void unpaidOrderAbove200IsCanceled() {
        // No setPayResult here, so the stub answers PAY_CANCELED and nothing but onPayCanceled may
        // follow.
        pay(600);
        verify(payListener).onPayCanceled();
        verifyNoMoreInteractions(payListener);
    }

    @Test
    public void failedOrderAbove200Fails() {
        MiCommplatform.setPayResult(-18003);
        pay(600);
        verify(payListener).onPayFailure(eq(-18003), anyString());
    }

    @Test
    public void paidOrderSucceedsAndClearsPendingRecord() {
        MiCommplatform.setPayResult(0);
        pay(600);
        verify(payListener).onPaySuccess();
        // A paid order leaves no pending record in mi_pay.
        assertTrue(activity.getSharedPreferences("mi_pay", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void unpaidSmallOrderIsPaidByRewardVideo() {
        pay(200);
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        verify(payListener).onPaySuccess();
    }

    @Test
    public void otherProviderIsNotSupported() {
        SdkProxy.setAppInfo("provider", "other");
        pay(600);
        verify(payListener).onPayFailure(-1, "暂不支持");
    }

    @Test
    public void checkPayFailsOnlyWithoutPendingRecord() {
        PayOrder order = new PayOrder("order1", 600);
        App.check_pay(activity, "gift", order, payListener);
        verify(payListener).onPayFailure(-1, "not exist");

        // commit() writes synchronously, so the next check_pay sees a pending record for order1;
        // no idle() follows, so only synchronous callbacks are ruled out.
        activity.getSharedPreferences("mi_pay", Context.MODE_PRIVATE).edit()
                .putString("params", "{\"cpOrderId\":\"order1\"}").commit();
        OnPayListener pending = mock(OnPayListener.class);
        App.check_pay(activity, "gift", order, pending);
        verifyNoInteractions(pending);
    }

    /**
     * Returns a Mockito verifier, so each caller names the one exit callback it expects.
     */
    private OnExitListener exitWith(int button) {
        OnExitListener listener = mock(OnExitListener.class);
        client.onExit(activity, listener);
        clickDialog(button);
        return verify(listener);
    }

    @Test
    public void exitConfirmIsReported() {
        exitWith(AlertDialog.BUTTON_POSITIVE).onExitConfirm();
    }

    @Test
    public void exitCancelIsReported() {
        exitWith(AlertDialog.BUTTON_NEGATIVE).onExitCancel();
    }
}
