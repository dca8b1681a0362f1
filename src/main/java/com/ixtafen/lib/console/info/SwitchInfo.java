/*
 * Immutable pair of a switch's name and its callback, built by IxtafenConsole.registerSwitch,
 * which keys switches by that name.
 */
package com.ixtafen.lib.console.info;

import com.ixtafen.lib.console.imp.SwitchCallback;

public class SwitchInfo {
    public final String name;
    public final SwitchCallback callback;

    public SwitchInfo(String name, SwitchCallback callback) {
        this.name = name;
        this.callback = callback;
    }
}
