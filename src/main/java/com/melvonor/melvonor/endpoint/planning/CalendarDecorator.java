/*
 * Styles each day cell of a timessquare calendar. Every cell gets small, bold, centered day text.
 * The background and text color then depend on whether the cell is selected, is today, or is in
 * the current month. The theme's primary color is resolved once in the constructor and reused for
 * each selected cell.
 */
package com.melvonor.melvonor.endpoint.planning;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;

import com.melvonor.melvonor.R;
import com.squareup.timessquare.CalendarCellDecorator;
import com.squareup.timessquare.CalendarCellView;

import java.util.Date;

public class CalendarDecorator implements CalendarCellDecorator {

	private final int color;

	public CalendarDecorator(Context c) {
		TypedValue colorAttr = new TypedValue();
		Resources.Theme theme = c.getTheme();
		// Reference resolution is on, so colorAttr.data holds the final color value rather than a
		// resource reference.
		theme.resolveAttribute(R.attr.colorPrimary, colorAttr, true);
		color = colorAttr.data;
	}

	@Override
	public void decorate(CalendarCellView cellView, Date date) {

		cellView.getDayOfMonthTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		cellView.getDayOfMonthTextView().setTypeface(Typeface.DEFAULT_BOLD);
		cellView.getDayOfMonthTextView().setGravity(Gravity.CENTER);
		cellView.getDayOfMonthTextView().setLineSpacing(1, 0.625f);

		// Selected cells take the selection drawable and primary-colored text. Everything in the
		// else branch applies only to unselected cells.
		if (cellView.isSelected()) {
			cellView.setBackgroundResource(R.drawable.day_select_decorator_24dp);
			cellView.getDayOfMonthTextView().setTextColor(color);
		} else {
			if (cellView.isToday()) {
				cellView.setBackgroundResource(R.drawable.day_today_decorator_24dp);
			} else {
				cellView.setBackgroundColor(Color.TRANSPARENT);
			}
		
			// Day text containing a line break gets fully opaque white. Other days of the shown
			// month are more opaque than days spilling in from adjacent months.
			if (cellView.getDayOfMonthTextView().getText().toString().contains("\n")) {
				cellView.getDayOfMonthTextView().setTextColor(Color.parseColor("#ffffff"));
			} else if (cellView.isCurrentMonth()) {
				cellView.getDayOfMonthTextView().setTextColor(Color.parseColor("#aaffffff"));
			} else {
				cellView.getDayOfMonthTextView().setTextColor(Color.parseColor("#55ffffff"));
			}
		}
  }
}
