/*
 * Obtains a device ID and delivers it to an IdCallback, choosing a reader by comparing the
 * upper-cased Build.MANUFACTURER with strings from ValueLoader.load and, in some conditions, with
 * a system property read by reflection. fetchOaid tries its comparisons in order and the first
 * match wins. Synchronous readers' results are reported at the end of fetchOaid. SettingsIdReader
 * gets the callback directly, and other branches go to startBackgroundFetch, which runs a similar
 * comparison chain on a new thread and hands the callback to the chosen reader. When no branch
 * matches in fetchOaid, the callback gets null.
 */
package device.oem.Pgl;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

public class OaidFetcher {

	/**
	 * fetchOaid checks this for null before its own report, but the readers are handed it
	 * unchecked.
	 */
	public final IdCallback callback;
	
	/**
	 * Synchronous branches call this on the thread that called fetchOaid; other branches leave the
	 * calling thread to the reader.
	 */
	public interface IdCallback {
        /**
         * 返回获取到的ID
         * @param idValue ID，可能为null
         */
        void onResult(String idValue);
    }

	public OaidFetcher(IdCallback callback) {
        this.callback = callback;
    }
    
	/**
	 * Each comparison calls ValueLoader.load again, and each loaded value must be non-null because
	 * equals is called on it. Because || short-circuits, the property checks run only after the
	 * comparisons before them in the same condition fail.
	 */
	public void fetchOaid(Context context) {
        // Stays null unless a synchronous reader branch runs, so the no-match case reports null.
        String data = null;
        String firstManufacturer = (String) ValueLoader.load(16777217, 0, 0L, "", new byte[0]);
        if (firstManufacturer.equals(Build.MANUFACTURER.toUpperCase())
                || ((String) ValueLoader.load(16777217, 0, 0L, "", new byte[0])).equals(Build.MANUFACTURER.toUpperCase())
                || ((String) ValueLoader.load(16777217, 0, 0L, "", new byte[0])).equals(Build.MANUFACTURER.toUpperCase())
                || ((String) ValueLoader.load(16777217, 0, 0L, "", new byte[0])).equals(Build.MANUFACTURER.toUpperCase())) {
            // Returns at once; any result arrives later through the callback, from whatever the
            // reader started on the worker thread.
            startBackgroundFetch(context);
            return;
        } else if (((String) ValueLoader.load(16777217, 0, 0L, "", new byte[0])).equals(Build.MANUFACTURER.toUpperCase())) {
            // Returns right after handing over the callback, so fetchOaid does not report on its
            // own for this branch.
            new SettingsIdReader(context).fetch(this.callback);
            return;
        } else if (((String) ValueLoader.load(16777217, 0, 0L, "", new byte[0])).equals(Build.MANUFACTURER.toUpperCase())) {
            // Synchronous reader; its result, possibly null, goes to the callback at the end of
            // the method.
            data = new ServiceIdReader(context).getId();
        } else if (((String) ValueLoader.load(16777217, 0, 0L, "", new byte[0])).equals(Build.MANUFACTURER.toUpperCase())
                || ((String) ValueLoader.load(16777217, 0, 0L, "", new byte[0])).equals(Build.MANUFACTURER.toUpperCase())) {
            startBackgroundFetch(context);
            return;
        } else if (((String) ValueLoader.load(16777217, 0, 0L, "", new byte[0])).equals(Build.MANUFACTURER.toUpperCase())) {
            data = new ProviderIdReader(context).getId();
        } else if (((String) ValueLoader.load(16777217, 0, 0L, "", new byte[0])).equals(Build.MANUFACTURER.toUpperCase())) {
            data = new PrefsIdReader(context).getId();
        } else if (((String) ValueLoader.load(16777217, 0, 0L, "", new byte[0])).equals(Build.MANUFACTURER.toUpperCase())) {
            // Same reader as the previous branch, reached by a different comparison.
            data = new PrefsIdReader(context).getId();
        } else if (((String) ValueLoader.load(16777217, 0, 0L, "", new byte[0])).equals(Build.MANUFACTURER.toUpperCase())
                || ((String) ValueLoader.load(16777217, 0, 0L, "", new byte[0])).equals(Build.MANUFACTURER.toUpperCase())
                || ((String) ValueLoader.load(16777217, 0, 0L, "", new byte[0])).equals(Build.MANUFACTURER.toUpperCase())
                || isPropertyMatched()
                || ((String) ValueLoader.load(16777217, 0, 0L, "", new byte[0])).equals(Build.MANUFACTURER.toUpperCase())
                || isPropertyMismatched()) {
            // Reached when any of these manufacturer comparisons matches, or when readProperty
            // returns a non-empty value for which one of the two property checks holds.
            startBackgroundFetch(context);
            return;
        }
        // Only the synchronous readers and the no-match case get here; the asynchronous ones answer
        // the callback themselves.
        if (this.callback != null) {
            this.callback.onResult(data);
        }
    }

    /**
     * 判断读取到的属性是否与预期值相同
     * @return 是否匹配
     */
    public boolean isPropertyMatched() {
        // The property name and the expected value both come from ValueLoader.load. The comparison
        // ignores case, and an empty or unreadable property gives false.
        String property = readProperty((String) ValueLoader.load(16777217, 0, 0L, "", new byte[0]));
        return !TextUtils.isEmpty(property) && property.equalsIgnoreCase((String) ValueLoader.load(16777217, 0, 0L, "", new byte[0]));
    }

    /**
     * 判断读取到的属性是否非空且与预期值不同
     * @return 是否不匹配
     */
    public boolean isPropertyMismatched() {
        // An empty property gives false here too, so it counts as neither a match nor a mismatch.
        String property = readProperty((String) ValueLoader.load(16777217, 0, 0L, "", new byte[0]));
        return !TextUtils.isEmpty(property) && !property.equalsIgnoreCase((String) ValueLoader.load(16777217, 0, 0L, "", new byte[0]));
    }

    /**
     * Calls a static method that takes two Strings, with its class and method names taken from
     * ValueLoader.load, passing the property name and a loaded default. Returns null when
     * propertyName is null or when any reflection step throws.
     */
    private String readProperty(String propertyName) {
        String str = null;
        if (propertyName == null) {
            return null;
        }
        try {
            // static (String key, String default) lookup invoked by reflection
            Class<?> lookupClass = Class.forName((String) ValueLoader.load(16777217, 0, 0L, "", new byte[0]));
            // For a static method, invoke ignores the receiver argument, so passing the Class
            // object has no effect.
            str = (String) lookupClass.getMethod((String) ValueLoader.load(16777217, 0, 0L, "", new byte[0]), new Class[]{String.class, String.class}).invoke(lookupClass, new Object[]{propertyName, (String) ValueLoader.load(16777217, 0, 0L, "", new byte[0])});
        } catch (Exception e) {
            // ignored
        }
        return str;
    }

    /**
     * Runs the reader selection on a new thread so the caller is not blocked. Any Throwable is
     * swallowed, so nothing reports a failure to the callback.
     */
    private void startBackgroundFetch(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Uses the outer field callback. The first comparison that matches decides the
                    // reader.
                    if (((String) ValueLoader.load(16777217, 0, 0L, "", new byte[0])).equals(Build.MANUFACTURER.toUpperCase())) {
                        new FileIdReader(context).fetch(callback);
                    } else if (((String) ValueLoader.load(16777217, 0, 0L, "", new byte[0])).equals(Build.MANUFACTURER.toUpperCase())) {
                        new ResolverIdReader(context).fetch(callback);
                    } else if (((String) ValueLoader.load(16777217, 0, 0L, "", new byte[0])).equals(Build.MANUFACTURER.toUpperCase())) {
                        new ClientIdReader(context).fetch(callback);
                    } else if (((String) ValueLoader.load(16777217, 0, 0L, "", new byte[0])).equals(Build.MANUFACTURER.toUpperCase())) {
                        new ClientIdReader(context).fetch(callback);
                    } else if (!(((String) ValueLoader.load(16777217, 0, 0L, "", new byte[0])).equals(Build.MANUFACTURER.toUpperCase())
                            || ((String) ValueLoader.load(16777217, 0, 0L, "", new byte[0])).equals(Build.MANUFACTURER.toUpperCase())
                            || isPropertyMatched()
                            || ((String) ValueLoader.load(16777217, 0, 0L, "", new byte[0])).equals(Build.MANUFACTURER.toUpperCase())
                            || isPropertyMismatched()
                            || ((String) ValueLoader.load(16777217, 0, 0L, "", new byte[0])).equals(Build.MANUFACTURER.toUpperCase()))) {
                        // Reached only when all six comparisons in the negated condition fail. If
                        // neither of these two comparisons matches either, the callback is never
                        // called.
                        if (((String) ValueLoader.load(16777217, 0, 0L, "", new byte[0])).equals(Build.MANUFACTURER.toUpperCase())) {
                            new ProbeIdReader(context).fetch(callback);
                        } else if (((String) ValueLoader.load(16777217, 0, 0L, "", new byte[0])).equals(Build.MANUFACTURER.toUpperCase())) {
                            new ProbeIdReader(context).fetch(callback);
                        }
                    }
                } catch (Throwable th) {
                    // ignored
                }
            }
        }).start();
    }
}
