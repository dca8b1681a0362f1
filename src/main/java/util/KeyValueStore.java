/*
 * Keeps strings and booleans in one private SharedPreferences file through static methods that all
 * read the shared context field. getInstance has to run before any read or write, or prefs()
 * dereferences a null context. Writes use apply, so they return before the file is written.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

/**
 * Small key-value store of the SDKs over SharedPreferences. The static methods use the context
 * bound by {@link #getInstance(Context)} (AppConfig.init binds the application).
 */
public class KeyValueStore {
    private static final String NAME = "ixtafen_sdk_store";
    private static final KeyValueStore INSTANCE = new KeyValueStore();
    private static Context context;

    public static KeyValueStore getInstance(Context context) {
        // Keeps the application context when there is one, so binding an activity does not hold on
        // to it; each call rebinds the one shared field.
        KeyValueStore.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    @Nullable
    public static String getString(String key, @Nullable String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, @Nullable String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
