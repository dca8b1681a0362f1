/*
 * Accepts analytics events and operating status from Unity. The string-based methods forward to
 * OperateProxyStubs with this instance, while the onEvent overloads keyed by platform default to
 * no-ops.
 */
package com.ew.unity.android.proxy;

import android.app.Activity;

import androidx.annotation.Nullable;

import java.util.Map;

import unity.agent.stubs.OperateProxyStubs;

/** Events and operating status from Unity; the defaults drop them. */
public interface OperateProxy {
    default void onEvent(Activity activity, String eventInfo) {
        OperateProxyStubs.onEvent(this, activity, eventInfo);
    }

    default void reportEvent(Activity activity, int typeId, String key, Map params) {
        OperateProxyStubs.reportEvent(this, activity, typeId, key, params);
    }

    default void reportUserAction(Activity activity, String tag) {
        OperateProxyStubs.reportUserAction(this, activity, tag);
    }

    default void setOperateStatus(Activity activity, int statusId, String value) {
        OperateProxyStubs.setOperateStatus(this, activity, statusId, value);
    }

    /**
     * The leading int platform keeps these overloads apart from onEvent(activity, eventInfo);
     * param may be null.
     */
    default void onEvent(Activity activity, int platform, String event, @Nullable Map<String, String> param) {}

    default void onEvent(Activity activity, int platform, String event) {}
}
