// Stand-in for the Xiaomi ad mediation SDK's load configuration.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

public class MMAdConfig {
    public boolean supportDeeplink;
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    public ViewGroup adContainer;
    public Activity adActivity;

    public void setBannerContainer(ViewGroup container) { adContainer = container; }
    public void setTemplateContainer(ViewGroup container) { adContainer = container; }
    public void setBannerActivity(Activity activity) { adActivity = activity; }
    public void setInsertActivity(Activity activity) { adActivity = activity; }
    public void setRewardVideoActivity(Activity activity) { adActivity = activity; }
}
