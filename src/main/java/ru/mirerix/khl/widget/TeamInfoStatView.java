/*
 * Draws the GameInfoStatView bar vertically, so it rises from the bottom edge in the app
 * background color over a white background.
 */
package ru.mirerix.khl.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import ru.mirerix.khl.R;

public class TeamInfoStatView extends GameInfoStatView {	
	
	public TeamInfoStatView(Context context) {
		super(context);
		initView(context);
	}
	
	public TeamInfoStatView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	public TeamInfoStatView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * This overrides the parent's initView, so this version also runs when the parent constructor
	 * calls initView.
	 */
	@Override
	protected void initView(Context context) {
		setBackgroundColor( context.getResources().getColor(R.color.white) );
		
		pBrush = new Paint();
	    pBrush.setStyle(Paint.Style.FILL);
	    pBrush.setAntiAlias(true);
	    pBrush.setColor( getResources().getColor(R.color.appBackground) );
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Height 105 and koef 0.4 give 5 + 100 * 0.4 = 45, so the bar spans y 60 to 105.
		float curHeight = minSize + (getMeasuredHeight() - minSize) * koef;
		canvas.drawRect(
				0.0f, getMeasuredHeight()-curHeight, 
				getMeasuredWidth(), getMeasuredHeight(), pBrush);
	}
	

}
