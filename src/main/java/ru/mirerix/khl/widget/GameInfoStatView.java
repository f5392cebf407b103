/*
 * Draws a filled bar from the left edge. Its width follows a percentage set through setValue.
 * Subclasses reuse the brush, koef and minSize, and override onDraw or initView to change the
 * direction or colors.
 */
package ru.mirerix.khl.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import ru.mirerix.khl.R;

public class GameInfoStatView extends View {	
	
	protected Paint pBrush;
	protected int value = 60;
	/**
	 * This is the fraction of the free width to fill, and it starts at 0.6 to match the default
	 * value of 60.
	 */
	protected float koef = 0.6f;
	protected float minSize = 5.0f;
		
	
	public GameInfoStatView(Context context) {
		super(context);
		initView(context);
	}
	
	public GameInfoStatView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public GameInfoStatView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Treats value as a percent of the bar, so 40 gives koef 0.4.
	 */
	public void setValue(int value) {		
		this.value = value;
		if (value == 0) {
			koef = 0.0f;
		} else {
			koef = ( value / 100.0f );
		}
	}

	protected void initView(Context context) {
		pBrush = new Paint();
	    pBrush.setStyle(Paint.Style.FILL);
	    pBrush.setAntiAlias(true);
	    pBrush.setColor( getResources().getColor(R.color.holo_blue_dark) );
	}
	
	protected void onDraw(Canvas canvas) {
		// At least minSize pixels are drawn even at koef 0; width 105 and koef 0.4 give 5 + 100 *
		// 0.4 = 45.
		float curWidth = minSize + (getMeasuredWidth() - minSize) * koef;
		canvas.drawRect(
				0.0f, 0.0f, 
				curWidth, getMeasuredHeight(), pBrush);
	}

}
