/*
 * Lays out two children side by side, each measured to the parent's full exact size, so only one
 * fills the view at a time. setcurrectScreen jumps the scroll offset to show either the first
 * child or the second, without animation.
 */
package com.example.zh_android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class SlideLayoutProgame extends ViewGroup {

	private Scroller mScroller;

	public SlideLayoutProgame(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initWorkspace();
	}

	public SlideLayoutProgame(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setHapticFeedbackEnabled(false);
		initWorkspace();
	}

	private void initWorkspace() {
		Context context = getContext();
		mScroller = new Scroller(context, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		if (widthMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException(
					"Workspace can only be used in EXACTLY mode.");
		}

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException(
					"Workspace can only be used in EXACTLY mode.");
		}

		// Both children receive the parent's exact specs, so each is exactly one view wide.
		getChildAt(0).measure(widthMeasureSpec, heightMeasureSpec);
		getChildAt(1).measure(widthMeasureSpec, heightMeasureSpec);

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The second child starts where the first ends, at x equal to the first child's measured
		// width, unless the first is GONE.
		int childLeft = 0;
		final int count = getChildCount();

		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				final int childWidth = child.getMeasuredWidth();
				child.layout(childLeft, 0, childLeft + childWidth,
						child.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
	}

	/**
	 * Any value other than 0 scrolls by the first child's width, which shows the second child.
	 */
	public void setcurrectScreen(int screen) {
		if (screen == 0) {
			scrollTo(0, 0);
		} else {
			scrollTo(getChildAt(0).getWidth(), 0);
		}

	}
}
