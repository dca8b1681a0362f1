// Stand-in for the Xiaomi mediation native (template) loader.
package com.xiaomi.ad.mediation.template;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdLoader;

import java.util.Collections;
import java.util.List;

public class MMAdTemplate extends MMAdLoader {
    public MMAdTemplate(Context context, String adUnitId) {
        super(adUnitId);
    }

    public void load(MMAdConfig config, TemplateAdListener listener) {
        answer("native", () -> listener.onTemplateAdLoaded(Collections.singletonList(new MMTemplateAd(config.adContainer))),
                listener::onTemplateAdLoadError);
    }

    public interface TemplateAdListener {
        void onTemplateAdLoaded(List<MMTemplateAd> ads);

        void onTemplateAdLoadError(MMAdError error);
    }
}
