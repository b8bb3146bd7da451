/*
 * A two-pane horizontal slider: the first child is measured at three quarters of the layout's
 * width and the second at the full width, and both are laid side by side. Scroll X of 0 shows
 * screen 0 (the left pane), and scroll X equal to the first child's width shows screen 1. When
 * workState is not 0, dispatchTouchEvent feeds every event to a gesture detector whose listener
 * drags the panes from edge zones and snaps them by flinging. The snap methods either animate
 * through the Scroller, which computeScroll applies frame by frame, or jump at once. Reaching
 * screen 1 calls mMainActivity.updateParam() and reaching screen 0 calls
 * ItemEditeProgram.program.showItem(), so setmMainActivity must be called before any switch to
 * screen 1.
 */
package com.example.zh_android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class SlideLayout extends ViewGroup {

	/**
	 * A value of 0 leaves touch routing to the ViewGroup defaults, with the detector fed in
	 * onTouchEvent; any other value (the constructor sets 1) turns on the custom routing in
	 * dispatchTouchEvent.
	 */
	private int workState;
	public void setmMainActivity(MainActivity mMainActivity) {
		this.mMainActivity = mMainActivity;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;

	private MainActivity mMainActivity;

	private int mTouchState = TOUCH_STATE_REST;

	private Scroller mScroller;
	private LayoutOvershootInterpolator mScrollInterpolator;
	private boolean mFirstLayout = true;

	/**
	 * 0 while the left pane is shown (scroll X 0), 1 while the right pane is shown (scroll X equal
	 * to child 0's width).
	 */
	private int mCurrentScreen;

	private int screenWidth;

	private GestureDetector mGDetector = null;
	/**
	 * What the gesture detector returned for the event now being dispatched; the detector sees
	 * each event once, in dispatchTouchEvent or, while workState is 0, in onTouchEvent.
	 */
	private boolean gdFlag;

	/**
	 * The three-argument constructor already calls initWorkspace, so on this path it runs twice
	 * and the second call replaces the scroller and the detector.
	 */
	public SlideLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initWorkspace();
	}

	public SlideLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setHapticFeedbackEnabled(false);
		initWorkspace();
		// The layout starts on screen 1, and the first onMeasure scrolls to match.
		mCurrentScreen = 1;
		workState = 1;
	}

	private class WorkspaceOnGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true from onDown lets the detector go on to report scrolls and flings for
			// this gesture.
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			float deltaY = e1.getY() - e2.getY();
			float deltaX = e1.getX() - e2.getX();
			Log.e("deltx========", deltaX + "");
			Log.e("delty========", deltaY + "");
			Log.e("velocityX========", velocityX + "");
			// deltaX is the start minus the end, so a negative value means the finger moved right;
			// a rightward fling of more than 100px on screen 1 is ignored.
			if (deltaX < -100 && Math.abs(deltaY) < 100
					&& mCurrentScreen == 1) {
				return false;
			}

			if (deltaX > 100 && Math.abs(deltaY) < 100
					&& mCurrentScreen == 0) {
				snapXToScreen(getCurrectX(), 1);
				return false;
			}
			// A short rightward fling (under 150px) that starts within 100px of the left edge
			// opens screen 0.
			if (deltaX > -150 && deltaX < 0 && e1.getX() < 100) {
				snapXToScreen(getCurrectX(), 0);
				return false;
			}
			// A short leftward fling that starts near the pane boundary closes to screen 1; with
			// child 0 540px wide, the start must lie between 440 and 640.
			if (deltaX < 150 && deltaX > 0
					&& e1.getX() > getChildAt(0).getWidth() - 100
					&& e1.getX() < getChildAt(0).getWidth() + 100) {
				snapXToScreen(getCurrectX(), 1);
				return false;
			}
			// Finger released between the two screens: snap to the nearer one
			if (getCurrectX() != 0
					&& getCurrectX() != getChildAt(0).getWidth()) {
				if (e2.getX() > getChildAt(0).getWidth() / 2) {
					snapXToScreen(getCurrectX(), 0);
				} else {
					snapXToScreen(getCurrectX(), 1);

				}
			}
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			Log.e("distanceX========", distanceX + "");
			// A drag only counts from x < 150 on screen 1, or within 100px of the boundary on
			// screen 0. Scroll X becomes the child width minus the finger X; with a width of 540
			// and the finger at 200, scroll X is 340, showing 200px of the left pane.
			if ((e1.getX() < 150 && mCurrentScreen == 1)
					|| (e1.getX() > getChildAt(0).getWidth() - 100
							&& e1.getX() < getChildAt(0).getWidth() + 100 && mCurrentScreen == 0)) {
				if(e1.getX() < 150 && mCurrentScreen == 1 && e2.getX() < getChildAt(0).getWidth()){
					scrollTo(getChildAt(0).getWidth() - (int) e2.getX(), 0);
					return true;
				}

				if (e1.getX() > getChildAt(0).getWidth() - 100
						&& e1.getX() < getChildAt(0).getWidth() + 100
						&& mCurrentScreen == 0 && e2.getX() < getChildAt(0).getWidth() ) {

					scrollTo(getChildAt(0).getWidth() - (int) e2.getX(), 0);
					return true;

				}
			}

			Log.e("mCurrentScreen",mCurrentScreen+"");
			Log.e("e1x========", e1.getX() + "");
			Log.e("e1y========", e1.getY() + "");
			Log.e("e2x========", e2.getX() + "");
			Log.e("e2y========", e2.getY() + "");
			return false;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			Log.e("onSingleTapUp", "" + e.getAction());
			// On screen 0, a tap on the visible part of the right pane jumps to screen 1 with no
			// animation.
			if (mCurrentScreen == 0  && e.getX() > getChildAt(0).getWidth()) {
				snapToScreen(1);
				return true;
			} else {
				return false;
			}
		}

	}

	public void setmFirstLayout(boolean mFirstLayout) {
		this.mFirstLayout = mFirstLayout;
	}

	public int getmCurrentScreen() {
		return mCurrentScreen;
	}

	public void setWorkState(int workState) {
		this.workState = workState;
	}

	private void initWorkspace() {
		Context context = getContext();
		mScrollInterpolator = new LayoutOvershootInterpolator();
		mScroller = new Scroller(context, mScrollInterpolator);
		mGDetector = new GestureDetector(context,
				new WorkspaceOnGestureListener());
		// With tension 0, the interpolator is a plain cubic ease-out with no overshoot.
		mScrollInterpolator.disableSettle();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.e("onTouchEvent", "" + event.getAction());
		
		// The detector is fed here only when workState is 0, since otherwise dispatchTouchEvent
		// has already fed it this event. Returning true keeps the rest of the gesture coming to
		// this view.
		if (workState == 0) {
			super.onTouchEvent(event);
			mGDetector.onTouchEvent(event);
		}
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		Log.e("onInterceptTouchEvent", "" + ev.getAction());
		if (workState == 0) {
			return super.onInterceptTouchEvent(ev);
		}
		// On screen 0, a press more than 50px right of the left pane animates to screen 1, and
		// intercepting it keeps the child from receiving the press.
		if (mCurrentScreen == 0
				&& ev.getX() > getChildAt(0).getWidth() + 50 && ev.getAction() == MotionEvent.ACTION_DOWN) {
			snapToScreen(0, 1);
			return true;
		} else {
			// Intercepting an UP the detector consumed sends the child a cancel instead of letting
			// it see a click.
			if(gdFlag && ev.getAction() == MotionEvent.ACTION_UP){
				return true;
			}
			return super.onInterceptTouchEvent(ev);
		}
		
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		Log.e("dispatchTouchEvent", "" + ev.getAction());
		if (workState == 0) {
			return super.dispatchTouchEvent(ev);
		}
		// Each event reaches the detector before any child, so edge drags work even over children
		// that handle touches.
		gdFlag = mGDetector.onTouchEvent(ev);
		Log.e("mGDetector.onTouchEvent", "" + gdFlag);
		if(ev.getAction()==MotionEvent.ACTION_UP){
			Log.e("getScrollX()", "" + getScrollX());
			// On UP at a rest position nothing extra happens. Otherwise the view jumps to the
			// nearer screen and consumes the UP; with a width of 540 and scroll X 300 (above 270),
			// it goes to screen 1.
			if(getScrollX() == 0 || getScrollX() == getChildAt(0).getWidth()){
				
			}else{
				if(getScrollX() > getChildAt(0).getWidth()/2){
					snapToScreen(1);
				}else{
					snapToScreen(0);
				}
				return true;

			}
		}
		if (gdFlag && ev.getAction() == MotionEvent.ACTION_UP) {
			return true;
		} else {
			return super.dispatchTouchEvent(ev);
		}
	}

	@Override
	public void computeScroll() {
		// Each frame applies the scroller's current X and requests another frame until the
		// animation ends.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		} else if (mTouchState == TOUCH_STATE_SCROLLING) {
			postInvalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = MeasureSpec.getSize(widthMeasureSpec);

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

		// The left child takes three quarters of the width, the right child the full width
		int width1 = width * 3 / 4;

		// width now holds the incoming spec, so child 1 is measured with the parent's own exact
		// width; at 720px, child 0 gets 540 and child 1 gets 720, 1260 in all.
		width = widthMeasureSpec;

		widthMeasureSpec = MeasureSpec.makeMeasureSpec(width1,
				MeasureSpec.EXACTLY);
		getChildAt(0).measure(widthMeasureSpec, heightMeasureSpec);
		getChildAt(1).measure(width, heightMeasureSpec);

		// This runs on the first measure only. The measured width is used because child 0 has no
		// laid-out width yet.
		if (mFirstLayout) {
			setHorizontalScrollBarEnabled(false);
			if(mCurrentScreen == 1){
				scrollTo(getChildAt(0).getMeasuredWidth(), 0);
			}
			setHorizontalScrollBarEnabled(true);
		}

		mFirstLayout = false;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children are placed left to right at their measured widths, skipping GONE ones, so child
		// 1 starts exactly at the scroll X that defines screen 1.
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

	public int getCurrectX() {
		return getScrollX();
	}

	/**
	 * Focus is cleared from child 1 first. The duration is the distance times child 0's width over
	 * 300 (integer division); with a width of 540 the ratio is 1, so curX 400 takes 400 ms to
	 * reach 0, and widths under 300 give zero duration.
	 */
	public void snapXToScreen(int curX, int screen_which) {
		View view = getFocusedChild();
		if (view != null) {
			if (view == getChildAt(1)) {
				view.clearFocus();
			}
		}
		if (screen_which == 0) {
			int runnum = 300;
			int ratio_1000 = (getChildAt(0).getWidth()) / runnum;
			int duration = curX * ratio_1000;

			mScroller.startScroll(curX, 0, -curX, 0, duration);
			// The hook runs and mCurrentScreen changes as the animation starts, not when it ends.
			ItemEditeProgram.program.showItem();

			mCurrentScreen = 0;
		} else {
			int runnum = 300;
			int ratio_1000 = (getChildAt(0).getWidth()) / runnum;
			int duration = (getChildAt(0).getWidth() - curX) * ratio_1000;

			mScroller.startScroll(curX, 0, getChildAt(0).getWidth() - curX, 0,
					duration);
			mMainActivity.updateParam();// 更新参数界面。

			mCurrentScreen = 1;
		}

		invalidate();
	}

	/**
	 * This is a fixed 300 ms scroll that starts from the exact rest position rather than the
	 * current scroll X. Any other screen pair only invalidates.
	 */
	public void snapToScreen(int curScreen, int desiredScreen) {

		View view = getFocusedChild();
		if (view != null) {
			if (view == getChildAt(1)) {
				view.clearFocus();
			}
		}
		if (curScreen == 0
				&& desiredScreen == 1) {
			int runnum = 300;
			mScroller.startScroll(0, 0, getChildAt(0).getWidth(), 0, runnum);
			mMainActivity.updateParam();// 更新参数界面。
			mCurrentScreen = 1;
		} else if (curScreen == 1
				&& desiredScreen == 0) {
			int runnum = 300;
			mScroller.startScroll(getChildAt(0).getWidth(), 0,
					-getChildAt(0).getWidth(), 0, runnum);
			ItemEditeProgram.program.showItem();
			mCurrentScreen = 0;
		}

		invalidate();

	}

	/**
	 * This switches at once without the Scroller. updateParam runs before the scroll, and showItem
	 * runs after it.
	 */
	public void snapToScreen(int screen_which) {

		if(screen_which == 1){
			mMainActivity.updateParam();
			mCurrentScreen = 1;
			scrollTo(getChildAt(0).getWidth(), 0);
		}else if(screen_which == 0){

			mCurrentScreen = 0;
			scrollTo(0, 0);
			ItemEditeProgram.program.showItem();
		}

	}

	/**
	 * The curve is u²((T+1)u+T)+1 with u = t−1. With T = 0 it gives u³+1, so t = 0.5 yields 0.875;
	 * a positive T overshoots past 1 before settling.
	 */
	private static class LayoutOvershootInterpolator implements Interpolator {
		private static final float DEFAULT_TENSION = 1.3f;
		private float mTension = DEFAULT_TENSION;

		public LayoutOvershootInterpolator() {
		}

		public void setDistance(int distance) {
			// The default tension is divided by a positive distance (distance 2 gives 0.65); zero
			// or a negative distance keeps 1.3.
			mTension = distance > 0 ? DEFAULT_TENSION / distance : DEFAULT_TENSION;
		}

		public void disableSettle() {
			mTension = 0.f;
		}

		@Override
		public float getInterpolation(float t) {
			t -= 1.0f;
			float tension = mTension;
			return t * t * ((tension + 1) * t + tension) + 1.0f;
		}
	}

}
