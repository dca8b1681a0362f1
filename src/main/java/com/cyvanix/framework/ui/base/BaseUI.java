/*
 * A View base built like BaseLinearLayout: every constructor funnels into the three-argument one,
 * which creates a HandlerHolder that forwards to onMessage. It then calls init, which stores the
 * context before onInit runs. onLayout caches the laid-out size in width and height for subclasses
 * that read those fields.
 */
package com.cyvanix.framework.ui.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import analytics.prefs.HandlerHolder;

public class BaseUI extends View {
	public Context context;
	/** Messages sent through it reach onMessage on the main thread. */
	public final HandlerHolder handlerHolder;
	/**
	 * Stays zero until onLayout copies getWidth and getHeight, so read it only after a layout
	 * pass.
	 */
	public int width;
	public int height;

	public BaseUI(Context context) {
		this(context, null);
	}

	public final void init(Context context, AttributeSet attrs, int defStyleAttr) {
		this.context = context;
		onInit(context, attrs, defStyleAttr);
	}

	public void onInit(Context context, AttributeSet attrs, int defStyleAttr){

	}

	public BaseUI(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BaseUI(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		handlerHolder = new HandlerHolder(new MessageCallback());
		init(context, attrs, defStyleAttr);
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Once width and height are both nonzero, later layouts leave them unchanged, so a resized
		// view keeps its first recorded size here.
		if(getWidth()>0&&getHeight()>0&&width==0||height==0){
			width = getWidth();
			height = getHeight();
		}
	}

	public void onMessage(Message msg, int type, Object obj){

	}

	public class MessageCallback implements Handler.Callback{
		@Override
		public boolean handleMessage(Message msg) {
			BaseUI.this.onMessage(msg, msg.what,msg.obj);
			return false;
		}
	}
}
