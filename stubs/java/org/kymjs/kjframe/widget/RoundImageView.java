/* Stand-in for KJFrame's RoundImageView: a small working replacement written from this app's callers. */
package org.kymjs.kjframe.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/** 圆形图片：图片裁成圆形，外加一圈边框（默认 1px 黑色）。 */
public class RoundImageView extends ImageView {
	private int mBorderThickness = 1;
	private int mBorderInsideColor = Color.BLACK;
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mClipPath = new Path();

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setBorderInsideColor(int color) {
		mBorderInsideColor = color;
		invalidate();
	}

	/** 边框宽度，单位 px */
	public void setBorderThickness(int thickness) {
		mBorderThickness = thickness;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(cx, cy);
		mClipPath.reset();
		mClipPath.addCircle(cx, cy, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		canvas.restore();
		if (mBorderThickness > 0) {
			mBorderPaint.setStyle(Paint.Style.STROKE);
			mBorderPaint.setStrokeWidth(mBorderThickness);
			mBorderPaint.setColor(mBorderInsideColor);
			canvas.drawCircle(cx, cy, radius - mBorderThickness / 2f, mBorderPaint);
		}
	}
}
