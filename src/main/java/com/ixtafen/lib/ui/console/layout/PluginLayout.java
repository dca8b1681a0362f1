/*
 * Clickable entry that shows a name and an icon and opens the activity given to setClass. The
 * constructor inflates the layout, caches the views and installs a click listener that reads
 * activityClass only when tapped, so setClass can be called at any time before the tap.
 */
package com.ixtafen.lib.ui.console.layout;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.ixtafen.lib.ui.console.R;

public class PluginLayout extends LinearLayoutCompat {
  private final TextView tvName;
  private final ImageView ivIcon;

  private Class<?> activityClass;

  public PluginLayout(@NonNull Context context) {
    this(context, null);
  }

  public void setClass(Class<?> clazz) {
    this.activityClass = clazz;
  }

  public void setIcon(@DrawableRes int resId) {
    // Zero is the no-resource id, so passing 0 keeps whatever icon the layout already shows.
    if (resId != 0) {
      ivIcon.setImageResource(resId);
    }
  }

  public void setName(String name) {
    tvName.setText(name);
  }

  public PluginLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PluginLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    ViewGroup.inflate(context, R.layout.ixtafen_console_plugin_layout, this);

    tvName = findViewById(R.id.tvName);
    ivIcon = findViewById(R.id.ivIcon);

    setOnClickListener(v -> {
      // The intent is built on each click from the constructor's context and the current
      // activityClass, so a later setClass takes effect.
      context.startActivity(new Intent(context, activityClass));
    });
  }
}
