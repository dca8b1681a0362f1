/*
 * Labelled switch row that shows and edits a value held by a SwitchCallback. The label comes from
 * android:text in XML or from setName. setSwitchCallback first reads the current value through
 * onGet and then forwards each toggle to onChange.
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
import androidx.appcompat.widget.SwitchCompat;

import com.ixtafen.lib.console.imp.SwitchCallback;
import com.ixtafen.lib.ui.console.R;

public class SwitchLayout extends LinearLayoutCompat {
    private final TextView tvName;
    private final SwitchCompat switchCompat;

    public SwitchLayout(@NonNull Context context) {
        this(context, null);
    }

    public void setName(String name) {
        tvName.setText(name);
    }

    public void setSwitchCallback(SwitchCallback callback) {
        // The checked state is set before the new listener is attached. On the first call, no
        // listener exists yet, so this sync does not reach onChange. A later call replaces the
        // earlier listener.
        switchCompat.setChecked(callback.onGet());
        switchCompat.setOnCheckedChangeListener((buttonView, isChecked)
                -> callback.onChange(isChecked));
    }

    public SwitchLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewGroup.inflate(context, R.layout.ixtafen_console_switch_layout, this);
        tvName = findViewById(R.id.tvName);
        switchCompat = findViewById(R.id.switchCompat);
        // The label comes from android:text, literal or string resource, when the view is inflated
        // from XML.
        if (attrs != null) {
            // Reading android:text this way also resolves string resources. An absent attribute
            // yields null and an empty label.
            TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            tvName.setText(ta.getText(0));
            ta.recycle();
        }
    }
}
