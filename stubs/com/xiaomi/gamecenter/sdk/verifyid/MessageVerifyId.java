// Stand-in for the Xiaomi game-center SDK internals (verify-id answer), so that the SDK's own *_2 classes
// in src/main compile; it reads the code, the verified flag and the data of a JSON answer.
package com.xiaomi.gamecenter.sdk.verifyid;

import org.json.JSONObject;

public class MessageVerifyId {
    private final JSONObject json;

    public MessageVerifyId(JSONObject json) {
        this.json = json;
    }

    public int a() { return json.optInt("code", -1); }
    public boolean b() { return json.optBoolean("verified"); }
    public String h() { return json.optString("data"); }
}
