/*
 * Menu item view showing a title, a content text and a state icon, and carrying a message string
 * through HasMessage. setMsg only stores the message for getMsg, and nothing in this class
 * displays it. The title comes from android:text in XML or from setTitle, and setState picks the
 * indicator image.
 */
package com.ixtafen.lib.ui.console.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.ixtafen.lib.ui.console.R;

import message.HasMessage;

/**
 * 标准菜单item布局
 */
public class StateItemLayout extends LinearLayoutCompat implements HasMessage {
    private final TextView tvTitle;
    private final TextView tvKey;
    private final ImageView ivState;
  /**
   * Stays null until setMsg is called, and is only read back through getMsg.
   */
  private String msg;

    public StateItemLayout(@NonNull Context context) {
        this(context, null);
    }

    @Override
    public String getMsg() {
        return msg;
    }

    public void setContent(String content) {
        tvKey.setText(content);
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * 设置状态
     *
     * @param state 空为 0
     * <br/>完成为 1
     * <br/>失败为 2
     * <br/>警告为 4
     */
    public void setState(int state) {
        // Codes 0, 1, 2 and 4 each map to one drawable. A value of 3, or any other value, matches
        // no case and leaves the current image unchanged.
        switch (state) {
            case 0:
                ivState.setImageResource(R.drawable.ixtafen_console_state_indicator_empty);
                break;
            case 1:
                ivState.setImageResource(R.drawable.ixtafen_console_state_indicator_success);
                break;
            case 2:
                ivState.setImageResource(R.drawable.ixtafen_console_state_indicator_fail);
                break;
            case 4:
                ivState.setImageResource(R.drawable.ixtafen_console_state_indicator_warn);
                break;
        }
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public StateItemLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateItemLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewGroup.inflate(context, R.layout.ixtafen_console_layout_state_item_layout, this);
        tvTitle = findViewById(R.id.tvTitle);
        tvKey = findViewById(R.id.tvKey);
        ivState = findViewById(R.id.ivState);

        // The title comes from android:text, literal or string resource, in XML. Instances built in
        // code pass null attrs and get no title here.
        if (attrs != null) {
            // getText resolves string resources and keeps styled text. When android:text is absent
            // it returns null, so the title starts empty.
            TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            tvTitle.setText(ta.getText(0));
            // The TypedArray is recycled right after the single read so the pooled array can be
            // reused.
            ta.recycle();
        }
    }
}
