/*
 * Immutable ad event built through Builder: the constructor copies the builder's fields, and
 * toBundle turns them into analytics parameters under the EventKeys names. eventName stays public
 * and is not put into the bundle.
 */
package com.ixtafen.lib.event.info;

import android.os.Bundle;

import analytics.EventKeys;

/** An ad event: its name and the ad's type, id and availability. */
public class AdEventInfo {
    public final String eventName;
    private final String adType;
    private final String adId;
    private final boolean hasAd;

    private AdEventInfo(Builder builder) {
        eventName = builder.eventName;
        adType = builder.adType;
        adId = builder.adId;
        hasAd = builder.hasAd;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(EventKeys.AD_TYPE, adType);
        // adId is left out when null, while adType is put even when null and hasAd is always
        // present.
        if (adId != null) bundle.putString(EventKeys.AD_ID, adId);
        bundle.putBoolean(EventKeys.HAS_AD, hasAd);
        return bundle;
    }

    public static class Builder {
        private final String eventName;
        private String adType;
        private String adId;
        private boolean hasAd;

        public Builder(String eventName) {
            this.eventName = eventName;
        }

        public Builder setAdType(String adType) {
            this.adType = adType;
            return this;
        }

        public Builder setAdId(String adId) {
            this.adId = adId;
            return this;
        }

        public Builder setHasAd(boolean hasAd) {
            this.hasAd = hasAd;
            return this;
        }

        /**
         * Each build copies the builder's current values, so one builder can yield several events,
         * and later changes do not affect events already built.
         */
        public AdEventInfo build() {
            return new AdEventInfo(this);
        }
    }
}
