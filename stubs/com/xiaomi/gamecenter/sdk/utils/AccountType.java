// Stand-in for the Xiaomi game-center SDK internals (account types), so that the SDK's own *_2 classes
// in src/main compile; plain names.
package com.xiaomi.gamecenter.sdk.utils;

public enum AccountType {
    MI, GUEST
}
