// Stand-in for the Xiaomi game-center SDK internals (sign-in events), so that the SDK's own *_2 classes
// in src/main compile; OAuthResultEvent holds one sign-in answer.
package com.xiaomi.gamecenter.sdk.milink;

import com.xiaomi.gamecenter.sdk.utils.AccountType;

public class LoginEvent {
    public static class OAuthResultEvent {
        public int code;
        public String a, b, c, d, e;
        public boolean flag;
        public AccountType accountType;

        public OAuthResultEvent(String source) {
        }

        public static void a(OAuthResultEvent event, int code) { event.code = code; }
        public static void a(OAuthResultEvent event, String value) { event.a = value; }
        public static void b(OAuthResultEvent event, String value) { event.b = value; }
        public static void c(OAuthResultEvent event, String value) { event.c = value; }
        public static void d(OAuthResultEvent event, String value) { event.d = value; }
        public static void e(OAuthResultEvent event, String value) { event.e = value; }
        public static void a(OAuthResultEvent event, boolean flag) { event.flag = flag; }
        public static void a(OAuthResultEvent event, AccountType type) { event.accountType = type; }
    }
}
