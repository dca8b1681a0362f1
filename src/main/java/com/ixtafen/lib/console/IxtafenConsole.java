/*
 * Static registry, guarded by the class lock, that SDKs fill and the console reads. A service
 * whose key is in the fixed system list goes into a keyed map, where a later registration replaces
 * an earlier one; any other service goes onto a list and its key is dropped. Plug-ins and switches
 * are keyed by name in insertion order, so registering a name again replaces the entry but keeps
 * its first position.
 */
package com.ixtafen.lib.console;

import android.app.Activity;

import androidx.annotation.DrawableRes;

import com.ixtafen.lib.console.imp.CheckImp;
import com.ixtafen.lib.console.imp.LauncherCallback;
import com.ixtafen.lib.console.imp.ServiceImp;
import com.ixtafen.lib.console.imp.SwitchCallback;
import com.ixtafen.lib.console.info.PluginInfo;
import com.ixtafen.lib.console.info.SwitchInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the SDKs register with the debug console: services (the system ones by key), plug-in
 * screens (by name, in order), switches, check lists and launcher callbacks. Reads return copies.
 */
public class IxtafenConsole {
    /**
     * Only these keys land in services; the key of any other service is dropped.
     */
    private static final List<String> SYSTEM_SERVICES = Arrays.asList("analysis", "ad", "config", "event", "billing");
    private static final Map<String, ServiceImp> services = new LinkedHashMap<>();
    private static final List<ServiceImp> customServices = new ArrayList<>();
    private static final Map<String, PluginInfo> plugins = new LinkedHashMap<>();
    private static final Map<String, SwitchInfo> switches = new LinkedHashMap<>();
    private static final List<CheckImp> checkLists = new ArrayList<>();
    private static final List<LauncherCallback> launcherCallbacks = new ArrayList<>();

    public static synchronized void registerService(String key, ServiceImp service) {
        // Custom services are not checked for duplicates, so registering one twice lists it twice.
        if (SYSTEM_SERVICES.contains(key)) services.put(key, service);
        else customServices.add(service);
    }

    public static synchronized void registerPlugin(String name, @DrawableRes int iconId, Class<?> activityClass) {
        plugins.put(name, new PluginInfo(name, iconId, activityClass));
    }

    public static synchronized void registerSwitch(String name, SwitchCallback callback) {
        switches.put(name, new SwitchInfo(name, callback));
    }

    public static synchronized void registerCheckList(CheckImp checkList) {
        checkLists.add(checkList);
    }

    public static synchronized void registerLauncherCallback(LauncherCallback callback) {
        launcherCallbacks.add(callback);
    }

    public static synchronized Map<String, ServiceImp> getAllSystemService() {
        return new LinkedHashMap<>(services);
    }

    public static synchronized List<ServiceImp> getAllCustomService() {
        return new ArrayList<>(customServices);
    }

    public static synchronized Map<String, PluginInfo> getAllPlugin() {
        return new LinkedHashMap<>(plugins);
    }

    public static synchronized List<SwitchInfo> getAllSwitch() {
        // Values only, in first-registration order; each SwitchInfo carries its own name.
        return new ArrayList<>(switches.values());
    }

    public static synchronized List<CheckImp> getAllCheckList() {
        return new ArrayList<>(checkLists);
    }

    /** Tells the launcher callbacks that the launcher activity was created. */
    public static void dispatchLauncherCreate(Activity activity) {
        // Copies under the lock and calls outside it, so callbacks may register further callbacks
        // without a ConcurrentModificationException, and other threads are not blocked while the
        // callbacks run.
        List<LauncherCallback> list;
        synchronized (IxtafenConsole.class) {
            list = new ArrayList<>(launcherCallbacks);
        }
        for (LauncherCallback callback : list) callback.onCreate(activity);
    }
}
