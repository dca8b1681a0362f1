/*
 * Tag-style label whose background shows a state, and which carries a message string through
 * HasMessage. Its text comes from android:text in XML or from setText, and setState swaps the
 * background drawable using the STATE_ constants. setMsg only stores a value for getMsg.
 */
package com.ixtafen.lib.ui.console.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.ixtafen.lib.ui.console.R;

import message.HasMessage;

/**
 * 带状态的标签样式布局
 */
public class StateTagLayout extends LinearLayoutCompat implements HasMessage {

    /**
     * These are the codes setState accepts. Here 3 means empty, while StateItemLayout uses 0 for
     * empty, so codes do not carry over between the two views.
     */
    public static final int STATE_OK = 1;
    public static final int STATE_FAIL = 2;
    public static final int STATE_EMPTY = 3;
    public static final int STATE_WARN = 4;

    private final TextView tvTag;
    private String msg;

    public StateTagLayout(@NonNull Context context) {
        this(context, null);
    }

    @Override
    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * 设置状态
     *
     * @param state 成功为 1
     * <br/>失败为 2
     * <br/>空为 3
     * <br/>警告为 4
     */
    public void setState(int state) {
      // Values outside 1 to 4 match no case and keep the current background.
      switch (state) {
        case STATE_OK:
          tvTag.setBackgroundResource(R.drawable.ixtafen_console_state_tag_success);
          break;
        case STATE_FAIL:
          tvTag.setBackgroundResource(R.drawable.ixtafen_console_state_tag_fail);
          break;
        case STATE_EMPTY:
          tvTag.setBackgroundResource(R.drawable.ixtafen_console_state_tag_empty);
          break;
        case STATE_WARN:
          tvTag.setBackgroundResource(R.drawable.ixtafen_console_state_tag_warn);
          break;
      }
    }

    public void setText(String text) {
        tvTag.setText(text);
    }

    public StateTagLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateTagLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewGroup.inflate(context, R.layout.ixtafen_console_layout_state_tag_layout, this);
        tvTag = findViewById(R.id.tvTag);

        // android:text from XML, literal or string resource, becomes the tag text. Instances built
        // in code have null attrs and start without text.
        if (attrs != null) {
            // Only the text attribute is read. When it is absent, getText returns null and the tag
            // starts without text.
            TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            tvTag.setText(ta.getText(0));
            // Recycling returns the array to the pool once the text has been read.
            ta.recycle();
        }
    }
}
