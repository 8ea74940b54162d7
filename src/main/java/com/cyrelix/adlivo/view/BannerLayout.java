/*
 * A ScaledLayout with addImage and addText. Both forward to placeView and createText and return
 * the created view, positioned in design units.
 */
package com.cyrelix.adlivo.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

public class BannerLayout extends ScaledLayout
{
	public BannerLayout(final Context context, final float designWidth, final float designHeight)
	{
		super(context, designWidth, designHeight);
	}

	public final ImageView addImage(final Drawable drawable, final float x, final float y, final float w, final float h)
	{
		return this.placeView(drawable, x, y, w, h);
	}

	public final TextView addText(final String text, final float textSize, final float x, final float y, final float w, final float h)
	{
		return this.createText(text, textSize, x, y, w, h);
	}
}
