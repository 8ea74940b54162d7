/*
 * Lays out children at fixed design coordinates, scaled to the actual width. Each child carries
 * DesignParams with its design box and optional text size. onMeasure sizes the children and scales
 * their text by width over design width, and onLayout places them with the same factor. Height
 * follows an exact spec, or else keeps the design aspect ratio.
 */
package com.cyrelix.adlivo.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Places its children at design coordinates, scaled by the actual width over the design width.
 */
public class ScaledLayout extends ViewGroup
{
	private final float designWidth;
	private final float designHeight;

	public ScaledLayout(final Context context, final float designWidth, final float designHeight)
	{
		super(context);
		this.designWidth = designWidth;
		this.designHeight = designHeight;
	}

	public final void placeView(final View view, final float x, final float y, final float w, final float h)
	{
		// A text size of 0 marks a child that is not text.
		this.addView(view, new DesignParams(x, y, w, h, 0));
	}

	public final ImageView placeView(final Drawable drawable, final float x, final float y, final float w, final float h)
	{
		final ImageView image = new ImageView(this.getContext());
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setImageDrawable(drawable);
		this.placeView(image, x, y, w, h);
		return image;
	}

	public final TextView createText(final String text, final float textSize, final float x, final float y, final float w, final float h)
	{
		final TextView label = new TextView(this.getContext());
		label.setText(text);
		this.addView(label, new DesignParams(x, y, w, h, textSize));
		return label;
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
	{
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		// Example: a 640 by 100 design at width 480, with no exact height, gives a height of 75.
		final int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
				: (int) (width * this.designHeight / this.designWidth);
		// At width 480 with design width 640, the scale is 0.75.
		final float scale = width / this.designWidth;
		for (int i = 0; i < this.getChildCount(); i++)
		{
			final View child = this.getChildAt(i);
			final DesignParams params = (DesignParams) child.getLayoutParams();
			// Text is sized in pixels: design size 30 at scale 0.75 gives 22.5 px.
			if (params.textSize > 0)
				((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_PX, params.textSize * scale);
			// Both dimensions are exact, so each child fills its scaled box; the int casts
			// truncate.
			child.measure(MeasureSpec.makeMeasureSpec((int) (params.w * scale), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec((int) (params.h * scale), MeasureSpec.EXACTLY));
		}
		this.setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b)
	{
		// Recomputed from the final bounds, which can differ from the measured width.
		final float scale = (r - l) / this.designWidth;
		for (int i = 0; i < this.getChildCount(); i++)
		{
			final View child = this.getChildAt(i);
			final DesignParams params = (DesignParams) child.getLayoutParams();
			// Example: a child at x 40 with w 560, at scale 0.75, spans 30 to 450.
			child.layout((int) (params.x * scale), (int) (params.y * scale), (int) ((params.x + params.w) * scale), (int) ((params.y + params.h) * scale));
		}
	}

	private static final class DesignParams extends LayoutParams
	{
		final float x, y, w, h, textSize;

		DesignParams(final float x, final float y, final float w, final float h, final float textSize)
		{
			// This layout ignores the base sizes; the design box decides each child's size.
			super(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			this.x = x;
			this.y = y;
			this.w = w;
			this.h = h;
			this.textSize = textSize;
		}
	}
}
