/*
 * Row view for one check item that inflates its own layout into this linear layout and offers
 * setters for a title, an event name and a state icon. Both shorter constructors delegate to the
 * three-argument one, which inflates the layout and caches the three child views the setters write
 * to.
 */
package com.ixtafen.lib.ui.console.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.ixtafen.lib.ui.console.R;

public class CheckListLayout extends LinearLayoutCompat {
  private final TextView tvTitle;
  private final TextView tvEventName;
  private final ImageView ivState;

  public CheckListLayout(@NonNull Context context) {
    this(context, null);
  }

  public void setEventName(String eventName) {
    tvEventName.setText(eventName);
  }

  /**
   * 设置状态
   * @param state 初始为默认0
   * <br/>已完成为 1
   * <br/>其他为未完成
   */
  public void setState(int state) {
    // Only 0 and 1 have their own drawables, so any other value, such as 2 or -1, falls through to
    // the fail indicator. The drawable is set as the view background, not as its image.
    if (state == 0) {
      ivState.setBackgroundResource(R.drawable.ixtafen_console_state_indicator_empty);
    } else if (state == 1) {
      ivState.setBackgroundResource(R.drawable.ixtafen_console_state_indicator_success);
    } else {
      ivState.setBackgroundResource(R.drawable.ixtafen_console_state_indicator_fail);
    }
  }

  public void setTitle(String title) {
    tvTitle.setText(title);
  }

  public CheckListLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CheckListLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Passing this as root attaches the inflated children first, and the lookups below depend on
    // that.
    ViewGroup.inflate(context, R.layout.ixtafen_console_check_list_item_layout, this);
    tvTitle = findViewById(R.id.tvTitle);
    tvEventName = findViewById(R.id.tvEventName);
    ivState = findViewById(R.id.ivState);
  }
}
