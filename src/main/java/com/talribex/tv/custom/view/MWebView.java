/*
 * Web view that reports every key and touch event as unhandled and never passes them to the page.
 */
package com.talribex.tv.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * Web view that ignores all key and touch input.
 */
public class MWebView extends WebView
{
	public MWebView(Context context)
	{
		super(context);
	}

	public MWebView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent evt)
	{
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent e)
	{
		return false;
	}
}
