// Stand-in for MAX ad formats (com.applovin:applovin-sdk); a banner is 50 dp high.
package com.applovin.mediation;

import android.app.Activity;

public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat(50);
    private final int height;

    private MaxAdFormat(int height) {
        this.height = height;
    }

    public Size getAdaptiveSize(Activity activity) {
        // Ignores the activity and always gives 50; MAX gives tablets 90.
        return new Size(height);
    }

    public static class Size {
        private final int height;

        Size(int height) { this.height = height; }

        public int getHeight() { return height; }
    }
}
