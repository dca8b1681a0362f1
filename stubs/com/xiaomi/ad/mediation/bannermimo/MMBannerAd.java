// Stand-in for a Xiaomi mediation banner: show renders it into its container, then reports shown.
package com.xiaomi.ad.mediation.bannermimo;

import android.graphics.Color;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdLoader;

import stubs.StubRecorder;

public class MMBannerAd {
    private final ViewGroup container;
    public AdBannerActionListener listener;

    MMBannerAd(ViewGroup container) {
        this.container = container;
    }

    public void show(AdBannerActionListener listener) {
        this.listener = listener;
        StubRecorder.record("MiMo", "show", "banner", this, container);
        MMAdLoader.render(container, Color.rgb(255, 193, 7));
        StubRecorder.post(listener::onAdShow);
    }

    /** The user closed the banner. */
    public void dismiss() {
        if (listener != null) listener.onAdDismissed();
    }

    public void destroy() {}

    public interface AdBannerActionListener {
        void onAdShow();

        void onAdDismissed();

        void onAdClicked();

        void onAdRenderFail(int code, String message);
    }
}
