/*
 * A relative layout that paints a rounded rectangle over its full measured size before its
 * children draw.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class TransparentPanel extends RelativeLayout {
	private Paint clearPaint;
	private Paint fillPaint;

	public TransparentPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public TransparentPanel(Context context) {
		super(context);
		initPaints();
	}

	private void initPaints() {
		clearPaint = new Paint();
		clearPaint.setARGB(0x00, 0x00, 0x00, 0x00);
		clearPaint.setAntiAlias(true);

		fillPaint = new Paint();
		fillPaint.setARGB(0xff, 0xff, 0xff, 0xff);
		fillPaint.setAntiAlias(true);

	}

	@Override
	protected void dispatchDraw(Canvas canvas) {

		// Draw filled, rounded rectangle
		RectF bounds = new RectF();
		bounds.set(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());
		// The corner radius is 5 on both axes, and clearPaint has zero alpha. The children drawn
		// afterwards by super.dispatchDraw land on top of it.
		canvas.drawRoundRect(bounds, 5, 5, clearPaint);

		super.dispatchDraw(canvas);
	}
}
