/*
 * Draws its image clipped to a rectangle with rounded corners whose radius is an eighth of the
 * view's shorter side, recomputed on each draw so it follows size changes.
 */
package com.alnora.bjhls.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片
 */
public class RoundedImageView extends ImageView {

	private final Path clip = new Path();

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// For example, a 160×80 view gets a radius of 80 / 8 = 10 px.
		float radius = Math.min(getWidth(), getHeight()) / 8f;
		clip.reset();
		clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
		// The clip has to be set before super.onDraw so that the image itself is cut to the
		// rounded shape.
		canvas.clipPath(clip);
		super.onDraw(canvas);
	}
}
