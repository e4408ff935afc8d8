/*
 * One shared instance, created on first use, answers every ad request. TeamAdapter reads offset
 * and period from it to place list banners, and an unknown key turns them off there. Both banner
 * calls draw the same box into the given container.
 */
package com.weltato.sysabexGollerCepte.advertisement;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import com.weltato.sysabexGollerCepte.R;
import com.weltato.sysabexGollerCepte.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad SDK: a banner slot shows a plain labelled box, list placements (offset,
 * period) come from a small table, and the interstitial only logs its key.
 */
public class AdvertisementManager {

    private static final String TAG = "AdvertisementManager";
    /**
     * Maps an ad key to {offset, period}: "ad.bannerLiveScore" puts a banner at row index 3 and
     * then at every sixth index, 9, 15 and so on.
     */
    private static final Map<String, int[]> PLACEMENTS = new HashMap<>();
    private static AdvertisementManager instance;

    static {
        PLACEMENTS.put("ad.bannerLiveScore", new int[]{3, 5});
        PLACEMENTS.put("ad.bannerFixture", new int[]{2, 4});
        PLACEMENTS.put("ad.bannerRSSList", new int[]{2, 3});
    }

    /**
     * Synchronized so concurrent first calls still share one instance.
     */
    public static synchronized AdvertisementManager getInstance() {
        if (instance == null)
            instance = new AdvertisementManager();
        return instance;
    }

    public void showInterstitialAd(String key, Activity activity, Lifecycle lifecycle) {
        Logger.INSTANCE.d("interstitial " + key, TAG);
    }

    public void showBannerAd(String key, Context context, FrameLayout container, int position) {
        showBox(container);
    }

    public void showSingleBannerAd(String key, Activity activity, FrameLayout container) {
        showBox(container);
    }

    public int getBannerListOffset(String key) {
        int[] placement = PLACEMENTS.get(key);
        // Unknown keys give -1, which TeamAdapter's offset check reads as no banners.
        return placement == null ? -1 : placement[0];
    }

    public int getBannerListPeriod(String key) {
        int[] placement = PLACEMENTS.get(key);
        return placement == null ? -1 : placement[1];
    }

    private void showBox(FrameLayout container) {
        if (container == null)
            return;
        Context context = container.getContext();
        // Clears the container first so repeated calls, such as on a recycled list row, leave a
        // single box.
        container.removeAllViews();
        TextView box = new TextView(context);
        box.setText("Reklam");
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(ContextCompat.getColor(context, R.color.general_grey));
        // 50 dp in pixels: at density 2.0 the box is 100 px high; the cast drops any fraction.
        int height = (int) (50 * context.getResources().getDisplayMetrics().density);
        container.addView(box, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
    }
}
