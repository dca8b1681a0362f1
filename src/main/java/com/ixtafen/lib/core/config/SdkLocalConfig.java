/*
 * Holder of SDK start-up settings with a persisted overlay: the app sets fields in code, attach
 * binds the private preferences file and copies any saved debug and log values over them, and
 * saveToAdmin writes the current three values back. Only those three are persisted; every other
 * field lives only in this object.
 */
package com.ixtafen.lib.core.config;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

/**
 * The SDKs' local configuration, filled by the app in code. The switches the debug console
 * changes are saved by {@link #saveToAdmin()} and win over the code values at the next start:
 * {@link #attach} reads them back over what the app set, each time the SDKs start.
 */
public class SdkLocalConfig {
    /**
     * Private preferences file shared by attach and saveToAdmin; renaming it loses every saved
     * switch.
     */
    private static final String ADMIN_PREFS = "ixtafen_sdk_admin";

    /**
     * These strings are set in code only and stay null until then; saveToAdmin saves none of them.
     */
    private String adjustKey;
    private String umengKey;
    private String umengPushSecret;
    private String ixtafenAppId;
    private String channel;
    private String configMode;
    private String ltvAdjustToken;
    /**
     * These booleans default to false; of them, only debug is also read back by attach.
     */
    private boolean inChina;
    private boolean debug;
    private boolean autoEvent;
    private boolean autoCheckNetwork = true;
    private boolean canInitEvent;
    /**
     * Null until attach runs; saveToAdmin checks it, so saving before attach writes nothing.
     */
    @Nullable
    private SharedPreferences admin;
    /**
     * Final and returned by reference, so callers change the plug-in switches on this same object
     * through getPluginConfig.
     */
    private final PluginConfig pluginConfig = new PluginConfig();
    /**
     * Also final; its libLog and eventLog are the values that attach and saveToAdmin read and
     * write.
     */
    private final LogCatConfig logCatConfig = new LogCatConfig();

    /** Reads the switches saved from the console. */
    public void attach(Context context) {
        // Calling attach again re-reads the file and again overrides whatever was set in code
        // since.
        admin = context.getSharedPreferences(ADMIN_PREFS, Context.MODE_PRIVATE);
        // contains guards each read, so a value never saved leaves the code value in place and the
        // false fallback is never used. Example: code sets debug to true and the console saved
        // false, so after attach debug is false.
        if (admin.contains("debug")) debug = admin.getBoolean("debug", false);
        if (admin.contains("lib_log")) logCatConfig.libLog = admin.getBoolean("lib_log", false);
        if (admin.contains("event_log")) logCatConfig.eventLog = admin.getBoolean("event_log", false);
    }

    public void saveToAdmin() {
        if (admin != null) {
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a later attach in the same process already sees the new values.
            admin.edit().putBoolean("debug", debug)
                    .putBoolean("lib_log", logCatConfig.libLog)
                    .putBoolean("event_log", logCatConfig.eventLog).apply();
        }
    }

    public String getAdjustKey() { return adjustKey; }
    public void setAdjustKey(String adjustKey) { this.adjustKey = adjustKey; }
    public String getUmengKey() { return umengKey; }
    public void setUmengKey(String umengKey) { this.umengKey = umengKey; }
    public String getUmengPushSecret() { return umengPushSecret; }
    public void setUmengPushSecret(String umengPushSecret) { this.umengPushSecret = umengPushSecret; }
    public String getIxtafenAppId() { return ixtafenAppId; }
    public void setIxtafenAppId(String ixtafenAppId) { this.ixtafenAppId = ixtafenAppId; }
    public String getChannel() { return channel; }
    public void setChannel(String channel) { this.channel = channel; }
    public String getConfigMode() { return configMode; }
    public void setConfigMode(String configMode) { this.configMode = configMode; }
    public String getLtvAdjustToken() { return ltvAdjustToken; }
    public void setLtvAdjustToken(String ltvAdjustToken) { this.ltvAdjustToken = ltvAdjustToken; }
    public boolean isInChina() { return inChina; }
    public void setInChina(boolean inChina) { this.inChina = inChina; }
    public boolean isDebug() { return debug; }
    /**
     * Changes memory only; the value lasts past a restart only after saveToAdmin runs.
     */
    public void setDebug(boolean debug) { this.debug = debug; }
    public boolean isAutoEvent() { return autoEvent; }
    public void setAutoEvent(boolean autoEvent) { this.autoEvent = autoEvent; }
    public boolean isAutoCheckNetwork() { return autoCheckNetwork; }
    public boolean canInitEvent() { return canInitEvent; }
    public void setCanInitEvent(boolean canInitEvent) { this.canInitEvent = canInitEvent; }
    public PluginConfig getPluginConfig() { return pluginConfig; }
    public LogCatConfig getLogCatConfig() { return logCatConfig; }

    /** Which SDK plug-ins the app uses; the Adjust OAID and IMEI readers are its two plug-ins. */
    public static class PluginConfig {
        private boolean primaryPlugin;
        private boolean secondaryPlugin;
        /**
         * These three start enabled; every other plug-in flag starts false.
         */
        private boolean umeng = true;
        private boolean adjust = true;
        private boolean yFanEvent = true;
        private boolean yFanVerify;
        private boolean firebase;
        private boolean billing;
        private boolean taichi;
        private boolean amount;
        private boolean revenue;
        private boolean ecpmRevenue;

        /**
         * The setters take the new value instead of only switching on, so passing false turns a
         * plug-in back off.
         */
        public void enablePrimaryPlugin(boolean enable) { primaryPlugin = enable; }
        public void enableSecondaryPlugin(boolean enable) { secondaryPlugin = enable; }
        public boolean isPrimaryPluginEnabled() { return primaryPlugin; }
        public boolean isSecondaryPluginEnabled() { return secondaryPlugin; }
        public boolean isUmengEnabled() { return umeng; }
        public boolean isAdjustEnabled() { return adjust; }
        public boolean isYFanEventEnabled() { return yFanEvent; }
        public boolean isYFanVerifyEnabled() { return yFanVerify; }
        public boolean isFirebaseEnabled() { return firebase; }
        public boolean isBillingEnabled() { return billing; }
        public boolean isTaichiEnabled() { return taichi; }
        public void enableAmount(boolean enable) { amount = enable; }
        public void enableRevenue(boolean enable) { revenue = enable; }
        public void enableEcpmRevenue(boolean enable) { ecpmRevenue = enable; }
        public boolean isAmountEnabled() { return amount; }
        public boolean isRevenueEnabled() { return revenue; }
        public boolean isEcpmRevenue() { return ecpmRevenue; }
    }

    /** Logcat switches: the SDK libraries' log and the event log. */
    public static class LogCatConfig {
        /**
         * Both start false, and these are the fields attach overwrites from the saved file.
         */
        private boolean libLog;
        private boolean eventLog;

        public boolean isLibLogEnabled() { return libLog; }
        /**
         * Changes only the in-memory value; call saveToAdmin on the owning config to keep it for
         * the next start.
         */
        public void setLibLogEnabled(boolean enabled) { libLog = enabled; }
        public boolean isEventLogEnabled() { return eventLog; }
        public void setEventLogEnabled(boolean enabled) { eventLog = enabled; }
    }
}
