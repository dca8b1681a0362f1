// Stand-in for the Xiaomi game-center SDK internals (hot-fix hook), so that the SDK's own *_2 classes
// in src/main compile; no hot-fix is installed here.
package com.xiaomi.gamecenter.sdk.robust;

public interface ChangeQuickRedirect {
}
