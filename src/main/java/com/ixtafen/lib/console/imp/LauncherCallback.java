/*
 * Called by IxtafenConsole.dispatchLauncherCreate in registration order, on the caller's thread.
 */
package com.ixtafen.lib.console.imp;

import android.app.Activity;

/** Told when the app's launcher activity is created. */
public interface LauncherCallback {
    void onCreate(Activity activity);
}
