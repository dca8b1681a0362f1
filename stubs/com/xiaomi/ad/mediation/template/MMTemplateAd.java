// Stand-in for a Xiaomi mediation native (template) ad: show renders it, then reports shown.
package com.xiaomi.ad.mediation.template;

import android.graphics.Color;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdLoader;

import stubs.StubRecorder;

public class MMTemplateAd {
    private final ViewGroup container;

    MMTemplateAd(ViewGroup container) {
        this.container = container;
    }

    public void showAd(TemplateAdInteractionListener listener) {
        StubRecorder.record("MiMo", "show", "native");
        MMAdLoader.render(container, Color.rgb(76, 175, 80));
        StubRecorder.post(listener::onAdShow);
    }

    /**
     * destroy does nothing in this stub, whereas the real template ad releases its view and
     * resources.
     */
    public void destroy() {}

    public interface TemplateAdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdLoaded();

        void onAdRenderFailed();

        void onError(MMAdError error);
    }
}
