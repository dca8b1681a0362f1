/*
 * Callback interface that receives a result of type T, which may be null.
 */
package com.ew.unity.android;

import androidx.annotation.Nullable;

/** Answers a waiting Unity request. */
public interface UnityAgentCallback<T extends NativeData> {
    void call(@Nullable T data);
}
