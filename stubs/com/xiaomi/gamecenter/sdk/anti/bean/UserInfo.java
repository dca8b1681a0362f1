// Stand-in for the Xiaomi game-center SDK internals (anti-addiction user info), so that the SDK's own *_2 classes
// in src/main compile; it holds the verified identity.
package com.xiaomi.gamecenter.sdk.anti.bean;

public class UserInfo {
    public final String uid;
    public final String name;
    public final String idCard;
    public String verifyData;
    public boolean verified;

    public UserInfo(String uid, String name, String idCard) {
        this.uid = uid;
        this.name = name;
        this.idCard = idCard;
    }

    public void a(String verifyData) {
        this.verifyData = verifyData;
    }

    public void b(boolean verified) {
        this.verified = verified;
    }
}
