/*
 * Draws GameInfoStatView's proportional bar mirrored, so it grows leftward from the right edge,
 * reusing the parent's brush, koef and minSize.
 */
package ru.mirerix.khl.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class GameInfoStatInvertedView extends GameInfoStatView {

	public GameInfoStatInvertedView(Context context) {
		super(context);
		initView(context);
	}
	
	public GameInfoStatInvertedView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	public GameInfoStatInvertedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The width rule matches the parent's: width 205 and koef 0.6 give 5 + 0.6 * 200 = 125, so
		// the rectangle runs from x 80 to 205.
		float curWidth = minSize + koef * ( getMeasuredWidth() - minSize );
		canvas.drawRect(
				getMeasuredWidth()-curWidth, 0.0f, 
				getMeasuredWidth(), getMeasuredHeight(), pBrush);
	}

	
}
