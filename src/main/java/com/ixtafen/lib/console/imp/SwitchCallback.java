/*
 * onGet reads the current state, and onChange receives the new one.
 */
package com.ixtafen.lib.console.imp;

/** A switch an SDK shows in the console. */
public interface SwitchCallback {
    boolean onGet();

    void onChange(boolean value);
}
