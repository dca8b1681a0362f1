// Stand-in for a MAX ad (com.applovin:applovin-sdk).
package com.applovin.mediation;

public interface MaxAd {
    String getPlacement();

    double getRevenue();
}
