/*
 * Draws one filled rectangle whose length is value / maxValue of the view's longer side. The
 * orientation chooses the edge the bar grows from. Setters and setup only store fields. onDraw
 * normalizes the measured size, and setupParms turns it into the x1, y1, x2, y2 corners passed to
 * drawRect.
 */
package ru.mirerix.khl.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import ru.mirerix.khl.R;

public class StatView extends View {
	
	/**
	 * These are the codes for setOrientation and setup; the values 0 to 3 are the cases setupParms
	 * switches on, and the default orientation 2 grows from the bottom.
	 */
	public static int ORIENTATION_HORIZONTAL_FROM_L_TO_R = 0; 
	public static int ORIENTATION_HORIZONTAL_FROM_R_TO_L = 1;
	public static int ORIENTATION_VERTICAL_FROM_BOTTOM_TO_TOP = 2;
	public static int ORIENTATION_VERTICAL_FROM_TOP_TO_BOTTOM = 3;
	
	private int orientation = 2;
	private float x1, y1, x2, y2;
	private int maxHeight = 100;
	private int maxWidth = 100;
	protected Paint pBrush;
	private int value = 1;
	private int maxValue = 100;
	
	public StatView(Context context) {
		super(context);
		initView(context);
	}
	
	public StatView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	public StatView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}
	
	public int getMaxValue() {
		return maxValue;
	}
	
	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}
	
	public int getOrientation() {
		return orientation;
	}
	
	public void setup(int value, int maxValue, int ORIENTATION) {
		this.orientation = ORIENTATION;		
		this.value = value;
		this.maxValue = maxValue;		
	}
	
	/**
	 * Raises maxValue when value exceeds it, so the bar is at most full length; value 150 with
	 * maxValue 100 makes both 150.
	 */
	public void setValue(int value) {
		if(maxValue < value) {
			maxValue = value;
		}
		this.value = value;
	}
	
	protected void initView(Context context) {
		pBrush = new Paint();
	    pBrush.setStyle(Paint.Style.FILL);
	    pBrush.setAntiAlias(true);
	    pBrush.setColor( getResources().getColor(R.color.appBackground) );
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		maxWidth = getMeasuredWidth();
		maxHeight = getMeasuredHeight();
		if ( (maxHeight == 0 ) || (maxWidth == 0) ) {
			maxWidth = 1; maxHeight = 1;
		}
				
		// The swap makes maxWidth the shorter side and maxHeight the longer one, whatever the
		// layout direction.
		if (maxWidth > maxHeight) {
			maxWidth = getMeasuredHeight();
			maxHeight = getMeasuredWidth();
		}
		setupParms();
		
		canvas.drawRect(x1, y1, x2, y2, pBrush);
	}
	
	/**
	 * maxValue must not be zero, because cases 0, 1 and 3 divide integers by it when the side
	 * exceeds it. An orientation outside 0 to 3 keeps the corners from the previous draw.
	 */
	private void setupParms() {
		switch (orientation) {
			case 0:
				if (maxWidth > maxValue) {
					// These are integer operations; e.g. maxWidth 200, maxValue 100 and value 40
					// give (200 / 100) * 40 = 80.
					x2 = (maxWidth / maxValue) * value;
				}
				else {
					x2 = (float) maxWidth / maxValue * value;
				}				
				x1 = 0.0f;
				y1 = 0.0f;
				y2 = maxHeight;				
				break;
			case 1:
				// The bar ends at the right edge; maxWidth 50, maxValue 100 and value 30 give x1 =
				// 0.5 * 70 = 35, so it spans 35 to 50.
				if (maxWidth > maxValue) {
					x1 = (maxWidth / maxValue) * (maxValue - value);
				}
				else {
					x1 = (float) maxWidth / maxValue * (maxValue - value);
				}
				y1 = 0.0f;
				x2 = maxWidth;
				y2 = maxHeight;
				break;
			case 2:
				// The bar rises from the bottom; maxHeight 200, maxValue 100 and value 40 give y1
				// = 2 * 60 = 120, so it spans 120 to 200.
				if (maxHeight > maxValue) {
					y1 = (float) maxHeight / maxValue * (maxValue - value);
				}
				else {
					y1 = (float) maxHeight / maxValue * (maxValue - value);
				}
				x1 = 0.0f;
				x2 = maxWidth * 2;
				y2 = maxHeight;
				break;
			case 3:
				if (maxHeight > maxValue) {
					y2 = (maxHeight / maxValue) * value;
				}
				else {
					y2 = (float) maxHeight / maxValue * value;
				}
				x1 = 0.0f;
				y1 = 0.0f;
				x2 = maxWidth;
				break;
		}
		
	}
}
