/*
 * Lets Unity fetch, asynchronously load or release native data, with each call carrying a maxSize
 * and a NativeDataCreator. Every default forwards unchanged to ConnectionProxyStubs with this
 * instance; only getNativeData returns a value, and that value may be null.
 */
package com.ew.unity.android.proxy;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataCreator;
import com.ew.unity.android.UnityAgent;

import unity.agent.stubs.ConnectionProxyStubs;

/** Native data exchanged with Unity by size. */
public interface ConnectionProxy {
    default void destroyNativeData(Activity activity, int maxSize, NativeDataCreator creator) {
        ConnectionProxyStubs.destroyNativeData(this, activity, maxSize, creator);
    }

    @Nullable
    default NativeData getNativeData(Activity activity, int maxSize, NativeDataCreator creator) {
        return ConnectionProxyStubs.getNativeData(this, activity, maxSize, creator);
    }

    default void loadNativeData(Activity activity, int maxSize, NativeDataCreator creator, UnityAgent.Callback callback) {
        ConnectionProxyStubs.loadNativeData(this, activity, maxSize, creator, callback);
    }
}
