/*
 * A Parcelable.Creator that rebuilds LoginEvent.OAuthResultEvent objects. createFromParcel and
 * newArray each call PatchProxy.a first. When its flag a is set they return its b; otherwise they
 * fall through to the typed a(Parcel) or a(int).
 */
package com.xiaomi.gamecenter.sdk.milink;

import android.os.Parcel;
import android.os.Parcelable;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.utils.AccountType;

public class b_2 implements Parcelable.Creator {

    public static ChangeQuickRedirect changeQuickRedirect;

    public LoginEvent.OAuthResultEvent a(Parcel parcel) {
        Object[] params = {parcel};
        PatchProxyResult result = PatchProxy.a(params, this, changeQuickRedirect, false, 810, new Class[]{Parcel.class}, LoginEvent.OAuthResultEvent.class);
        if (result.a) {
            return (LoginEvent.OAuthResultEvent) result.b;
        }
        LoginEvent.OAuthResultEvent oAuthResultEvent = new LoginEvent.OAuthResultEvent(null);
        // Reads one int, then five strings, then a boolean and an AccountType that both arrive as
        // strings. Parcel reads must follow the exact order of the writes, so any change here has
        // to be mirrored where the event is written.
        LoginEvent.OAuthResultEvent.a(oAuthResultEvent, parcel.readInt());
        LoginEvent.OAuthResultEvent.a(oAuthResultEvent, parcel.readString());
        LoginEvent.OAuthResultEvent.b(oAuthResultEvent, parcel.readString());
        LoginEvent.OAuthResultEvent.c(oAuthResultEvent, parcel.readString());
        LoginEvent.OAuthResultEvent.d(oAuthResultEvent, parcel.readString());
        LoginEvent.OAuthResultEvent.e(oAuthResultEvent, parcel.readString());
        // Boolean.valueOf gives true only for the text "true" in any case, so null or any other
        // text becomes false.
        LoginEvent.OAuthResultEvent.a(oAuthResultEvent, Boolean.valueOf(parcel.readString()).booleanValue());
        // Enum valueOf throws IllegalArgumentException for a name that isn't a constant and
        // NullPointerException for null, so a bad value here makes the whole read fail.
        LoginEvent.OAuthResultEvent.a(oAuthResultEvent, AccountType.valueOf(parcel.readString()));
        return oAuthResultEvent;
    }

    public LoginEvent.OAuthResultEvent[] a(int size) {
        return new LoginEvent.OAuthResultEvent[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        Object[] params = {parcel};
        PatchProxyResult result = PatchProxy.a(params, this, changeQuickRedirect, false, 812, new Class[]{Parcel.class}, Object.class);
        return result.a ? result.b : a(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        Object[] params = {new Integer(size)};
        PatchProxyResult result = PatchProxy.a(params, this, changeQuickRedirect, false, 811, new Class[]{Integer.TYPE}, Object[].class);
        return result.a ? (Object[]) result.b : a(size);
    }
}
