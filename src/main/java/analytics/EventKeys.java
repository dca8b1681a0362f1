/*
 * Holds the parameter names shared by ad events; ad_type, ad_id and has_ad are also the names
 * EventValidator requires for its ad events.
 */
package analytics;

/** Parameter keys of the ad events. */
public class EventKeys {
    public static final String SCENE_ID = "scene_id";
    public static final String AD_ID = "ad_id";
    public static final String AD_TYPE = "ad_type";
    public static final String HAS_AD = "has_ad";
    public static final String PLATFORM = "platform";
    public static final String CODE = "code";
    public static final String VERSION = "version";
    public static final String REVENUE = "revenue";
}
