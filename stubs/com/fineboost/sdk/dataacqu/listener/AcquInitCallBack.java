// Stand-in for the Fineboost (Yifan) data SDK's init callback (com.fineboost.sdk:dataacqu).
package com.fineboost.sdk.dataacqu.listener;

public interface AcquInitCallBack {
    void onInitSuccess();
    void onInitFailed(String message);
}
