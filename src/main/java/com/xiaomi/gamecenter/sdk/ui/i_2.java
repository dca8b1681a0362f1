/*
 * A Runnable that sends a MessageRequestNewVerifyId for MiVerifyActivity and parses the reply into
 * a MessageVerifyId. Depending on the result it builds a UserInfo and hands it to MiAntiSDK
 * together with the package name, or it returns without calling MiAntiSDK.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.protocol.MessageRequestNewVerifyId;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ReporterUtils;
import com.xiaomi.gamecenter.sdk.verifyid.MessageVerifyId;

import org.json.JSONException;
import org.json.JSONObject;

public class i_2 implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiVerifyActivity a;

    public i_2(MiVerifyActivity miVerifyActivity) {
        this.a = miVerifyActivity;
    }

    @Override
    public void run() {
        boolean parsedVerified;
        int code;
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1046, new Class[0], Void.TYPE).a) {
            return;
        }
        // The arguments come from the activity's b through e accessors plus the app id from
        // MiCommplatform's app info.
        MessageRequestNewVerifyId messageRequestNewVerifyId = new MessageRequestNewVerifyId(this.a, MiVerifyActivity.b(this.a), MiCommplatform.getInstance().getMiAppInfo().getAppId(), MiVerifyActivity.c(this.a), MiVerifyActivity.d(this.a), MiVerifyActivity.e(this.a));
        String response = messageRequestNewVerifyId.a();
        boolean verified = false;
        int parsedCode = -1;
        MessageVerifyId messageVerifyId = null;
        String verifyData = "";
        // An empty or null reply leaves messageVerifyId null, so code becomes -3 below and
        // verified stays false.
        if (TextUtils.isEmpty(response)) {
            parsedVerified = false;
        } else {
            try {
                messageVerifyId = new MessageVerifyId(new JSONObject(response));
                parsedCode = messageVerifyId.a();
                verified = messageVerifyId.b();
                verifyData = messageVerifyId.h();
                Logger.e("verify errcode=====", String.valueOf(parsedCode));
                parsedVerified = verified;
            } catch (JSONException e) {
                e.printStackTrace();
                // If the exception comes from building the JSONObject or the MessageVerifyId,
                // messageVerifyId is still null, and the check below replaces this -2 with -3.
                parsedCode = -2;
                parsedVerified = false;
            }
        }
        // Only a parsed MessageVerifyId passes on its code and verified flag. For example, a
        // parsed reply with code 407 that isn't verified reaches the branch that calls b(false).
        if (messageVerifyId == null) {
            code = -3;
        } else {
            code = parsedCode;
            verified = parsedVerified;
        }
        UserInfo userInfo = new UserInfo(String.valueOf(MiVerifyActivity.c(this.a)), String.valueOf(MiVerifyActivity.e(this.a)), MiVerifyActivity.d(this.a));
        userInfo.a(verifyData);
        // Three outcomes: a verified reply reports 2027 and marks the user with b(true); an
        // unverified reply with code 407 marks b(false); any other code returns before MiAntiSDK
        // is called.
        if (verified) {
            ReporterUtils.getInstance().report(2027);
            userInfo.b(true);
        } else if (code != 407) {
            return;
        } else {
            userInfo.b(false);
        }
        MiAntiSDK.a(userInfo);
        MiAntiSDK.a(this.a.getPackageName());
    }
}
