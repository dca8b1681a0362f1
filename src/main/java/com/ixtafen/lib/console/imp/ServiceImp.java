/*
 * Registered through IxtafenConsole.registerService; onGetStatus must return a non-null row.
 */
package com.ixtafen.lib.console.imp;

import androidx.annotation.NonNull;

import com.ixtafen.lib.console.info.ServiceStatus;

/** A service an SDK shows in the console's service list. */
public interface ServiceImp {
    @NonNull
    ServiceStatus onGetStatus();
}
