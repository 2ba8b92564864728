/*
 * Android entry point: it creates the SDK client and runs its start-up calls, then registers
 * itself as GameState's gift handler and starts the game. A gift request from the game becomes an
 * SDK payment, and its outcome goes to GiftManager as either a claim or a new display. The static
 * instance lets exitGame reach the activity from game code, and it holds the last activity
 * created.
 */
package com.cylaza.flight;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.cylaza.flight.progress.GiftManager;
import com.cylaza.sdk.SdkClient;
import com.myapp.sdkproxy.OnExitListener;
import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.PayOrder;

/**
 * The start: runs the SDK's lifecycle around the game and bridges gift purchases to its pay.
 */
public class MainActivity extends AndroidApplication implements GameState.GiftHandler {
    private static MainActivity instance;
    private SdkClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        client = new SdkClient();
        client.onCreate(getApplication());
        client.init(this);
        client.onCreate(this);
        // The handler is registered before initialize, so no gift request from the game can arrive
        // before it is set.
        GameState.giftHandler = this;
        initialize(new FlightGame(), new AndroidApplicationConfiguration());
    }

    @Override
    protected void onDestroy() {
        client.onDestroy();
        super.onDestroy();
    }

    public static void exitGame() {
        instance.client.onExit(instance, new OnExitListener() {
            @Override
            public void onExitConfirm() {
                // Only a confirmed exit finishes the activity; a cancel leaves the game running.
                instance.finish();
            }

            @Override
            public void onExitCancel() {
            }
        });
    }

    @Override
    public void handle(final int giftType, final int srcId) {
        // handle is called from game code, and the payment is started on the Android UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The order id joins the gift type and the current milliseconds, so gift 3 at time
                // 123456 gives "3_123456"; the price comes from the gift type.
                PayOrder order = new PayOrder(giftType + "_" + System.currentTimeMillis(),
                        GiftManager.GiftType.fromId(giftType).getPrice());
                client.pay(MainActivity.this, String.valueOf(giftType), order, new OnPayListener() {
                    @Override
                    public void onPaySuccess() {
                        GiftManager.queueClaim();
                    }

                    @Override
                    public void onPayCanceled() {
                        // A cancel and a failure both lead to the same call, which queues the gift
                        // display again.
                        GiftManager.queueDisplay();
                    }

                    @Override
                    public void onPayFailure(int code, String message) {
                        GiftManager.queueDisplay();
                    }
                });
            }
        });
    }
}
