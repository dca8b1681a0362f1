/*
 * Immutable record of one console plug-in, built by IxtafenConsole.registerPlugin from its name,
 * its icon drawable resource and its activity class.
 */
package com.ixtafen.lib.console.info;

import androidx.annotation.DrawableRes;

/** A plug-in screen of the console. */
public class PluginInfo {
    public final String name;
    @DrawableRes
    public final int iconId;
    public final Class<?> activityClass;

    public PluginInfo(String name, int iconId, Class<?> activityClass) {
        this.name = name;
        this.iconId = iconId;
        this.activityClass = activityClass;
    }
}
