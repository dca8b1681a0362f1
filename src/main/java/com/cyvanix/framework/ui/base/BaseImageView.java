/*
 * Catches any exception thrown by the normal image draw instead of letting it escape the draw
 * pass. It logs the exception message through LogUtil and, when a listener is set, reports this
 * view to an OnImageRecycledListener. The listener lives in one field that
 * setOnImgRecycledListener replaces, and setting null stops the reports.
 */
package com.cyvanix.framework.ui.base;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import listener.OnImageRecycledListener;

import analytics.prefs.LogUtil;

public class BaseImageView extends AppCompatImageView {
    /**
     * Null until setOnImgRecycledListener is called, and onDraw checks it before each callback.
     */
    private OnImageRecycledListener onImgRecycledListener;


    public BaseImageView(Context context) {
        super(context);
    }

    public BaseImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    public BaseImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        }catch (Exception e){
            // Drawing a recycled bitmap throws; let the listener react to it
            LogUtil.log(e.getMessage());
            if(onImgRecycledListener!=null){
                onImgRecycledListener.onImageRecycled(this);
            }
        }
    }

    public void setOnImgRecycledListener(OnImageRecycledListener onImgRecycledListener) {
        this.onImgRecycledListener = onImgRecycledListener;
    }
}
