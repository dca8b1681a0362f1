// Stand-in for Umeng remote config's listener (com.umeng.umsdk:abtest).
package com.umeng.cconfig.listener;

public interface OnConfigStatusChangedListener {
    void onFetchComplete();
    void onActiveComplete();
}
