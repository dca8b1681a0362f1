/*
 * An abstract BaseUI subclass whose onInit, setProgress and setOnProgressBarListener all have
 * empty bodies. Concrete progress views override only the ones they use. Callers can still call
 * setProgress or set a listener on any subclass, and those that don't override it do nothing.
 */
package com.cyvanix.framework.ui.base;

import android.content.Context;
import android.util.AttributeSet;

import listener.OnProgressBarListener;

public abstract class BaseProgressView extends BaseUI {
	@Override
	public void onInit(Context context, AttributeSet attrs, int defStyleAttr) {
	}

	public BaseProgressView(Context context) {
		super(context);
	}

	public BaseProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setProgress(float progress) {
	}

	public void setOnProgressBarListener(OnProgressBarListener listener){

	}
}
