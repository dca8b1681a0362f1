/*
 * Returns the current items of one check list; the result must not be null, though it may be
 * empty.
 */
package com.ixtafen.lib.console.imp;

import androidx.annotation.NonNull;

import com.ixtafen.lib.console.info.CheckStatus;

import java.util.List;

/** A check list an SDK shows in the console. */
public interface CheckImp {
    @NonNull
    List<CheckStatus> onGetStatus();
}
