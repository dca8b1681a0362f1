// Stand-in for the Xiaomi game-center SDK internals (anti-addiction report cache), so that the SDK's own *_2 classes
// in src/main compile; a type only.
package com.xiaomi.gamecenter.sdk.anti.core.reporter;

public class ReportLimitCache {
}
