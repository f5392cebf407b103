/*
 * Computes the side inset that centers content at most 540 dp wide inside a view.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

final class CenteredOffsetCalculator {

	private final int maxWidth;

	int offsetFor(View view) {
		// Half the spare width: a 1200 px view with a 1080 px maximum gives 60.
		return (int) ((view.getWidth() - maxWidth) * 0.5F);
	}

	CenteredOffsetCalculator(Context context) {
		maxWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP,
				540,
				context.getResources().getDisplayMetrics());
	}

}
