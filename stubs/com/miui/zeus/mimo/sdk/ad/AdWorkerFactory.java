// Stand-in for the Mimo ad worker factory: workers answer at once, with no network and no real ads.
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.xiaomi.ad.common.pojo.AdType;

/**
 * load reports onAdLoaded, show reports onAdPresent. A banner then shows a placeholder "AD" view
 * in its container until recycled; an interstitial is dismissed right after it is presented. A
 * reward video completes when shown and is dismissed when recycled after being shown. A recycled
 * worker ignores further calls.
 */
public class AdWorkerFactory {

    public static IAdWorker getAdWorker(Context context, ViewGroup container, MimoAdListener listener, AdType type) {
        return new AdWorker(context, container, listener, type);
    }

    public static IRewardVideoAdWorker getRewardVideoAdWorker(Context context, String posId, AdType type) {
        return new RewardVideoAdWorker();
    }

    private static class AdWorker implements IAdWorker {
        private Context context;
        private ViewGroup container;
        private MimoAdListener listener;
        private AdType type;
        private TextView placeholder;
        private boolean recycled;

        AdWorker(Context context, ViewGroup container, MimoAdListener listener, AdType type) {
            this.context = context;
            this.container = container;
            this.listener = listener;
            this.type = type;
        }

        public void load(String posId) {
            if (!recycled) {
                listener.onAdLoaded(1);
            }
        }

        public void show() {
            if (recycled) {
                return;
            }
            if (type == AdType.AD_BANNER) {
                if (placeholder == null) {
                    placeholder = new TextView(context);
                    placeholder.setText("AD");
                    container.addView(placeholder);
                }
                listener.onAdPresent();
            } else {
                listener.onAdPresent();
                listener.onAdDismissed();
            }
        }

        public void loadAndShow(String posId) {
            load(posId);
            show();
        }

        public void recycle() {
            recycled = true;
            if (placeholder != null) {
                container.removeView(placeholder);
                placeholder = null;
            }
        }
    }

    private static class RewardVideoAdWorker implements IRewardVideoAdWorker {
        private MimoRewardVideoListener listener;
        private boolean shown;
        private boolean recycled;

        public void setListener(MimoRewardVideoListener listener) {
            this.listener = listener;
        }

        public void load() {
            if (!recycled) {
                listener.onAdLoaded(1);
            }
        }

        public void show() {
            if (recycled) {
                return;
            }
            shown = true;
            listener.onAdPresent();
            listener.onVideoStart();
            listener.onVideoComplete();
        }

        public void recycle() {
            if (!recycled && shown) {
                listener.onAdDismissed();
            }
            recycled = true;
        }
    }
}
