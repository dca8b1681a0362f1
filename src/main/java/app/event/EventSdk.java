/*
 * Routes app analytics: lifecycle hooks, property setters and event loggers funnel into tracker
 * facades, each gated by FeatureFlags and, for startup and lifecycle work, by the local consent
 * flag canInitEvent. An event goes from logBundleEvent, logMapEvent or logAdEvent through
 * bundleToMap and logMapEventMerged, which adds the shared persistentProps, then through
 * trackEvent to logYfEvent. logYfEvent sends it to ReportTracker and, in console builds, appends
 * it to collectInfo and persists it. The Adjust, Firebase and Umeng senders are separate paths
 * reached through runAsync. initEventSdk is the entry point: it runs AppConfig.init once, restores
 * collectInfo and registers the nested status classes with the debug console.
 */
package app.event;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtafen.lib.console.IxtafenConsole;
import com.ixtafen.lib.console.imp.CheckImp;
import com.ixtafen.lib.console.imp.LauncherCallback;
import com.ixtafen.lib.console.imp.ServiceImp;
import com.ixtafen.lib.console.imp.SwitchCallback;
import com.ixtafen.lib.console.info.CheckStatus;
import com.ixtafen.lib.console.info.ServiceStatus;
import com.ixtafen.lib.core.config.SdkLocalConfig;
import com.ixtafen.lib.event.R;
import com.ixtafen.lib.event.info.AdEventInfo;
import com.ixtafen.lib.event.info.CollectEventInfo;
import com.ixtafen.lib.log.IxtafenLog;

import config.AppConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import featureflags.FeatureFlags;
import util.ClassLoaderUtil;
import app.core.util.GsonHolder;
import util.KeyValueStore;
import app.runtime.MainThreadHandler;
import tracker.AdjustTracker;
import tracker.FirebaseTracker;
import tracker.ReportTracker;
import tracker.UmengTracker;
import check.EventValidator;
import check.LauncherHelper;

/**
 * 事件统计
 */
public class EventSdk {
    /**
     * Merged into every event that passes through logMapEventMerged. Writers and readers lock on
     * the map itself, and an event's own key always wins over a persistent one.
     */
    public static final Map<String, Object> persistentProps = new HashMap<>();
    /**
     * Filled and cleared by setUserProp. Removals made here are not reported to ReportTracker.
     */
    public static final Map<String, Object> userProps = new HashMap<>();
    /**
     * Not final: loadCollectInfo replaces it with the stored copy when versions match, so read it
     * through getCollectInfo each time rather than caching the reference.
     */
    public static CollectEventInfo collectInfo = new CollectEventInfo();
    /**
     * Set on the first initEventSdk call, after which later calls return at once. Nothing here
     * clears it.
     */
    public static final AtomicBoolean sdkInitialized = new AtomicBoolean(false);
    /**
     * Set only after the canInitEvent check in initThirdPartySdks passes, so a call made before
     * consent does not use up the single init.
     */
    public static final AtomicBoolean thirdPartyInitialized = new AtomicBoolean(false);

    /**
     * Returns before touching any tracker until consent is stored. Adjust resumes before Umeng,
     * and onActivityPause pauses them in the reverse order.
     */
    public static void onActivityResume(Activity activity) {
        if(!AppConfig.getLocalConfig().canInitEvent()) {
            return;
        }
        if (FeatureFlags.hasAdjust()) {
            AdjustTracker.onResume();
        }
        if (FeatureFlags.hasUmeng()) {
            UmengTracker.onResume(activity);
        }
    }

    public static void onActivityPause(Activity activity) {
        if(!AppConfig.getLocalConfig().canInitEvent()) {
            return;
        }
        if (FeatureFlags.hasUmeng()) {
            UmengTracker.onPause(activity);
        }
        if (FeatureFlags.hasAdjust()) {
            AdjustTracker.onPause();
        }
    }

    public static void onActivityCreate(Activity activity) {}

    public static void onActivityDestroy(Activity activity) {}

    /**
     * Performs only Umeng's pre-initialization with key and channel; the full init with the push
     * secret is in initUmengSdk. A null or empty key logs an SDK error and skips the call instead
     * of throwing.
     */
    public static void initUmeng(Context context) {
        if (FeatureFlags.hasUmeng()) {
            final String umengKey = AppConfig.getLocalConfig().getUmengKey();
            if (umengKey == null || umengKey.isEmpty()) {
                IxtafenLog.logSdkError("Umeng初始化失败:umengKey不能为空");
            } else {
                UmengTracker.preInit(context, AppConfig.getLocalConfig().getUmengKey(), AppConfig.getLocalConfig().getChannel());
            }
        }
    }

    /**
     * Every *Async sender goes through this method, handing its task to
     * MainThreadHandler.postRunnable, so changing it changes where all of them run.
     */
    public static void runAsync(Runnable runnable) {
        MainThreadHandler.postRunnable(runnable);
    }


    /**
     * 设置持久化属性，在此接口设置的属性，在每次事件统计的时候都会被加入到属性中
     * @param key  属性名
     * @param value 属性值
     */
    public static synchronized void setPersistentProp(String key, @Nullable Object value) {
        // Locking the map as well as the class matches the lock logMapEventMerged takes, so a
        // merge never iterates while a key changes. A null value removes the key, so this path
        // never stores nulls.
        synchronized (persistentProps) {
            if(value == null) {
                persistentProps.remove(key);
            }
            else {
                persistentProps.put(key, value);
            }
        }
    }

    /**
     * 设置用户属性
     * @param key  属性名
     * @param value 属性值，null是为移除
     */
    public static void setUserProp(String key, @Nullable Object value) {
        // A null value only drops the local entry; nothing is sent to ReportTracker to remove it.
        if(value == null) {
            userProps.remove(key);
        }
        else {
            userProps.put(key, value);
            // Each non-null value is sent on its own as a one-entry map, and only when the Yifan
            // flag is on; with the flag off the value stays local.
            if(FeatureFlags.hasYifan()) {
                Map<String, Object> map = new HashMap<>();
                map.put(key, value);
                ReportTracker.setUserProperties(map);
                IxtafenLog.i("【设置用户属性】key=" + key + ",value=" + value);
            }
        }
    }

    /**
     * 设置用户属性
     * @param key  属性名
     * @param value 属性值，不能为null
     */
    public static void setUserPropOnce(String key, @Nullable Object value) {
        // Unlike setUserProp, nothing is stored in userProps: the value only goes to
        // ReportTracker's set-once call.
        if(value == null) {
            return;
        }
        if(FeatureFlags.hasYifan()) {
            Map<String, Object> map = new HashMap<>();
            map.put(key, value);
            ReportTracker.setUserPropertiesOnce(map);
            IxtafenLog.i("【设置用户属性-once】key=" + key + ",value=" + value);
        }
    }

    /**
     * Copies every non-null Bundle value under its key. A null bundle yields an empty map, so the
     * result can go straight into the merge.
     */
    public static Map<String, Object> bundleToMap(@Nullable Bundle bundle) {
        Map<String, Object> map = new HashMap<>();
        if(bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value != null) {
                    map.put(key, value);
                }
            }
        }
        return map;
    }

    /**
     * 主要是友盟和Adjust的初始化，需要调用者在按协议成功后再调用
     */
    public static void initThirdPartySdks(Application application){
        // Checked before the once-flag, so a call made before consent is a no-op that can be
        // repeated later.
        if(!AppConfig.getLocalConfig().canInitEvent()) {
            return;
        }
        // getAndSet makes Umeng init, then Adjust init, run at most once per process, even with
        // concurrent calls.
        if(!thirdPartyInitialized.getAndSet(true)) {
            initUmengSdk(application);
            initAdjust(application);
        }
    }

    /**
     * 设置可以进行事件这样的初始化行为
     * @param canInitEvent 用户是否同意协议。true，则后续可以调用initEventSdk、initThirdPartySdks
     */
    public static void setCanInitEvent(boolean canInitEvent) {
        // Only stores the flag and starts nothing. If initEventSdk already ran while the flag was
        // false, calling it again returns early, so its consent-gated steps are not redone.
        AppConfig.getLocalConfig().setCanInitEvent(canInitEvent);
    }

    /**
     * 记录收集
     * @param eventName 事件名称
     * @param map       事件属性
     */
    public synchronized static void recordCollectEvent(@NonNull String eventName, @NonNull Map<String,
            Object> map) {
        // Does nothing outside console builds. Each call appends the event and rewrites the whole
        // collectInfo JSON under the same key, so the write grows with the number of recorded
        // events.
        if(AppConfig.isConsoleEnabled()) {
            collectInfo.addEvent(eventName, map);
            KeyValueStore.putString("ixtafen_event_collect", GsonHolder.getGson().toJson(collectInfo));
            // Validation runs after storing, so an invalid event is still kept and only flagged in
            // the error log.
            if(!EventValidator.isValid(eventName, map)) {
                IxtafenLog.e("【埋点】该埋点存在错误，请检查【" + eventName + "】");
            }
        }
    }

    /**
     * 记录事件
     * @param eventName 事件名称
     * @param bundle       事件属性
     */
    public synchronized static void logBundleEvent(@NonNull String eventName, @Nullable Bundle bundle) {
        // A null bundle is replaced with an empty one so the merge always gets a map.
        if(bundle == null) {
            logBundleEventMerged(eventName, new Bundle(), true);
        }
        else {
            logBundleEventMerged(eventName, bundle, true);
        }
    }

    /**
     * 记录事件
     * @param eventName 事件名称
     * @param map       事件属性
     */
    public synchronized static void logMapEvent(@NonNull String eventName, @Nullable Map<String, Object> map) {
        // A null map is replaced with an empty one, as in logBundleEvent.
        if(map == null) {
            logMapEventMerged(eventName, new HashMap<String, Object>(), true);
        }
        else {
            logMapEventMerged(eventName, map, true);
        }
    }

    /**
     * Ad events use the normal pipeline: the AdEventInfo becomes a Bundle and its eventName is
     * used as the event name, so persistent props are added as well.
     */
    public synchronized static void logAdEvent(AdEventInfo adEventInfo) {
        Bundle bundle = adEventInfo.toBundle();
        logBundleEventMerged(adEventInfo.eventName, bundle, true);
    }

    /**
     * 记录广告
     * @param adId 广告ID
     * @param hasAd 是否有广告展示出来
     */
    public static void logAdShow(@NonNull String adId, boolean hasAd) {
        // Always logs under the name ad_btnshow with ad type "video"; hasAd tells a shown ad from
        // a missing one.
        AdEventInfo adEventInfo = new AdEventInfo.Builder("ad_btnshow")
                .setAdType("video")
                .setAdId(adId)
                .setHasAd(hasAd)
                .build();
        logAdEvent(adEventInfo);
    }

    /**
     * 异步使用adjust记录事件
     * @param eventName 事件名
     */
    public synchronized static void logAdjustEventAsync(@NonNull final String eventName) {
        runAsync(() -> sendAdjustEvent(eventName));
    }


    /**
     * Every merged event ends up here, so changing this changes where all logBundleEvent,
     * logMapEvent and ad events go.
     */
    public synchronized static void trackEvent(@NonNull final String eventName, @NonNull Map<String, Object> props) {
        logYfEvent(eventName, props);
    }

    /**
     * Firebase记录事件
     * @param eventName 事件名
     */
    public synchronized static void logFirebaseEventAsync(@NonNull final Context context, @NonNull final String eventName,
                                                          @Nullable final Bundle bundle) {
        // The bundle may be null; sendFirebaseEvent passes it on, and bundleToMap turns null into
        // an empty map for the collector.
        runAsync(() -> sendFirebaseEvent(eventName, bundle, context));
    }

    /**
     * 使用Bundle合并
     * @param eventName  事件名
     * @param bundle     事件属性
     */
    public synchronized static void logBundleEventMerged(@NonNull String eventName, @NonNull final Bundle bundle,
                                                          final boolean async) {
        Map<String, Object> map = bundleToMap(bundle);
        logMapEventMerged(eventName, map, async);
    }

    /**
     * 使用map合并
     * @param eventName 事件名
     * @param eventProps   事件属性
     */
    public synchronized static void logMapEventMerged(@NonNull String eventName, @NonNull Map<String,
            Object> eventProps, final boolean async) {
        // Copying leaves the caller's map unmodified. Example: eventProps {source=home} with
        // persistentProps {source=push, uid=7} gives {source=home, uid=7}: the event's value wins
        // and uid is added.
        Map<String, Object> map = new HashMap<>(eventProps);
        synchronized (persistentProps) {
            for (String propKey : persistentProps.keySet()) {
                Object propValue = persistentProps.get(propKey);
                // Skipping keys already present is what gives event props priority; null
                // persistent values are skipped too.
                if (propValue == null || map.containsKey(propKey)) {
                    continue;
                }
                map.put(propKey, propValue);
            }
        }

        trackEvent(eventName, map);
    }

    /*用于友盟这种需要提供context的情况*/
    public synchronized static void logUmengEventAsync(@NonNull final Context context, @NonNull final String eventName,
                                                       @Nullable final Map<String, Object> params) {
        // params may be null and is passed unchanged to sendUmengEvent.
        runAsync(() -> sendUmengEvent(eventName, params, context));
    }


    /**
     * 记录一帆埋点事件
     * @param event 事件名
     * @param map     事件属性
     */
        public synchronized static void logYfEvent(@NonNull String event, @NonNull Map<String, Object> map) {
            // With the Yifan flag off the event is dropped entirely here: no log, no report and no
            // collector entry.
            if(FeatureFlags.hasYifan()) {//如果支持一帆
                IxtafenLog.logEvent("YF", event, map);
                ReportTracker.trackEvent(event, map);

                // recordCollectEvent checks the console flag itself, so outside console builds
                // this call does nothing.
                recordCollectEvent(event, map);
            }
        }


    public static CollectEventInfo getCollectInfo() {
        return collectInfo;
    }



    /**
     * 初始化事件SDK模块
     * 该流程会在非国内时初始化第三方SDK，国内则需要再调用initThirdPartySdks
     */
    public static void initEventSdk(Application application) {
        // getAndSet(true) before any work makes this one-shot: a second call, even a concurrent
        // one, returns at once.
        if(sdkInitialized.getAndSet(true)) {
            return;
        }

        // AppConfig.init comes first because every later step reads AppConfig; loadCollectInfo
        // then restores the collected events.
        AppConfig.init(application);
        loadCollectInfo();

        // Consent-gated block. Outside China the third-party SDKs also start here; in China only
        // the Umeng pre-init and the Yifan reporter start until initThirdPartySdks is called.
        if(AppConfig.getLocalConfig().canInitEvent()) {
            initUmeng(application);

            if (FeatureFlags.hasYifan()) {
                ReportTracker.init(application, AppConfig.isConsoleEnabled());
            }

            if(!AppConfig.getLocalConfig().isInChina()) {
                initThirdPartySdks(application);
            }
        }

        // Runs whatever canInitEvent is, tagging Firebase with the app's uuid as a user property.
        if(FeatureFlags.hasFirebase()) {
            FirebaseTracker.setUserProperty(application, "ixtafen_sdk_uuid",
                    AppConfig.getAppInfo().getUuid());
        }

        // Console-only registration. Each UI plugin is looked up by class name and registered only
        // when findClass returns a class.
        if (AppConfig.isConsoleEnabled()) {
            //注册埋点相关组件
            IxtafenConsole.registerService("event", new DeepEventService());
            IxtafenConsole.registerService("analysis", new AnalysisService());
            Class<?> clazz = ClassLoaderUtil.findClass("com.ixtafen.lib.ui.event.IIxtafenEventActivity");
            if (clazz != null) {
                IxtafenConsole.registerPlugin("埋点统计", R.drawable.ixtafen_event_plugin_icon, clazz);
            }
            Class<?> clazz2 = ClassLoaderUtil.findClass("com.ixtafen.lib.ui.event.IIxtafenEventCheckedActivity");
            if (clazz2 != null) {
                IxtafenConsole.registerPlugin("埋点检查", R.drawable.ixtafen_event_plugin_icon, clazz2);
            }
            // The switch reads the flag from LogCatConfig; on change it updates IxtafenLog and the
            // stored config, then calls saveToAdmin.
            IxtafenConsole.registerSwitch("埋点日志", new SwitchCallback() {
                @Override
                public boolean onGet() {
                    return AppConfig.getLocalConfig().getLogCatConfig().isEventLogEnabled();
                }

                @Override
                public void onChange(boolean open) {
                    IxtafenLog.setEventLog(open);
                    SdkLocalConfig localConfig = AppConfig.getLocalConfig();
                    localConfig.getLogCatConfig().setEventLogEnabled(open);
                    localConfig.saveToAdmin();
                }
            });
            IxtafenConsole.registerLauncherCallback(new EventLauncherCallback());
            IxtafenConsole.registerCheckList(new EventCheckList());
        }
    }

    public static void initAdjust(Context context) {
        if(FeatureFlags.hasAdjust()) {
            // Extensions are enabled before AdjustTracker.init, and are enabled even when the key
            // turns out to be missing.
            if(FeatureFlags.hasAdjustPrimaryExtension()) {
                AdjustTracker.enablePrimaryExtension();
            }
            if(FeatureFlags.hasAdjustSecondaryExtension()) {
                AdjustTracker.enableSecondaryExtension();
            }

            final String adjustKey = AppConfig.getLocalConfig().getAdjustKey();
            if (adjustKey == null || adjustKey.isEmpty()) {
                IxtafenLog.logSdkError("Adjust初始化失败:adjustKey不能为空");
            } else {
                AdjustTracker.init(context, adjustKey, AppConfig.getLocalConfig().isDebug());
            }
        }
    }

    /**
     * 加载本地事件
     */
    public static synchronized void loadCollectInfo() {
        // Only console builds keep a collector. The stored copy is adopted only when its version
        // equals the current app version. Otherwise the current collectInfo is kept, stamped with
        // the current version and written back, which drops records from an older app version.
        if(AppConfig.isConsoleEnabled()) {
            String str = KeyValueStore.getString("ixtafen_event_collect", null);
            if (str != null && !str.isEmpty()) {
                CollectEventInfo info = GsonHolder.getGson().fromJson(str, CollectEventInfo.class);
                if (info != null && AppConfig.getAppInfo().getVersion().equals(info.version)) {
                    collectInfo = info;
                }
            }
            collectInfo.version = AppConfig.getAppInfo().getVersion();
            KeyValueStore.putString("ixtafen_event_collect", GsonHolder.getGson().toJson(collectInfo));
        }
    }

    /**
     * Full Umeng init with channel and push secret, reached from initThirdPartySdks. A null or
     * empty key is handled the same way as in initUmeng.
     */
    public static void initUmengSdk(Context context) {
        if (FeatureFlags.hasUmeng()) {
            final String umengKey = AppConfig.getLocalConfig().getUmengKey();
            if (umengKey == null || umengKey.isEmpty()) {
                IxtafenLog.logSdkError("Umeng初始化失败:umengKey不能为空");
            } else {
                UmengTracker.init(context, umengKey,
                        AppConfig.getLocalConfig().getChannel(), AppConfig.getLocalConfig().getUmengPushSecret());
            }
        }
    }


    /*************************************************
     *
     *                  跟踪事件
     *
     *************************************************/
    public static void sendAdjustEvent(String eventName) {
        // Adjust events carry only a name, without properties.
        if (FeatureFlags.hasAdjust()) {
            IxtafenLog.logEvent("Adjust", eventName);
            AdjustTracker.trackEvent(eventName);
        }
    }

    public static void sendFirebaseEvent(String eventName, Bundle bundle, Context context) {
        if (FeatureFlags.hasFirebase()) {//如果支持Firebase
            // The name chooses only the log tag; every event, tagged or not, goes to
            // FirebaseTracker.logEvent below.
            if ("Total_Ads_Revenue_01".equals(eventName) ||
                    "purchase".equals(eventName) ||
                    "Total_Ads_Revenue_02".equals(eventName)) {
                IxtafenLog.logEvent("太极", eventName, bundle);
            } else if ("ad_impression".equals(eventName)) {
                IxtafenLog.logEvent("ARO", eventName, bundle);
            } else {
                IxtafenLog.logEvent("Firebase", eventName, bundle);
            }
            FirebaseTracker.logEvent(context, eventName, bundle);
            // recordCollectEvent checks the console flag again itself, so this guard only saves
            // building the map.
            if(AppConfig.isConsoleEnabled()) {
                recordCollectEvent(eventName, bundleToMap(bundle));
            }
        }
    }

    /**
     * The raw Map, possibly null, is logged and passed to UmengTracker unchanged.
     */
    public static void sendUmengEvent(String eventName, Map map, final Context context) {
        if (FeatureFlags.hasUmeng()) {
            IxtafenLog.logEvent("Umeng", eventName, map);
            UmengTracker.trackEvent(context, eventName, map);
        }
    }

    /**
     * Private constructor: only EventSdk creates it, during the console registration in
     * initEventSdk.
     */
    public static class AnalysisService implements ServiceImp {

        private AnalysisService() {}

        @NonNull
        @Override
        public ServiceStatus onGetStatus() {
            ServiceStatus status = new ServiceStatus();
            status.setName("分析服务");
            StringBuilder content = new StringBuilder();
            int count = 0;
            if(FeatureFlags.hasUmeng()) {
                content.append("友盟").append(" | ");
                count++;
            }
            if(FeatureFlags.hasFirebase()) {//如果支持Firebase
                content.append("Firebase").append(" | ");
                count++;
            }
            if(FeatureFlags.hasAdjust()) {//如果支持Adjust
                content.append("Adjust").append(" | ");
                count++;
            }
            // Each tracker appends more than two characters, so this test matches count > 0. The
            // cut removes the last two characters of the trailing separator.
            if(content.length() > 2) {
                status.setContent(content.substring(0, content.length() - 2));
            }
            else {
                status.setContent("未接入分析组件");
            }

            // State mapping: 0 trackers gives 2 with a tip, and all 3 gives 1. In China, 2
            // trackers, such as Umeng plus Firebase, also give 1. Any other count gives 4 with the
            // same tip as outside China.
            if(count == 0) {
                status.setState(2);
                status.setTip("不能不接入分析组件");
            }
            else if(count == 3) {
                status.setState(1);
            }
            else if(AppConfig.getLocalConfig().isInChina()){
                if(count == 2) {
                    status.setState(1);
                }
                else {
                    status.setState(4);
                    status.setTip("分析组件不全，请根据实际情况判断");
                }
            }
            else {
                status.setState(4);
                status.setTip("分析组件不全，请根据实际情况判断");
            }
            return status;
        }
    }

    public static class DeepEventService implements ServiceImp {

        private DeepEventService() {}

        @NonNull
        @Override
        public ServiceStatus onGetStatus() {
            ServiceStatus status = new ServiceStatus();
            status.setName("深度埋点");
            SdkLocalConfig localConfig = AppConfig.getLocalConfig();
            // The content joins reporter and mode; for example, with Yifan present and auto events
            // on it reads 一帆埋点(自动).
            String flag = localConfig.isAutoEvent() ? "(自动)" : "(非自动)";
            status.setContent((FeatureFlags.hasYifan() ? "一帆埋点" : "无") + flag);
            // State is 1 when auto events have the Yifan library, 2 with a tip when the library is
            // absent, and 0 when auto events are off, whatever the library.
            if(localConfig.isAutoEvent()) {
                if (FeatureFlags.hasYifan()) {
                    status.setState(1);
                } else {
                    status.setTip("没有导入一帆埋点库");
                    status.setState(2);
                }
            }
            else {
                status.setState(0);
            }
            return status;
        }
    }

    public static class EventCheckList implements CheckImp {

        private EventCheckList() {}

        @NonNull
        @Override
        public List<CheckStatus> onGetStatus() {
            // Delegates entirely to EventValidator, so the console list shows whatever checks it
            // holds.
            return EventValidator.getCheckStatusList();
        }
    }

    public static class EventLauncherCallback implements LauncherCallback {

        private EventLauncherCallback() {}

        @Override
        public void onCreate(Activity activity) {
            // Passes the launcher activity to LauncherHelper when the console calls this
            // registered callback.
            LauncherHelper.onLauncherCreate(activity);
        }
    }
}
