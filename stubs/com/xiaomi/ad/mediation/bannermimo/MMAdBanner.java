// Stand-in for the Xiaomi mediation banner loader.
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdLoader;

import java.util.Collections;
import java.util.List;

public class MMAdBanner extends MMAdLoader {
    public MMAdBanner(Context context, String adUnitId) {
        super(adUnitId);
    }

    public void load(MMAdConfig config, BannerAdListener listener) {
        answer("banner", () -> listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(config.adContainer))),
                listener::onBannerAdLoadError);
    }

    public interface BannerAdListener {
        void onBannerAdLoaded(List<MMBannerAd> ads);

        void onBannerAdLoadError(MMAdError error);
    }
}
