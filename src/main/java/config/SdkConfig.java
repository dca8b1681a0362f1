/*
 * One shared instance whose debug flag is copied from AppConfig on every getInstance call, so a
 * change of debug mode shows on the next call.
 */
package config;

/** The SDK settings the bundled Xiaomi code reads; debug follows the app's debug mode. */
public class SdkConfig {
    private static final SdkConfig INSTANCE = new SdkConfig();

    public boolean debug;

    public static SdkConfig getInstance() {
        INSTANCE.debug = AppConfig.isDebug();
        return INSTANCE;
    }
}
