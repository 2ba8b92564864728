/*
 * Exercises the ad client: a banner that loads, shows only once however often it is shown, is
 * replaced by a second load, hides and closes; a one-step banner with a placeholder; an
 * interstitial; and a rewarded video that rewards once. A mocked OnAdListener records the
 * callbacks. Two more tests check that the phone-state permission was requested at startup and
 * that onDestroy empties the banner and closes a video that is showing.
 */
package com.cylaza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.myapp.sdkproxy.AdPosition;
import com.myapp.sdkproxy.OnAdListener;

import java.util.Arrays;

import org.junit.Test;

public class AdsTest extends SdkTestBase {
    private final OnAdListener listener = mock(OnAdListener.class);

    private ViewGroup loadAndShowBanner() {
        // Shown twice, yet onAdOpened is verified once and the container holds one child, so the
        // second show adds nothing.
        client.loadBannerAd(activity, AdPosition.BOTTOM, listener);
        idle();
        client.showBannerAd(activity);
        client.showBannerAd(activity);
        idle();
        // The container's parent is the banner view, which sits directly under the activity's
        // content view.
        return (ViewGroup) view("ad_container");
    }

    @Test
    public void bannerLoadsShowsOnceHidesAndCloses() {
        ViewGroup container = loadAndShowBanner();
        View banner = (View) container.getParent();
        assertSame(activity.findViewById(android.R.id.content), banner.getParent());
        assertTrue(client.isBannerAdLoaded(activity));
        assertEquals(1, container.getChildCount());
        verify(listener).onAdOpened();

        // Loaded again, a banner takes the place of the one before, whose worker is recycled.
        ViewGroup again = loadAndShowBanner();
        assertNull(banner.getParent());
        assertEquals(0, container.getChildCount());
        banner = (View) again.getParent();

        // Hiding makes the banner INVISIBLE, and the close button makes it GONE.
        client.hideBannerAd(activity);
        idle();
        assertEquals(View.INVISIBLE, banner.getVisibility());
        view("ad_close").performClick();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void oneStepBannerShowsPlaceholder() {
        Ads.showBannerAd(activity, AdPosition.TOP);
        idle();
        // Without a separate load, the container's first child is a TextView reading "AD".
        TextView ad = (TextView) ((ViewGroup) view("ad_container")).getChildAt(0);
        assertEquals("AD", ad.getText().toString());
    }

    @Test
    public void interstitialLoadsAndShows() {
        client.loadInterstitialAd(activity, listener);
        idle();
        assertTrue(client.isInterstitialAdLoaded(activity));
        verify(listener).onAdLoaded();
        client.showInterstitialAd(activity);
        verify(listener).onAdOpened();
    }

    @Test
    public void rewardVideoRewardsOnce() {
        client.loadRewardVideoAd(activity, listener);
        idle();
        assertTrue(client.isRewardVideoAdLoaded(activity));
        client.showRewardVideoAd(activity);
        // A second show gives no second reward: onAdRewarded with "" and 0 is verified exactly
        // once.
        client.showRewardVideoAd(activity);
        verify(listener, times(1)).onAdRewarded("", 0f);
    }

    @Test
    public void phoneStatePermissionIsRequested() {
        // The permission request was made while the activity was set up, before any test code ran.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.READ_PHONE_STATE));
    }

    @Test
    public void destroyRecyclesWorkers() {
        ViewGroup container = loadAndShowBanner();
        OnAdListener video = mock(OnAdListener.class);
        client.loadRewardVideoAd(activity, video);
        idle();
        client.showRewardVideoAd(activity);

        // Destroy empties the banner container and closes the video that is showing, calling
        // onAdClosed.
        client.onDestroy();
        assertEquals(0, container.getChildCount());
        verify(video).onAdClosed();
    }
}
