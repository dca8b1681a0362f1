// Stand-in for the Adjust SDK's ad revenue (com.adjust.sdk:adjust-android).
package com.adjust.sdk;

public class AdjustAdRevenue {
    public final String source;
    public double revenue;
    public String currency;

    public AdjustAdRevenue(String source) {
        this.source = source;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }
}
