/*
 * Counts shows and sums revenue per ad type in the key-value store, both saved as decimal text
 * under a fixed prefix plus info.getType(). recordShow reads the count through getAmount, adds one
 * and writes it back, and a missing key counts as 0.
 */
package adhelper;

import android.content.Context;

import com.ixtafen.lib.ad.info.AdInfo;

import util.KeyValueStore;

/** Per ad type: how many ads were shown and how much revenue they brought. */
public class AmountTracker {

    public static long getAmount(AdInfo info) {
        return Long.parseLong(KeyValueStore.getString("ixtafen_ad_amount_" + info.getType(), "0"));
    }

    public static void recordShow(Context context, AdInfo info) {
        // Example: with "2" stored for type banner, ixtafen_ad_amount_banner becomes "3".
        KeyValueStore.putString("ixtafen_ad_amount_" + info.getType(), String.valueOf(getAmount(info) + 1));
    }

    public static void recordRevenue(Context context, AdInfo info) {
        String key = "ixtafen_ad_revenue_" + info.getType();
        // An absent key reads as "0", so a first revenue of 0.25 stores "0.25".
        double total = Double.parseDouble(KeyValueStore.getString(key, "0")) + info.getRevenuePrice();
        KeyValueStore.putString(key, String.valueOf(total));
    }
}
