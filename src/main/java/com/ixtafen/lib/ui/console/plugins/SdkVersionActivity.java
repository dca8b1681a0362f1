/*
 * Builds a fixed list of name/value rows once in onCreate and shows them in a RecyclerView of
 * two-line platform rows. The SDK version is read by reflection from a BuildConfig constant and
 * the app version from the package manager. Each library row comes from a FeatureFlags class-path
 * probe, so the list shows what is linked into the build, not what has been initialised.
 */
package com.ixtafen.lib.ui.console.plugins;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtafen.lib.ui.console.IIxtafenConsoleActivity;
import com.ixtafen.lib.ui.console.R;

import java.util.ArrayList;
import java.util.List;

import featureflags.FeatureFlags;

/**
 * Screen listing the SDK, app and system versions, then each optional library with whether the app
 * carries it ("未接入" when absent).
 */
public class SdkVersionActivity extends AppCompatActivity {

    /**
     * Each entry holds the label at index 0 and the value shown under it at index 1. Rows appear
     * in the order they are added.
     */
    private final List<String[]> rows = new ArrayList<>();

    private void add(String name, @Nullable String version) {
        // A null version becomes the absent label, so no row ever shows "null".
        rows.add(new String[]{name, version == null ? "未接入" : version});
    }

    private void addLibrary(String name, boolean present) {
        // A present library shows the present label. An absent one passes null to add and gets the
        // absent label.
        add(name, present ? "已接入" : null);
    }

    private void loadData() {
        // Read by reflection, so this screen compiles without that BuildConfig class. A null
        // result becomes the absent label.
        Object sdkVersion = IIxtafenConsoleActivity.getFinalFieldValueByName("VERSION_NAME", "com.ixtafen.lib.sdk.BuildConfig");
        add("Ixtafen SDK", sdkVersion == null ? null : sdkVersion.toString());
        try {
            add("App", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            add("App", null);
        }
        // For example, "14 (API 34)".
        add("Android", Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")");
        addLibrary("Umeng", FeatureFlags.hasUmeng());
        addLibrary("Umeng Config", FeatureFlags.hasUmengConfig());
        addLibrary("Umeng APM", FeatureFlags.hasUmengApm());
        addLibrary("Firebase Analytics", FeatureFlags.hasFirebaseAnalytics());
        addLibrary("Firebase Config", FeatureFlags.hasFirebaseConfig());
        addLibrary("Firebase Crashlytics", FeatureFlags.hasFirebaseCrashlytics());
        addLibrary("Adjust", FeatureFlags.hasAdjust());
        addLibrary("Adjust China", FeatureFlags.hasAdjustChina());
        addLibrary("MSA", FeatureFlags.hasMsa());
        addLibrary("YFan Event", FeatureFlags.hasYFanEvent());
        addLibrary("YFan Verify", FeatureFlags.hasYFanVerify());
        addLibrary("Billing", FeatureFlags.hasBilling());
        // Uses a class-path probe, not a config switch, so this row shows present whenever the
        // library is linked.
        addLibrary("AppLovin MAX", FeatureFlags.isMaxEnabled());
        addLibrary("Mediation Test Suite", FeatureFlags.hasMoreMenuDependency());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ixtafen_plugins_check_list_activity_layout);
        // Rows are filled before the adapter is attached, so its first item count is already
        // final. A recreated activity builds a new, fresh list.
        loadData();

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(android.R.layout.simple_list_item_2, parent, false);
                // ViewHolder is abstract, so an empty anonymous subclass is enough. The two text
                // views are looked up again on every bind.
                return new RecyclerView.ViewHolder(view) {};
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(rows.get(position)[0]);
                ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(rows.get(position)[1]);
            }

            @Override
            public int getItemCount() {
                return rows.size();
            }
        });

        // The back control only finishes the activity.
        findViewById(R.id.ivBlack).setOnClickListener(v -> finish());
    }
}
