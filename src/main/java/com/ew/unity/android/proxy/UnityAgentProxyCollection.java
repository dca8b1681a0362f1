package com.ew.unity.android.proxy;

/** Everything the app answers Unity; every member has a default. */
public interface UnityAgentProxyCollection extends CoreProxy, AdsProxy, InAppProxy, MediaProxy, OperateProxy, ConnectionProxy {
}
