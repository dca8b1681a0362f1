// Stand-in for the Unity engine's player view. It draws no game: the view holds one solid block
// where the game would render, records the player calls, and keeps and logs every message sent
// to the game with UnitySendMessage.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.InputEvent;
import android.view.View;
import android.widget.FrameLayout;

import stubs.StubRecorder;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;
    private final IUnityPlayerLifecycleEvents events;

    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents events) {
        super(context);
        this.events = events;
        if (context instanceof Activity) currentActivity = (Activity) context;
        View game = new View(context);
        game.setBackgroundColor(Color.rgb(26, 35, 126));
        addView(game, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** A message to a game object, as Unity's C# side receives it. */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Only recorded: no game object receives it, unlike in the real player.
        StubRecorder.record("Unity", "UnitySendMessage", gameObject, method, message);
    }

    public void resume() { StubRecorder.record("Unity", "resume"); }

    public void pause() { StubRecorder.record("Unity", "pause"); }

    public void destroy() { StubRecorder.record("Unity", "destroy"); }

    public void quit() {
        StubRecorder.record("Unity", "quit");
        if (events != null) events.onUnityPlayerQuitted();
    }

    public void windowFocusChanged(boolean hasFocus) { StubRecorder.record("Unity", "windowFocusChanged", hasFocus); }

    public void configurationChanged(Configuration config) { StubRecorder.record("Unity", "configurationChanged"); }

    public void lowMemory() { StubRecorder.record("Unity", "lowMemory"); }

    public void newIntent(Intent intent) { StubRecorder.record("Unity", "newIntent"); }

    /**
     * Always false here, since no game takes input, whereas the real player passes the event on to
     * the game.
     */
    public boolean injectEvent(InputEvent event) {
        return false;
    }
}
