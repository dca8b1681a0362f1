/*
 * Sums the revenue of every shown ad into one total stored as decimal text, and an absent total
 * reads as 0. trackShow only updates that stored sum, while trackLtv passes the token and the ad
 * to AdjustTracker without reading the sum.
 */
package adhelper;

import android.content.Context;

import com.ixtafen.lib.ad.info.AdInfo;

import tracker.AdjustTracker;
import util.KeyValueStore;

/** The user's ad lifetime value: the revenue of every show, summed, and reported to Adjust. */
public class LtvTracker {
    private static final String KEY = "ixtafen_ad_ltv";

    public static double getLtv() {
        return Double.parseDouble(KeyValueStore.getString(KEY, "0"));
    }

    public static void trackShow(Context context, AdInfo info) {
        KeyValueStore.putString(KEY, String.valueOf(getLtv() + info.getRevenuePrice()));
    }

    public static void trackLtv(String token, AdInfo info) {
        AdjustTracker.trackLtv(token, info);
    }
}
