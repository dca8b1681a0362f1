/*
 * Builds a diagnostic console screen that, once opened through a data URI carrying the expected
 * token, shows the app's name, version, package and channel, a list of service statuses, a row of
 * plugin tags, debug log switches, a preview of check results and tiles for registered plugin
 * activities. onCreate binds the shared container views first and then runs the fill-in steps.
 * Each step reads the shared SdkLocalConfig, the IxtafenConsole registries or FeatureFlags and
 * writes into the layout. Plugin tags and service rows share one click listener type that copies
 * the item's message into a single tip text view. Switch rows hand their reads and writes to
 * SwitchCallback objects, so toggles are stored through the config rather than in this activity.
 */
package com.ixtafen.lib.ui.console;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.ixtafen.lib.console.IxtafenConsole;
import com.ixtafen.lib.console.imp.CheckImp;
import com.ixtafen.lib.console.imp.ServiceImp;
import com.ixtafen.lib.console.imp.SwitchCallback;
import com.ixtafen.lib.console.info.CheckStatus;
import com.ixtafen.lib.console.info.PluginInfo;
import com.ixtafen.lib.console.info.ServiceStatus;
import com.ixtafen.lib.console.info.SwitchInfo;
import com.ixtafen.lib.core.config.SdkLocalConfig;
import com.ixtafen.lib.ui.console.layout.CheckListLayout;
import com.ixtafen.lib.ui.console.layout.PluginLayout;
import com.ixtafen.lib.ui.console.layout.StateItemLayout;
import com.ixtafen.lib.ui.console.layout.StateTagLayout;
import com.ixtafen.lib.ui.console.layout.SwitchLayout;
import com.ixtafen.lib.ui.console.plugins.BaseInfoActivity;
import com.ixtafen.lib.ui.console.plugins.CheckListActivity;
import com.ixtafen.lib.ui.console.plugins.SdkVersionActivity;
import com.google.android.flexbox.FlexboxLayout;

import config.AppConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import featureflags.FeatureFlags;

import consoledialog.MoreToolsDialog;

import message.HasMessage;

/**
 * Activity hosting the console; the only state it keeps is the config reference and the four view
 * references bound in onCreate.
 */
public class IIxtafenConsoleActivity extends AppCompatActivity {

    /**
     * Obtained once when the activity instance is created; the switches, tag checks, region
     * heading and channel line all read this same instance, and the switch callbacks write back
     * into it.
     */
    private final SdkLocalConfig sdkLocalConfig = AppConfig.getLocalConfig();

    /**
     * Single text view that every PluginTipClickListener overwrites, so only the last clicked
     * item's message is shown.
     */
    private TextView tvPluginTip;
    /**
     * Containers for rows created at runtime: custom service rows, switch rows and check-list
     * rows, respectively.
     */
    private LinearLayoutCompat layoutService, layoutSwitch, layoutCheckList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ixtafen_console_activity_layout);

        // These lookups must run before the steps below, which add rows to these containers and
        // would otherwise find the fields still null.
        tvPluginTip = findViewById(R.id.tvPluginTip);
        layoutService = findViewById(R.id.layoutService);
        layoutSwitch = findViewById(R.id.layoutSwitch);
        layoutCheckList = findViewById(R.id.layoutCheckList);

        TextView tvTitle = findViewById(R.id.tvTitle);
        // Reads the SDK's VERSION_NAME by reflection, so the screen still builds when that class
        // cannot be loaded; a null result is printed by %s as the text "null" in the title.
        Object versionName = getFinalFieldValueByName("VERSION_NAME", "com.ixtafen.lib.sdk.BuildConfig");
        String formatTitle = String.format(Locale.getDefault(), "控制台(%s)", versionName);
        tvTitle.setText(formatTitle);

        // Registering here, before getAllPlugin is read further down, puts the two built-in
        // entries into the plugin grid.
        registerPlugin();
        // finish() only marks the activity to close; the remaining steps in onCreate still run
        // before it goes away.
        check();
        initAppInfo();
        checkPluginState();
        checkPluginTag();
        configLogcatSwitch();
        initCheckList();

        // One PluginLayout tile per registered plugin; each tile takes the icon, name and activity
        // class from its PluginInfo.
        FlexboxLayout layout = findViewById(R.id.pluginLayout);
        Map<String, PluginInfo> map = IxtafenConsole.getAllPlugin();
        for (PluginInfo value : map.values()) {
            PluginLayout pluginLayout = new PluginLayout(this);
            pluginLayout.setIcon(value.iconId);
            pluginLayout.setName(value.name);
            pluginLayout.setClass(value.activityClass);
            layout.addView(pluginLayout);
        }

        // Each SwitchInfo from the registry becomes a row in layoutSwitch.
        List<SwitchInfo> list = IxtafenConsole.getAllSwitch();
        for (SwitchInfo value : list) {
            addSwitchLayout(value);
        }


        View ivMore = findViewById(R.id.ivMore);
        // The click listener is attached in every case; the flags below decide only whether the
        // button is visible.
        ivMore.setOnClickListener(v -> new MoreToolsDialog(IIxtafenConsoleActivity.this).show());

        // The button shows when the more menu is reported available, or when both its dependency
        // and its extension are present; otherwise GONE removes it from the layout.
        if (FeatureFlags.isMoreMenuAvailable()) {
            ivMore.setVisibility(View.VISIBLE);
        } else {
            if (FeatureFlags.hasMoreMenuDependency() && FeatureFlags.hasMoreMenuExtension()) {
                ivMore.setVisibility(View.VISIBLE);
            } else {
                ivMore.setVisibility(View.GONE);
            }
        }

        // The preview shows at most five items per checker, so this link opens CheckListActivity
        // for the full list.
        findViewById(R.id.tvCheckListMore).setOnClickListener(v ->
                startActivity(new Intent(this, CheckListActivity.class)));

        findViewById(R.id.ivBlack).setOnClickListener(v -> finish());

    }

    /**
     * Wires the two switches declared in the layout to the shared config; each SwitchCallback
     * reports the current value through onGet and applies a toggle in onChange.
     */
    private void configLogcatSwitch() {
        SwitchLayout switchLogcat = findViewById(R.id.switchLogcat);
        switchLogcat.setSwitchCallback(new SwitchCallback() {
            @Override
            public boolean onGet() {
                return sdkLocalConfig.isDebug();
            }

            @Override
            public void onChange(boolean value) {
                // The new value is set on the in-memory config and then saveToAdmin is called, so
                // the value is kept by the config, not by the switch.
                sdkLocalConfig.setDebug(value);
                sdkLocalConfig.saveToAdmin();
            }
        });


        SwitchLayout switchLogcatLib = findViewById(R.id.switchLogcatLib);
        switchLogcatLib.setSwitchCallback(new SwitchCallback() {
            @Override
            public boolean onGet() {
                return sdkLocalConfig.getLogCatConfig().isLibLogEnabled();
            }

            @Override
            public void onChange(boolean value) {
                // Same pattern for the library log flag, which lives in the nested log-cat config
                // of the same object.
                sdkLocalConfig.getLogCatConfig().setLibLogEnabled(value);
                sdkLocalConfig.saveToAdmin();
            }
        });

    }


    /**
     * For every registered checker, sorts its statuses and adds up to five CheckListLayout rows to
     * layoutCheckList, so the total number of rows grows with the number of checkers.
     */
    private void initCheckList() {
        List<CheckImp> list = IxtafenConsole.getAllCheckList();
        for (CheckImp checker : list) {
            List<CheckStatus> checkList = checker.onGetStatus();

            // Sorting a copy leaves the list returned by onGetStatus unchanged.
            List<CheckStatus> statuses = new ArrayList<>(checkList);
            // Puts state 2 before every other state and state 0 before state 1; all other pairs
            // compare equal, and Collections.sort is stable, so such pairs keep their input order.
            // Example: states [1, 0, 2, 1] become [2, 0, 1, 1].
            Collections.sort(statuses, new Comparator<CheckStatus>() {
                @Override
                public int compare(CheckStatus o1, CheckStatus o2) {
                    if (o1.getState() == 2 && o2.getState() != 2) {
                        return -1;
                    }
                    if (o2.getState() == 2 && o1.getState() != 2) {
                        return 1;
                    }
                    if (o2.getState() == 2 && o1.getState() == 2) {
                        return 0;
                    }
                    if (o1.getState() == 0 && o2.getState() == 1) {
                        return -1;
                    }
                    if (o1.getState() == 0 && o2.getState() == 0) {
                        return 0;
                    }
                    if (o2.getState() == 0 && o1.getState() == 1) {
                        return 1;
                    }
                    return 0;
                }
            });

            // The loop runs five times, but the size check skips missing indexes, so a checker
            // with three statuses adds three rows and one with none adds nothing.
            for (int i = 0; i < 5; i++) {
                if (i < statuses.size()) {
                    CheckStatus data = statuses.get(i);

                    CheckListLayout checkListLayout = new CheckListLayout(this);
                    checkListLayout.setTitle(data.getName());
                    checkListLayout.setEventName(data.getTag());
                    checkListLayout.setState(data.getState());

                    layoutCheckList.addView(checkListLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
        }
    }


    /**
     * Both built-in plugin entries use the same default icon.
     */
    private void registerPlugin() {
        int defIconId = R.drawable.ixtafen_console_ic_plugin_def;
        IxtafenConsole.registerPlugin("SDK版本", defIconId, SdkVersionActivity.class);
        IxtafenConsole.registerPlugin("查看Key", defIconId, BaseInfoActivity.class);
    }

    /**
     * The activity closes unless the launching intent has a data URI whose "token" query parameter
     * equals the expected string; a missing intent, a missing URI or a missing parameter all lead
     * to finish().
     */
    private void check() {
        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                String token = uri.getQueryParameter("token");
                String correct = "YOUR_CONSOLE_TOKEN";
                // Calling equals on the constant keeps a null token from throwing; a null token
                // simply fails the match.
                if (!correct.equals(token)) {
                    finish();
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Row name and callback come straight from the SwitchInfo, and the row spans the container's
     * width.
     */
    private void addSwitchLayout(SwitchInfo info) {
        SwitchLayout layout = new SwitchLayout(this);
        layout.setName(info.name);
        layout.setSwitchCallback(info.callback);
        layoutSwitch.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Fills the four app info lines; name and version come from PackageManager, the channel from
     * the shared config.
     */
    private void initAppInfo() {
        TextView tvAppName = findViewById(R.id.tvAppName);
        String appName = getAppName(this);
        // If getAppName returns null, the line reads "null" after the prefix.
        tvAppName.setText(String.format(Locale.getDefault(), "应用名:%s", appName));

        PackageInfo packageInfo;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            if (packageInfo != null) {
                // API 28 and above read the long version code; older releases use the int
                // versionCode field. Example: versionName "1.2" with code 34 shows as 1.2(34).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    TextView tvAppVersion = findViewById(R.id.tvAppVersion);
                    tvAppVersion.setText(String.format(Locale.getDefault(), "版本号:%s(%d)", packageInfo.versionName, packageInfo.getLongVersionCode()));
                } else {
                    TextView tvAppVersion = findViewById(R.id.tvAppVersion);
                    tvAppVersion.setText(String.format(Locale.getDefault(), "版本号:%s(%d)", packageInfo.versionName, packageInfo.versionCode));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package is not found, the stack trace is printed and the version
            // line keeps whatever text the layout gave it.
            e.printStackTrace();
        }

        TextView tvPkg = findViewById(R.id.tvAppPkg);
        tvPkg.setText(String.format("包名:%s", getPackageName()));

        TextView tvChannel = findViewById(R.id.tvAppChannel);
        String channel = sdkLocalConfig.getChannel();
        // A null or empty channel switches the line to the fail color and shows a warning text
        // instead of a value.
        if (channel == null || channel.isEmpty()) {
            tvChannel.setTextColor(getResources().getColor(R.color.ixtafen_console_bg_ind_fail));
            tvChannel.setText("渠道不能为空");
        } else {
            tvChannel.setText(String.format("渠道:%s", channel));

        }
    }

    /**
     * 获取应用程序名称
     */
    public static synchronized String getAppName(Context context) {
        // Resolves the application label through its label resource id. Any exception is caught
        // and printed, and the method then returns null. Because the method is static
        // synchronized, concurrent callers are serialized on the class.
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // labelRes is a resource id; getString throws when the id cannot be resolved, and the
            // catch turns that into a null return.
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Nullable
    public static Object getFinalFieldValueByName(String fieldName, String className) {
        // Looks up a public final field by name (getFields also returns inherited public fields)
        // and returns the first match's value. It returns null when the class cannot be loaded,
        // when no field matches, or when reading the field throws IllegalAccessException.
        try {
            Class<?> clazz = Class.forName(className);
            Field[] fields = clazz.getFields();
            for (Field field : fields) {
                int modifier = field.getModifiers();
                if (Modifier.isFinal(modifier) && field.getName().equals(fieldName)) {
                    try {
                        // Passing null as the target reads the field's static value.
                        return field.get(null);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            // ignore
        }
        return null;
    }

    /**
     * Sets the service section heading from the region flag. It then fills the five rows declared
     * in the layout for services registered under known keys, and appends a new row for each
     * custom service.
     */
    private void checkPluginState() {
        if (sdkLocalConfig.isInChina()) {
            TextView tvPluginCheck = findViewById(R.id.tvPluginCheck);
            tvPluginCheck.setText("服务列表 (国内)");
        } else {
            TextView tvPluginCheck = findViewById(R.id.tvPluginCheck);
            tvPluginCheck.setText("服务列表 (海外)");
        }

        Map<String, ServiceImp> map = IxtafenConsole.getAllSystemService();
        // An absent key leaves its predeclared row as inflated; a key mapped to null is ignored by
        // addSystemService.
        if (map.containsKey("analysis")) {
            addSystemService(findViewById(R.id.stateLayoutAnalysis), map.get("analysis"));
        }
        if (map.containsKey("ad")) {
            addSystemService(findViewById(R.id.stateLayoutAd), map.get("ad"));
        }
        if (map.containsKey("config")) {
            addSystemService(findViewById(R.id.stateLayoutConfig), map.get("config"));
        }
        if (map.containsKey("event")) {
            addSystemService(findViewById(R.id.stateLayoutEvent), map.get("event"));
        }
        if (map.containsKey("billing")) {
            addSystemService(findViewById(R.id.stateLayoutBilling), map.get("billing"));
        }

        // Custom services go through the one-argument overload, which creates the row before
        // filling it.
        List<ServiceImp> list = IxtafenConsole.getAllCustomService();
        for (ServiceImp imp : list) {
            addSystemService(imp);
        }
    }

    /**
     * Each check method below binds one StateTagLayout, attaches a tip listener and sets a state
     * number, plus a message in some branches, from FeatureFlags and config values. Each method
     * touches only its own tag, so call order does not change the result.
     */
    private void checkPluginTag() {
        checkUmengPluginTag();
        checkUmengConfigPluginTag();
        checkFirebasePluginTag();
        checkFirebaseConfigPluginTag();
        checkFirebaseCrashlyticsPluginTag();
        checkAdjustPluginTag();
        checkAdjustOaidPluginTag();
        checkAdjustImeiPluginTag();
        checkYFanEventPluginTag();
        checkBillingPluginTag();
        checkUmengApmPluginTag();
        checkYFanVerifyPluginTag();
        checkTaichiPluginTag();
    }

    /**
     * State 1 needs the plugin config to enable the feature and the analytics flag to be set. If
     * the feature is enabled without the flag, the tag gets 3 when AppConfig.isInChina is true and
     * 2 otherwise, each with a message. If the feature is disabled, the tag gets 3 with no
     * message.
     */
    private void checkTaichiPluginTag() {
        StateTagLayout stateTagTaichi = findViewById(R.id.stateTagTaichi);
        // The listener reads the message at click time, so messages set after this line still
        // appear in the tip.
        stateTagTaichi.setOnClickListener(new PluginTipClickListener(stateTagTaichi));
        if (AppConfig.getLocalConfig().getPluginConfig().isTaichiEnabled()) {
            if (FeatureFlags.hasFirebaseAnalytics()) {
                stateTagTaichi.setState(1);
            } else {
                if (AppConfig.isInChina()) {
                    stateTagTaichi.setState(3);
                    stateTagTaichi.setMsg("国内不需要开启太极埋点");
                } else {
                    stateTagTaichi.setState(2);
                    stateTagTaichi.setMsg("已开启太极埋点，但未接入Firebase");
                }
            }
        } else {
            stateTagTaichi.setState(3);
        }

    }

    /**
     * Library present gives 1 whatever the config says; otherwise the tag gets 2 when the config
     * enables it and 3 when it does not, each with its own message.
     */
    private void checkBillingPluginTag() {
        StateTagLayout stateTagBilling = findViewById(R.id.stateTagBilling);
        stateTagBilling.setOnClickListener(new PluginTipClickListener(stateTagBilling));
        if (FeatureFlags.hasBilling()) {
            stateTagBilling.setState(1);
        } else {
            boolean billing = sdkLocalConfig.getPluginConfig().isBillingEnabled();
            if (billing) {
                stateTagBilling.setState(2);
                stateTagBilling.setMsg("已开启该功能，但未引入Billing库");
            } else {
                stateTagBilling.setState(3);
                stateTagBilling.setMsg("Billing是可选库，可以不引用");
            }
        }
    }

    /**
     * With the library present, the China region gives 2; elsewhere the tag gets 1 if auto event
     * is on and 4 if it is off. Without the library, an enabled config gives 2; otherwise the
     * China region gives 3 and other regions 4. Only the branch with the library present, outside
     * China and auto event on sets no message.
     */
    private void checkYFanVerifyPluginTag() {
        StateTagLayout stateTagYFanVerify = findViewById(R.id.stateTagYFanVerify);
        stateTagYFanVerify.setOnClickListener(new PluginTipClickListener(stateTagYFanVerify));
        if (FeatureFlags.hasYFanVerify()) {
            if (sdkLocalConfig.isInChina()) {
                stateTagYFanVerify.setState(2);
                stateTagYFanVerify.setMsg("国内无需引入YFanVerify库");
            } else {
                if (sdkLocalConfig.isAutoEvent()) {
                    stateTagYFanVerify.setState(1);
                } else {
                    stateTagYFanVerify.setState(4);
                    stateTagYFanVerify.setMsg("未打开自动埋点功能，请注意检查");
                }
            }
        } else {
            boolean verify = sdkLocalConfig.getPluginConfig().isYFanVerifyEnabled();
            if (verify) {
                stateTagYFanVerify.setState(2);
                stateTagYFanVerify.setMsg("已开启该功能，但未引入YFanVerify库");
            } else {
                if (sdkLocalConfig.isInChina()) {
                    stateTagYFanVerify.setState(3);
                    stateTagYFanVerify.setMsg("国内无需引入YFanVerify库");
                } else {
                    stateTagYFanVerify.setState(4);
                    stateTagYFanVerify.setMsg("海外应用大多需要引入YFanVerify库，请检查");
                }
            }
        }
    }

    /**
     * Library present: 1 when auto event is on, 4 with a message when it is off. Library absent: 2
     * if the config enables it, 3 otherwise.
     */
    private void checkYFanEventPluginTag() {
        StateTagLayout stateTagYFanEvent = findViewById(R.id.stateTagYFanEvent);
        stateTagYFanEvent.setOnClickListener(new PluginTipClickListener(stateTagYFanEvent));
        if (FeatureFlags.hasYFanEvent()) {
            if (sdkLocalConfig.isAutoEvent()) {
                stateTagYFanEvent.setState(1);
            } else {
                stateTagYFanEvent.setState(4);
                stateTagYFanEvent.setMsg("未打开自动埋点功能，请注意检查");
            }
        } else {
            boolean event = sdkLocalConfig.getPluginConfig().isYFanEventEnabled();
            if (event) {
                stateTagYFanEvent.setState(2);
                stateTagYFanEvent.setMsg("已开启该功能，但未引入YFanEvent库");
            } else {
                stateTagYFanEvent.setState(3);
                stateTagYFanEvent.setMsg("YFanEvent是可选库，可以不引用");
            }
        }
    }

    /**
     * With the China adjust flag, the China region gives 1 if the MSA flag is set and 2 if it is
     * not, and other regions give 4. Without the flag, the China region gives 2 and other regions
     * 3.
     */
    private void checkAdjustOaidPluginTag() {
        StateTagLayout stateTagAdjustMsa = findViewById(R.id.stateTagAdjustOaid);
        stateTagAdjustMsa.setOnClickListener(new PluginTipClickListener(stateTagAdjustMsa));
        if (FeatureFlags.hasAdjustChina()) {
            if (sdkLocalConfig.isInChina()) {
                if (FeatureFlags.hasMsa()) {
                    stateTagAdjustMsa.setState(1);
                } else {
                    stateTagAdjustMsa.setState(2);
                    stateTagAdjustMsa.setMsg("未接入MSA");
                }
            } else {
                stateTagAdjustMsa.setState(4);
                stateTagAdjustMsa.setMsg("海外不需接入adjust-oaid");
            }
        } else {
            if (sdkLocalConfig.isInChina()) {
                stateTagAdjustMsa.setState(2);
                stateTagAdjustMsa.setMsg("国内必须接入adjust-oaid");
            } else {
                stateTagAdjustMsa.setState(3);
                stateTagAdjustMsa.setMsg("海外不需接入adjust-oaid");
            }
        }
    }

    /**
     * Same branch shape as the previous check without the extra flag: the flag together with the
     * China region gives 1.
     */
    private void checkAdjustImeiPluginTag() {
        StateTagLayout stateTagAdjustImei = findViewById(R.id.stateTagAdjustImei);
        stateTagAdjustImei.setOnClickListener(new PluginTipClickListener(stateTagAdjustImei));
        if (FeatureFlags.hasAdjustChina()) {
            if (sdkLocalConfig.isInChina()) {
                stateTagAdjustImei.setState(1);
            } else {
                stateTagAdjustImei.setState(4);
                stateTagAdjustImei.setMsg("海外不需接入adjust-imei");
            }
        } else {
            if (sdkLocalConfig.isInChina()) {
                stateTagAdjustImei.setState(2);
                stateTagAdjustImei.setMsg("国内必须接入adjust-imei");
            } else {
                stateTagAdjustImei.setState(3);
                stateTagAdjustImei.setMsg("海外不需接入adjust-imei");
            }
        }
    }

    /**
     * Present gives 1; absent but enabled gives 2 with a message; absent and disabled gives 3 with
     * no message.
     */
    private void checkAdjustPluginTag() {
        StateTagLayout stateTagAdjust = findViewById(R.id.stateTagAdjust);
        stateTagAdjust.setOnClickListener(new PluginTipClickListener(stateTagAdjust));
        if (FeatureFlags.hasAdjust()) {
            stateTagAdjust.setState(1);
        } else {
            boolean adjust = sdkLocalConfig.getPluginConfig().isAdjustEnabled();
            if (adjust) {
                stateTagAdjust.setMsg("已开启Adjust，但未接入Adjust库");
                stateTagAdjust.setState(2);
            } else {
                stateTagAdjust.setState(3);
            }
        }
    }

    /**
     * The region comes from AppConfig.isInChina here, not from sdkLocalConfig. In that region the
     * tag is 2 when the library is present and 3 when it is absent, with the same message in both
     * cases. Elsewhere, presence gives 1 and absence gives 2, unless the channel name equals the
     * literal compared below, which gives 3.
     */
    private void checkFirebaseCrashlyticsPluginTag() {
        StateTagLayout stateTagFirebaseCrashlytics = findViewById(R.id.stateTagFirebaseCrashlytics);
        stateTagFirebaseCrashlytics.setOnClickListener(new PluginTipClickListener(stateTagFirebaseCrashlytics));
        if (AppConfig.isInChina()) {
            if (FeatureFlags.hasFirebaseCrashlytics()) {
                stateTagFirebaseCrashlytics.setMsg("国内应用不需要接入Firebase崩溃统计");
                stateTagFirebaseCrashlytics.setState(2);
            } else {
                stateTagFirebaseCrashlytics.setMsg("国内应用不需要接入Firebase崩溃统计");
                stateTagFirebaseCrashlytics.setState(3);
            }
        } else {
            if (FeatureFlags.hasFirebaseCrashlytics()) {
                stateTagFirebaseCrashlytics.setState(1);
            } else {
                // Objects.equals keeps a null channel name from throwing; null counts as no match
                // and takes the state 2 branch.
                if (!Objects.equals(AppConfig.getChannelName(), "huawei")) {
                    stateTagFirebaseCrashlytics.setMsg("海外应用必须接入Firebase崩溃统计");
                    stateTagFirebaseCrashlytics.setState(2);
                } else {
                    stateTagFirebaseCrashlytics.setMsg("华为应用不一定需要接入Firebase崩溃统计");
                    stateTagFirebaseCrashlytics.setState(3);
                }
            }
        }
    }

    /**
     * Library present always gives 1; absent gives 2 with a message when the config mode equals
     * "firebase", and 3 otherwise.
     */
    private void checkFirebaseConfigPluginTag() {
        StateTagLayout stateTagFirebaseConfig = findViewById(R.id.stateTagFirebaseConfig);
        stateTagFirebaseConfig.setOnClickListener(new PluginTipClickListener(stateTagFirebaseConfig));
        if (Objects.equals(sdkLocalConfig.getConfigMode(), "firebase")) {
            if (FeatureFlags.hasFirebaseConfig()) {
                stateTagFirebaseConfig.setState(1);
            } else {
                stateTagFirebaseConfig.setMsg("已开启Firebase在线配置，但未接入Firebase在线配置库");
                stateTagFirebaseConfig.setState(2);
            }
        } else {
            if (FeatureFlags.hasFirebaseConfig()) {
                stateTagFirebaseConfig.setState(1);
            } else {
                stateTagFirebaseConfig.setState(3);
            }
        }
    }

    private void checkFirebasePluginTag() {
        StateTagLayout stateTagFirebase = findViewById(R.id.stateTagFirebase);
        stateTagFirebase.setOnClickListener(new PluginTipClickListener(stateTagFirebase));
        if (FeatureFlags.hasFirebaseAnalytics()) {
            stateTagFirebase.setState(1);
        } else {
            boolean firebase = sdkLocalConfig.getPluginConfig().isFirebaseEnabled();
            if (firebase) {
                stateTagFirebase.setState(2);
                stateTagFirebase.setMsg("已开启Firebase分析，但未接入Firebase分析库");
            } else {
                stateTagFirebase.setState(3);
            }
        }
    }

    private void checkUmengConfigPluginTag() {
        StateTagLayout stateTagUmengConfig = findViewById(R.id.stateTagUmengConfig);
        stateTagUmengConfig.setOnClickListener(new PluginTipClickListener(stateTagUmengConfig));
        // Only the feature flag is consulted: 1 when present, 3 with a message when absent.
        if (FeatureFlags.hasUmengConfig()) {
            stateTagUmengConfig.setState(1);
        } else {
            stateTagUmengConfig.setState(3);
            stateTagUmengConfig.setMsg("海外不需接入umeng-config，有Firebase-config即可");
        }
    }

    private void checkUmengApmPluginTag() {
        StateTagLayout stateTagUmengApm = findViewById(R.id.stateTagUmengApm);
        stateTagUmengApm.setOnClickListener(new PluginTipClickListener(stateTagUmengApm));
        // In the China region, presence gives 1 and absence 2; elsewhere, presence gives 2 and
        // absence 3.
        if (AppConfig.isInChina()) {
            if (FeatureFlags.hasUmengApm()) {
                stateTagUmengApm.setState(1);
            } else {
                stateTagUmengApm.setState(2);
                stateTagUmengApm.setMsg("国内必须接入APM");
            }
        } else {
            if (FeatureFlags.hasUmengApm()) {
                stateTagUmengApm.setState(2);
                stateTagUmengApm.setMsg("海外禁止接入友盟APM");
            } else {
                stateTagUmengApm.setState(3);
            }
        }
    }

    private void checkUmengPluginTag() {
        StateTagLayout stateTagUmeng = findViewById(R.id.stateTagUmeng);
        stateTagUmeng.setOnClickListener(new PluginTipClickListener(stateTagUmeng));
        // Present gives 1; absent and enabled in config gives 2 with a message; otherwise 3 with
        // no message.
        if (FeatureFlags.hasUmeng()) {
            stateTagUmeng.setState(1);
        } else {
            boolean umeng = sdkLocalConfig.getPluginConfig().isUmengEnabled();
            if (umeng) {
                stateTagUmeng.setState(2);
                stateTagUmeng.setMsg("已开启友盟分析，但未接入友盟分析库");
            } else {
                stateTagUmeng.setState(3);
            }
        }
    }

    /**
     * Builds a new row, fills it through the other overload and appends it to layoutService; null
     * input adds nothing.
     */
    private void addSystemService(@Nullable ServiceImp imp) {
        if (imp == null) return;
        StateItemLayout layout = new StateItemLayout(this);
        addSystemService(layout, imp);
        layoutService.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Copies name, state, tip and content from the status returned by onGetStatus into the row and
     * attaches a tip listener, so a click shows the status tip.
     */
    private void addSystemService(StateItemLayout layout, @Nullable ServiceImp imp) {
        if (imp == null) {
            return;
        }
        ServiceStatus status = imp.onGetStatus();
        layout.setTitle(status.getName());
        layout.setState(status.getState());
        layout.setMsg(status.getTip());
        layout.setContent(status.getContent());
        layout.setOnClickListener(new PluginTipClickListener(layout));
    }

    /**
     * Shows the clicked item's message in the tip view, or a default tip when it has none.
     */
    public class PluginTipClickListener implements View.OnClickListener {

        /**
         * The item whose message is read on each click; the listener keeps no copy of the text. As
         * an inner class, the listener writes to the enclosing activity's tvPluginTip.
         */
        public final HasMessage tagItem;

        public PluginTipClickListener(HasMessage tagItem) {
            this.tagItem = tagItem;
        }

        @Override
        public void onClick(View v) {

            // Reading at click time picks up any later setMsg call; a null or empty message falls
            // back to the default tip text.
            String pluginTip = tagItem.getMsg();
            if (pluginTip != null && !pluginTip.isEmpty()) {
                tvPluginTip.setText(pluginTip);
            } else {
                tvPluginTip.setText("温馨提示");
            }

        }
    }


    private String getMosaicString(String src) {
        if (src != null && !src.isEmpty()) {
            if (src.length() >= 2) {
                int halfLength = (src.length() / 2);
                int startIndex = (src.length() - halfLength) / 2;
                String replace = src.substring(startIndex, startIndex + halfLength - 1);
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < halfLength; i++) {
                    stringBuilder.append("*");
                }
                String mosaic = stringBuilder.toString();
                return src.replaceAll(replace, mosaic);

            }
        }
        return src;

    }

}
