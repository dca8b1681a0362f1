/*
 * Builds an ad_impression event from one ad's platform, type, unit code and revenue, and logs it
 * asynchronously through EventSdk's Firebase call.
 */
package adhelper;

import android.content.Context;
import android.os.Bundle;

import com.ixtafen.lib.ad.info.AdInfo;

import app.event.EventSdk;

/** Reports each ad impression's revenue to Firebase. */
public class RevenueTracker {
    public static void track(Context context, AdInfo info) {
        Bundle bundle = new Bundle();
        bundle.putString("ad_platform", info.getPlatform());
        bundle.putString("ad_format", info.getType());
        bundle.putString("ad_unit_name", info.getCode());
        bundle.putDouble("value", info.getRevenuePrice());
        // The currency falls back to USD when the ad reports none, so the value always has a
        // currency beside it.
        bundle.putString("currency", info.getRevenueCurrencyCode() == null ? "USD" : info.getRevenueCurrencyCode());
        EventSdk.logFirebaseEventAsync(context, "ad_impression", bundle);
    }
}
