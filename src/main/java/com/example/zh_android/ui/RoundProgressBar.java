/*
 * Draws a grey full ring, then a blue arc over it whose sweep follows the progress, and optionally
 * the percentage centred inside. Both setters clamp or store a value and then request a redraw.
 */
package com.example.zh_android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with the progress (0-100), with the percentage in the
 * middle unless the text is switched off.
 */
public class RoundProgressBar extends View {
	private static final int MAX = 100;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int progress;
	private boolean textIsDisplayable = true;

	public RoundProgressBar(Context context) {
		super(context);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setProgress(int progress) {
		// Clamped to 0..100, so setProgress(150) shows 100% and setProgress(-5) shows 0%.
		this.progress = Math.max(0, Math.min(MAX, progress));
		// postInvalidate rather than invalidate, so the setter may be called from a worker thread.
		postInvalidate();
	}

	public void setTextIsDisplayable(boolean textIsDisplayable) {
		this.textIsDisplayable = textIsDisplayable;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The ring fits the smaller side. For example, a 200x300 view gives size 200, a ring 20
		// wide and a radius of 90. The stroke is centred on the radius, so it covers 80..100 from
		// the centre and stays inside the view.
		float size = Math.min(getWidth(), getHeight());
		float ring = size / 10;
		float radius = size / 2 - ring / 2;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(ring);
		paint.setColor(Color.LTGRAY);
		canvas.drawCircle(cx, cy, radius, paint);

		paint.setColor(Color.rgb(0x21, 0x96, 0xF3));
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		// -90 degrees is twelve o'clock and a positive sweep runs clockwise, so progress 25 sweeps
		// 90 degrees to three o'clock.
		canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);

		if (textIsDisplayable) {
			paint.setStyle(Paint.Style.FILL);
			paint.setTextSize(size / 5);
			paint.setTextAlign(Paint.Align.CENTER);
			// ascent is negative, so subtracting half of (descent + ascent) moves the baseline
			// down until the glyphs sit centred on cy.
			canvas.drawText(progress + "%", cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
		}
	}
}
