// Stand-in for the Xiaomi game-center SDK internals (hot-fix dispatcher), so that the SDK's own *_2 classes
// in src/main compile; with no patch loaded, every call runs the original code.
package com.xiaomi.gamecenter.sdk.robust;

public class PatchProxy {
    public static PatchProxyResult a(Object[] args, Object thiz, ChangeQuickRedirect redirect, boolean isStatic, int id, Class[] paramTypes, Class retType) {
        return new PatchProxyResult();
    }
}
