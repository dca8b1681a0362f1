/*
 * Screen listing SDK keys and an app id as masked values, each with a checkbox whose state is
 * stored in KeyValueStore under the key plus "_checked". onCreate wires a RecyclerView to an
 * adapter that wraps infoList, then runs loadData through MainThreadHandler. loadData fills
 * infoList through addInfo from manifest meta-data, local config and SdkEasyHelper callbacks.
 * Ticking a checkbox writes the new state back to the store and rebinds that row.
 */
package com.ixtafen.lib.ui.console.plugins;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtafen.lib.ui.console.R;
import com.ixtafen.lib.ui.console.helper.SdkEasyHelper;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import featureflags.FeatureFlags;
import config.AppConfig;
import util.KeyValueStore;
import app.runtime.MainThreadHandler;

public class BaseInfoActivity extends AppCompatActivity {

  private final List<InfoItem> infoList = new ArrayList<>();
  private final InfoAdapter adapter = new InfoAdapter(infoList);

  /**
   * Assigned in onCreate before loadData is handed to MainThreadHandler. Both addInfo and the
   * checkbox listener read it.
   */
  private KeyValueStore keyValueStore;

  private void addInfo(String key, @Nullable String value) {
    // The saved tick is looked up per key, so each row keeps its checkbox state across visits.
    boolean checked = keyValueStore.getBoolean(key + "_checked", false);

    InfoItem infoItem = new InfoItem();
    infoItem.key = key;
    // Missing values are not masked. A null value becomes the text "null", and an empty string
    // stays empty.
    if (value == null || value.isEmpty()) {
      infoItem.value = "" + value;
    } else {
      infoItem.value = getMosaicString(value);
    }

    infoItem.checked = checked;
    infoList.add(infoItem);
  }

  @Nullable
  private String getMetaString(String key) {
    try {
      // Reads a string from this app's manifest meta-data. It returns null when the package lookup
      // fails, the bundle is missing or the key is absent.
      ApplicationInfo info = getPackageManager().getApplicationInfo(
        getPackageName(),
        PackageManager.GET_META_DATA);
      if (info != null && info.metaData != null) {
        return info.metaData.getString(key);
      }
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * 将字符串中间部分替换为*
   * @param value     内容
   * @return 打码后的内容
   */
  private String getMosaicString(String value) {
    // Strings shorter than two characters are returned unmasked.
    if (value == null || value.isEmpty() || value.length() < 2) {
      return value;
    }

    // Example: for length 10, size is 5 and start is (10 - 5) / 2 = 2, so characters 2 to 6 are
    // replaced by five asterisks.
    int size = value.length() / 2;
    int start = (value.length() - size) / 2;

    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < size; i ++) {
      sb.append("*");
    }
    // For an odd length such as 5, size is 2 and start is 1, so "abcde" becomes "a**de".
    return value.substring(0, start) + sb + value.substring(start + size);
  }

  private void loadData() {
    // Max rows appear only when both the Max flag and its debug flag are on. The SDKs below get a
    // row whether or not they are enabled.
    if (FeatureFlags.isMaxEnabled() && FeatureFlags.isMaxDebugEnabled()) {
      addInfo("max_key", getMetaString("applovin.sdk.key"));
      // Each finder hands its key to a callback, so row order depends on when each callback runs.
      // The Kotlin lambda must return Unit.INSTANCE.
      SdkEasyHelper.findVideoKey(t -> {
        addInfo("max_video_key", t);
        return Unit.INSTANCE;
      });
      SdkEasyHelper.findInterstitialKey(t -> {
        addInfo("max_interstitial_key", t);
        return Unit.INSTANCE;
      });
      SdkEasyHelper.findBannerKey(t -> {
        addInfo("max_banner_key", t);
        return Unit.INSTANCE;
      });
    }

    if (FeatureFlags.isUmengEnabled()) {
      addInfo("umeng_key", AppConfig.getLocalConfig().getUmengKey());
    } else {
      // A disabled SDK still gets a row, shown as "null".
      addInfo("umeng_key", null);
    }

    if (FeatureFlags.isYifanEnabled()) {
      addInfo("yifan_key", getMetaString("EAS_APP_ID"));
    } else {
      addInfo("yifan_key", null);
    }

    if (FeatureFlags.isAdjustEnabled()) {
      addInfo("adjust_key", AppConfig.getLocalConfig().getAdjustKey());
    } else {
      addInfo("adjust_key", null);
    }

    // This row is added whatever the flags are.
    addInfo("ixtafen_app_id", AppConfig.getLocalConfig().getIxtafenAppId());
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ixtafen_plugins_base_info_activity_layout);

    RecyclerView recyclerView = findViewById(R.id.recyclerView);
    recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    recyclerView.setAdapter(adapter);

    findViewById(R.id.ivBlack).setOnClickListener(v -> finish());
    keyValueStore = KeyValueStore.getInstance(this);

    // Runs after the list and store are set up, so addInfo can rely on keyValueStore.
    MainThreadHandler.run(this::loadData);
  }

  public static class InfoItem {
    public String key;
    public String value;
    public boolean checked = false;

    /**
     * Only the enclosing activity can create items.
     */
    private InfoItem() {}
  }

  /**
   * Inner, not static, so its view holders can reach the activity's keyValueStore and adapter.
   */
  public class InfoAdapter extends RecyclerView.Adapter<InfoAdapter.InfoViewHolder> {

    public final List<InfoItem> items;

    public InfoAdapter(List<InfoItem> items) {
      this.items = items;
    }

    @NonNull
    @Override
    public InfoViewHolder onCreateViewHolder(
      @NonNull final ViewGroup viewGroup, final int viewType) {
      View infoView = LayoutInflater.from(viewGroup.getContext())
        .inflate(R.layout.ixtafen_console_base_info_item_layout, null);
      return new InfoViewHolder(infoView);
    }

    @Override
    public void onBindViewHolder(@NonNull final InfoViewHolder holder, final int position) {
      InfoItem item = items.get(position);
      holder.titleView.setText(item.key);
      holder.contentView.setText(item.value);
      holder.checkBox.setChecked(item.checked);
    }

    @Override
    public int getItemCount() {
      return items.size();
    }

    public class InfoViewHolder extends RecyclerView.ViewHolder {
      public TextView titleView;
      public TextView contentView;
      public CheckBox checkBox;

      public InfoViewHolder(@NonNull final View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tvTitle);
        contentView = itemView.findViewById(R.id.tvContent);
        checkBox = itemView.findViewById(R.id.checkbox);

        checkBox.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(final View view) {
            // The holder's current position locates the item, whose new state is then persisted
            // under its key plus "_checked".
            int position = getAdapterPosition();
            InfoItem item = InfoAdapter.this.items.get(position);
            item.checked = checkBox.isChecked();
            keyValueStore.putBoolean(item.key + "_checked", item.checked);
            // Rebinding the row keeps the checkbox in step with the updated item.
            adapter.notifyItemChanged(position);
          }
        });
      }
    }
  }
}
