package com.example.zh_android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar inside the sliding editor: while it is dragged, the parents may not take the touch
 * for a slide.
 */
public class BanSeekBar extends SeekBar {

	public BanSeekBar(Context context) {
		super(context);
	}

	public BanSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BanSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return super.onTouchEvent(event);
	}
}
