// Stand-in for the Xiaomi game-center SDK internals (hot-fix result), so that the SDK's own *_2 classes
// in src/main compile; "a" tells whether a patch handled the call, "b" is its result.
package com.xiaomi.gamecenter.sdk.robust;

public class PatchProxyResult {
    public boolean a;
    public Object b;
}
