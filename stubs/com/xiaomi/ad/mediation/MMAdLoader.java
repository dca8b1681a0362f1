// Shared part of the Xiaomi ad mediation stand-ins: a load answers later on the main looper, with
// an ad when the loader has an ad unit id and with an error when it has none.
package com.xiaomi.ad.mediation;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import stubs.StubRecorder;

public abstract class MMAdLoader {
    protected final String adUnitId;

    protected MMAdLoader(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void onCreate() {}

    protected void answer(String kind, Runnable loaded, ErrorSink error) {
        StubRecorder.record("MiMo", "load", kind, adUnitId);
        if (adUnitId == null || adUnitId.isEmpty()) StubRecorder.post(() -> error.onError(new MMAdError(-300)));
        else StubRecorder.post(loaded);
    }

    /** The ad's view in its container: one solid block in the ad's colour. */
    public static void render(ViewGroup container, int color) {
        if (container == null) return;
        View view = new View(container.getContext());
        view.setBackgroundColor(color == 0 ? Color.DKGRAY : color);
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150));
    }

    public interface ErrorSink {
        void onError(MMAdError error);
    }
}
