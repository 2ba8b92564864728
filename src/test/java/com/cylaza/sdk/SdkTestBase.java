/*
 * Gives each Robolectric test a set-up Activity and an SdkClient taken through application create,
 * init and activity create in that order, then drained; onDestroy ends it after the test. Helpers
 * drain the main looper, press buttons on the latest alert dialog and find views by resource name.
 */
package com.cylaza.sdk;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts SdkClient as the host does; App and Ads keep static state, so each test starts it anew. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected Activity activity;
    protected SdkClient client;

    @Before
    public void startClient() {
        // Static, so it would keep the last test's registration without this reset.
        MiPushClient.appId = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        client = new SdkClient();
        // The stub base stores this as SdkProxy.application, which getAppInfo needs to read
        // assets, so it must come before init.
        client.onCreate(RuntimeEnvironment.getApplication());
        client.init(activity);
        client.onCreate(activity);
        idle();
    }

    @After
    public void stopClient() {
        client.onDestroy();
    }

    protected static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    protected static void clickDialog(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    protected View view(String id) {
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }
}
