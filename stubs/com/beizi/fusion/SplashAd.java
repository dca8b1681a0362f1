// Stand-in for a Beizi splash ad (com.beizi:fusion): a load with a slot id succeeds later on the
// main looper; a show renders one solid block and reports shown, then closed.
package com.beizi.fusion;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import stubs.StubRecorder;

public class SplashAd {
    private final Context context;
    private final String slotId;
    private final AdListener listener;

    public SplashAd(Context context, View skipView, String slotId, AdListener listener, long timeoutMillis) {
        this.context = context;
        this.slotId = slotId;
        this.listener = listener;
    }

    public void loadAd(int widthDp, int heightDp) {
        StubRecorder.record("Beizi", "loadAd", slotId);
        if (slotId == null || slotId.isEmpty()) StubRecorder.post(() -> listener.onAdFailedToLoad(-1));
        else StubRecorder.post(listener::onAdLoaded);
    }

    public void show(ViewGroup container) {
        StubRecorder.record("Beizi", "show", slotId);
        View view = new View(container.getContext());
        view.setBackgroundColor(Color.rgb(156, 39, 176));
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Closed follows shown at once, with no onAdTick countdown, whereas a real splash stays up
        // until it is skipped or times out.
        StubRecorder.post(() -> {
            listener.onAdShown();
            listener.onAdClosed();
        });
    }

    public void cancel(Context context) {
        StubRecorder.record("Beizi", "cancel", slotId);
    }
}
