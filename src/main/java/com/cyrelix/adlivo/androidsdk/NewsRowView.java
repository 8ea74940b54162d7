/*
 * One row of the city news banner on a 640x100 scaled grid: a bold white rank on a green
 * background and a black title beside it, both set by bind.
 */
package com.cyrelix.adlivo.androidsdk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

import com.cyrelix.adlivo.view.ScaledLayout;

final class NewsRowView extends ScaledLayout
{
	private TextView rankLabel = null;
	private TextView titleLabel = null;

	NewsRowView(Context context)
	{
		super(context, 640, 100);
		this.rankLabel = createText("", 23, 108, 33, 34, 34);
		this.rankLabel.setTypeface(Typeface.DEFAULT_BOLD);
		this.rankLabel.setGravity(Gravity.CENTER);
		this.rankLabel.setPadding(0, 0, 0, AdLivo.toPixels(1));
		this.rankLabel.setTextColor(Color.WHITE);
		this.rankLabel.setBackgroundColor(Color.rgb(27, 130, 36));

		this.titleLabel = createText("", 30, 148, 27, 413, 46);
		this.titleLabel.setLineSpacing(0, 1.17f);
		this.titleLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		this.titleLabel.setTextColor(Color.BLACK);
	}

	final void bind(int rank, String title)
	{
		// CityNewsView passes its 1-based flip count, so the first entry shows 1.
		this.rankLabel.setText(Integer.toString(rank));
		this.titleLabel.setText(title);
	}
}
