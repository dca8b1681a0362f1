// Stand-in for the Xiaomi ad mediation SDK's error.
package com.xiaomi.ad.mediation;

public class MMAdError {
    public final int errorCode;
    public final String errorMessage;

    public MMAdError(int errorCode) {
        this.errorCode = errorCode;
        this.errorMessage = errorCode == -100 ? "no ad" : "no ad unit id";
    }
}
