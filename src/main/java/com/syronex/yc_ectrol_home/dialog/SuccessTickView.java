/*
 * Draws a success checkmark as two rounded bars that form an L. The canvas is rotated 45 degrees
 * about the view's center, so the L reads as a tick. Sizes are fixed dp values converted to
 * pixels, and the bar lengths come from shortStroke and longStroke, which initPaint sets to the
 * full lengths.
 */
package com.syronex.yc_ectrol_home.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.syronex.ectrl_home.R;

public class SuccessTickView extends View {
	private float checkX;
	/**
	 * -1 marks density as not yet read. This field must be declared before the dp fields below,
	 * because their initializers run in textual order and call dpToPx.
	 */
	private float density = -1;
	private Paint paint;

	private float shortStroke;
	private float longStroke;

	private boolean reversed;
	private final float shortLength = dpToPx(15);
	private final float longLength = dpToPx(25);
	private final float strokeWidth = dpToPx(3);
	private final float strokeRadius = dpToPx(1.2f);
	private final float offset = dpToPx(3.3f);
	private final float endOffset = longLength + dpToPx(6.7f);

	public SuccessTickView(Context context) {
		super(context);
		initPaint();
	}

	public SuccessTickView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	private void initPaint() {
		paint = new Paint();
		paint.setColor(getResources().getColor(R.color.success_stroke_color));
		shortStroke = shortLength;
		longStroke = longLength;
		reversed = false;
	}

	public float dpToPx(float dp) {
		if (density == -1) {
			density = getResources().getDisplayMetrics().density;
		}
		// Adds 0.5 for rounding but returns the float unrounded, so density 2 turns 15 dp into
		// 30.5 px.
		return (dp * density + 0.5f); // Convert to px
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		// 得到View的宽度和高度
		int viewWidth = this.getWidth();
		int viewHeight = this.getHeight();

		// 旋转画布
		canvas.rotate(45, viewWidth / 2, viewHeight / 2);
		// 绘制一个矩形，当作小勾
		final int midX = (int) (viewWidth / 1.2);
		final int midY = (int) (viewHeight / 1.4);

		checkX = ((midX + shortLength) / 2) + strokeWidth - 1;
		RectF starLeft = new RectF();
		if (reversed) {
			starLeft.left = 0;
			starLeft.right = starLeft.left + shortStroke;
			starLeft.top = (midY + longLength) / 2;
			starLeft.bottom = starLeft.top + strokeWidth;
		} else {
			// Both bars are placed from x (midX + shortLength) / 2 and y (midY + longLength) / 2,
			// so the short bar's right end overlaps the long bar's lower end. With width 100 and
			// density 2, midX is 83, the long bar spans x 56.75 to 63.25, and the short bar ends
			// at 62.25.
			starLeft.right = ((midX + shortLength) / 2) + strokeWidth - 1;
			starLeft.left = starLeft.right - shortStroke;
			starLeft.top = (midY + longLength) / 2;
			starLeft.bottom = starLeft.top + strokeWidth;
		}
		canvas.drawRoundRect(starLeft, strokeRadius, strokeRadius, paint);
		// 绘制一个矩形，当作大勾
		RectF starRight = new RectF();
		starRight.bottom = ((midY + longLength) / 2) + strokeWidth - 1;
		starRight.left = (midX + shortLength) / 2;
		starRight.right = starRight.left + strokeWidth;
		starRight.top = starRight.bottom - longStroke;
		canvas.drawRoundRect(starRight, strokeRadius, strokeRadius, paint);
	}
}
