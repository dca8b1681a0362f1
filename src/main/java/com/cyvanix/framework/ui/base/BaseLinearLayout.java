/*
 * A LinearLayout base in which every constructor ends up in the three-argument one. That
 * constructor builds the HandlerHolder and then calls init, so onInit runs once per construction
 * with the context already stored. Messages handled through the holder reach onMessage with what
 * and obj passed as separate arguments.
 */
package com.cyvanix.framework.ui.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import analytics.prefs.HandlerHolder;

public class BaseLinearLayout extends LinearLayout {
	public Context context;
	/** Messages sent through it reach onMessage on the main thread. */
	public final HandlerHolder handlerHolder;

	public BaseLinearLayout(Context context) {
		this(context, null);
	}

	public final void init(Context context, AttributeSet attrs, int defStyleAttr) {
		this.context = context;
		onInit(context,attrs,defStyleAttr);
	}

	public void onInit(Context context, AttributeSet attrs, int defStyleAttr){

	}

	public BaseLinearLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BaseLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// This is assigned before init runs, so onInit overrides already see a non-null
		// handlerHolder.
		handlerHolder = new HandlerHolder(new MessageCallback());
		init(context, attrs, defStyleAttr);
	}

	public void onMessage(Message msg, int type, Object obj){

	}

	public class MessageCallback implements Handler.Callback{
		@Override
		public boolean handleMessage(Message msg) {
			BaseLinearLayout.this.onMessage(msg, msg.what,msg.obj);
			// Returning false lets the Handler also run its own handleMessage after onMessage.
			return false;
		}
	}
}
