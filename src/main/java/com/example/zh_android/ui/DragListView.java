/*
 * A ListView that lets the user reorder rows by dragging when moveState is nonzero. A DOWN event
 * on a row's drag icon area takes a bitmap of that row and shows it as a floating window image.
 * After that, onTouchEvent consumes MOVE and UP events: moves reposition the image and auto-scroll
 * near the edges, and UP removes the image and asks the adapter to move the item from its source
 * to its target position. MainActivity.slideLayout's work state is set to 0 when a drag is armed
 * and to 1 after the drop.
 */
package com.example.zh_android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.zh_android.R;

public class DragListView extends ListView {

	private ImageView dragImageView;// 被拖动的图片
	private WindowManager windowManager; // windows窗口控制类
	private WindowManager.LayoutParams windowParams; // 用于控制拖拽项的显示的参数
	/**
	 * 0 leaves all touch handling to ListView; any other value turns on drag handling.
	 */
	private int moveState = 0;

	private int dragPosition;// 当前拖动到的ITEM的position
	private int dragPoint;// 在被拖动项目中的坐标
	private int dragOffset;// 当前视图和屏幕的距离
	private int dragSrcPosition;// 开始被拖动的ITEM的position

	/**
	 * Both edges are set to a third and two thirds of the list height when a drag starts;
	 * doScroller compares the finger's y against them.
	 */
	private int upScrollBounce;// item自动向下滚动的边界
	private int downScrollBounce;// item自动向上滚动边界
	/**
	 * current_Step is the pixel shift applied to the dragged row on each move, and step adds a
	 * minimum of 1 near the top edge.
	 */
	private final static int step = 1;
	private int current_Step;

	public void setMoveState(int state) {
		moveState = state;
	}

	public DragListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	private int scaledTouchSlop;

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		Log.e("DonInterceptTouchEvent", "" + ev.getAction());
		/* 如果是正常模式，就转向系统。否则，就开始处理 */
		if (moveState == 0) {
			return super.onInterceptTouchEvent(ev);
		} else {
			/* 这个是只有DOWN事件能获取到，再往后的MOVE,UP不能到达此函数 */
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				int x = (int) ev.getX();
				int y = (int) ev.getY();
				// Both the source and the current target start at the row under the finger.
				dragSrcPosition = dragPosition = pointToPosition(x, y);
				if (dragPosition == INVALID_POSITION) {
					/* 例如用户点击了一些Item之间的空白部分，就不当作是点到了子控件 */
					return super.onInterceptTouchEvent(ev);
				}
				MainActivity.slideLayout.setmFirstLayout(false);
				MainActivity.slideLayout.setWorkState(0);

				ViewGroup item = (ViewGroup) getChildAt(dragPosition
						- getFirstVisiblePosition());
				// 在被拖动项中的y位置
				dragPoint = y - item.getTop();

				// 偏移量，当前视图和屏幕的距离
				dragOffset = (int) (ev.getRawY() - y);

				View dragger = item
						.findViewById(R.id.img_drag_delete_icon);
				// A drag starts only when the touch is right of a point 20 px left of the drag
				// icon. Touches elsewhere on the row fall through to normal list handling.
				if (dragger != null && x > dragger.getLeft() - 20) {
					upScrollBounce = getHeight() / 3;
					downScrollBounce = getHeight() * 2 / 3;
					item.setDrawingCacheEnabled(true);
					// Create a copy of the drawing cache so that it does not
					// get recycled
					// by the framework when the list tries to clean up memory
					Bitmap bitmap = Bitmap.createBitmap(item
							.getDrawingCache());
					startDrag(bitmap, y);
				}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	public boolean onTouchEvent(MotionEvent ev) {
		Log.e("DonTouchEvent", "" + ev.getAction());
		if (moveState == 0) {
			return super.onTouchEvent(ev);
		}
		// Without a floating image there is no drag in progress, so the list handles the event
		// itself.
		if (dragImageView == null || dragPosition == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			int upY = (int) ev.getY();
			// The image is removed before the drop, so the drop handler works with the list alone.
			stopDrag();
			onDrop(upY);
			break;
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			int moveY = (int) ev.getY();
			onDrag(moveY);
			break;
		}
		return true;
	}

	// 准备拖动，初始化拖动项的图像
	private void startDrag(Bitmap bm, int y) { // bm为拖动的Item
		windowParams = new WindowManager.LayoutParams();
		windowParams.gravity = Gravity.TOP | Gravity.LEFT;
		windowParams.x = 0;
		// This places the image top at the row's top in screen space. With dragPoint 30,
		// dragOffset 200 and y 130, the window y is 130 - 30 + 200 = 300.
		windowParams.y = y - dragPoint + dragOffset;

		windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		// NOT_TOUCHABLE lets touches pass through the floating image to the list below it.
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;

		windowParams.windowAnimations = 0;

		ImageView imageView = new ImageView(getContext());
		imageView.setImageBitmap(bm);
		windowManager = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		windowManager.addView(imageView, windowParams);// 显示该拖动项的图像
		dragImageView = imageView;
	}

	// 当位置移动的时候，获得的y会被移动的视图以外，所有要加以区分，也就是y坐标不能小于0
	// 但是手指获得的y可能小于0，这个时候的y就会小于dragPoint，
	// 这个时候修改windowParams的y坐标就会大于0，手指就无法拖控item,所以要判断y
	public void onDrag(int y) {
		int curViewPointOffset = dragPoint;
		if (dragImageView != null && y - curViewPointOffset >= 0) {
			windowParams.alpha = 0.5f;
			windowParams.y = y - curViewPointOffset + dragOffset;
			windowManager.updateViewLayout(dragImageView, windowParams);
		}

		// Only y is checked, at x 0. Moving over a gap keeps the last valid target.
		int tempPosition = pointToPosition(0, y);
		if (tempPosition != INVALID_POSITION) {
			dragPosition = tempPosition;
		}
		doScroller(y);
	}

	public void doScroller(int y) {
		Log.e("jj", "y=" + y);
		Log.e("jj", "upScrollBounce=" + upScrollBounce);
		if (y < upScrollBounce) {
			// For a height of 900 the edges are 300 and 600. y 100 gives (200) / 10 + 1 = 21,
			// which pushes the row down. y 800 gives (201) / 10 * -1 = -20, which pulls it up.
			current_Step = (upScrollBounce - y) / 10 + step;
		} else if (y > downScrollBounce) {
			current_Step = (y - downScrollBounce + step) / 10 * (-1);
		} else {
			current_Step = 0;
		}

		View itemView = getChildAt(dragPosition - getFirstVisiblePosition());
		setSelectionFromTop(dragPosition, itemView.getTop() + current_Step);
	}

	// 停止拖动，移除拖动项的图像
	public void stopDrag() {
		if (dragImageView != null) {
			windowManager.removeView(dragImageView);
			dragImageView = null;
		}
	}

	// 拖动结束，确定放下的位置并更新列表项的顺序
	public void onDrop(int y) {
		int tempPosition = pointToPosition(0, y);
		if (tempPosition != INVALID_POSITION) {
			dragPosition = tempPosition;
		}
		// A drop above the first visible row goes to index 0, and one below the last visible row
		// goes to the adapter's last index.
		if (y < getChildAt(0).getTop()) {
			dragPosition = 0;
		} else if (y > getChildAt(getChildCount() - 1).getBottom()) {
			dragPosition = getAdapter().getCount() - 1;
		}

		if (dragPosition < getAdapter().getCount()) {
			((ItemEditeProgram.MyAdapter) getAdapter()).update(dragSrcPosition, dragPosition);
		}
		// The work state is restored even when no reorder happened.
		MainActivity.slideLayout.setWorkState(1);
	}
}
