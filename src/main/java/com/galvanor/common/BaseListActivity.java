/*
 * List-activity counterpart of the plain base activity: it reports start and stop to Statistics
 * and offers the same id-based text, colour, image and click helpers, plus overloads that search
 * inside a given row or parent view. Two independent Handler timers, each with its own counter,
 * repeat count, interval and Action, let a subclass run two repeating jobs at once, and onDestroy
 * cancels both. The image setters taking a resource id share setImage, where 0 clears the picture.
 */
package com.galvanor.common;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import ru.vellanix.khl.statistics.Statistics;

public class BaseListActivity extends ListActivity {

	@Override
	protected void onStart() {
	  super.onStart();
	  Statistics.activityStart(this);
	}
	@Override
	protected void onStop() {
	  super.onStop();
	  Statistics.activityStop(this);
	}

    private int timeCounter = 0;	
	private int repeatTimerCount = 0;
	private int timerInterval = 100;
    private Action timerAction = null;
    private Handler timerHandler = new Handler();

    private Runnable updateTimerTask = new Runnable() {
		@Override
		public void run() {
			if(timerAction != null)
				timerAction.Execute();
		
			// The counter is compared before incrementing, so repeatCount n gives n + 1 runs; for
			// example repeatCount 0 runs the action once.
			if(timeCounter++ < repeatTimerCount)
				timerHandler.postDelayed(this, timerInterval);
		}
	};

    /**
     * Second timer state, read only by updateTimerTask2 and startTimer2, so it never interferes
     * with the first timer.
     */
    private int timeCounter2 = 0;	
	private int repeatTimerCount2 = 0;
	private int timerInterval2 = 100;
    private Action timerAction2 = null;
    private Handler timerHandler2 = new Handler();

    private Runnable updateTimerTask2 = new Runnable() {
		@Override
		public void run() {
			if(timerAction2 != null)
				timerAction2.Execute();
		
			if(timeCounter2++ < repeatTimerCount2)
				timerHandler2.postDelayed(this, timerInterval2);
		}
	};

	
	protected String getFieldText(int id) {
		// Casts without checks; a missing id or a view that isn't a TextView throws.
		return ((TextView) findViewById(id)).getText().toString();
	}
	
	public Context getContext() {
		return this;
	}
	
	protected boolean setFieldText(int id, String text) {
		boolean res = false;
		
		View textField = findViewById(id);
		if(textField != null && textField instanceof TextView) {
			((TextView)textField).setText(text);
			res = true;
		}
		
		return res;
	}

	protected boolean setFieldText(View view, int id, String text) {
		boolean res = false;
		
		View textField = view.findViewById(id);
		if(textField != null && textField instanceof TextView) {
			((TextView)textField).setText(text);
			res = true;
		}
		
		return res;
	}

	protected boolean setFieldTextColor(int id, String color) {
		boolean res = false;
		
		View textField = findViewById(id);
		if(textField != null && textField instanceof TextView) {
			((TextView)textField).setTextColor(Color.parseColor(color));
			res = true;
		}
		
		return res;
	}

	/**
	 * Takes a packed ARGB int such as Color.RED, unlike the id-only overload that parses a colour
	 * string.
	 */
	protected boolean setFieldTextColor(View view, int id, int color) {
		boolean res = false;
		
		View textField = view.findViewById(id);
		if(textField != null && textField instanceof TextView) {
			((TextView)textField).setTextColor(color);
			res = true;
		}
		
		return res;
	}
	
	protected boolean setFieldImage(int id, int res) {
		View imageField = findViewById(id);
		return setImage(res, imageField);
	}

	/**
	 * Shared by both resource-id image setters; a null view or a non-ImageView gives false, and
	 * res 0 shows nothing through an empty Uri.
	 */
	private boolean setImage(int res, View imageField) {
		boolean result = false;
		
		if(imageField != null && imageField instanceof ImageView) {
			if(res == 0)
				((ImageView)imageField).setImageURI(Uri.EMPTY);
			else
				((ImageView)imageField).setImageResource(res);
			result = true;
		}
		
		return result;
	}

	protected boolean setFieldImage(View view, int id, int res) {
		View imageField = view.findViewById(id);
		return setImage(res, imageField);
	}
	
	protected boolean setFieldImage(int id, Drawable dr) {
		boolean result = false;
		
		View imageField = findViewById(id);
		if(imageField != null && imageField instanceof ImageView) {
			if(dr == null)
				((ImageView)imageField).setImageURI(Uri.EMPTY);
			else
				((ImageView)imageField).setImageDrawable(dr);
			result = true;
		}
		
		return result;
	}
	
	protected void startActivityOnClick(int id, final Class<?> someclass) {
		View button = findViewById(id);
		// findViewById returns null for an unknown id, so this call throws rather than returning
		// quietly.
		button.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent startIntent = new Intent(BaseListActivity.this, someclass);
				startActivity(startIntent);
			}
			
		});
	}
	
	protected void startActivity(Class<?> someclass) {
		Intent startIntent = new Intent(BaseListActivity.this, someclass);
		startActivity(startIntent);
	}

	protected void setOnClickListener(int id, OnClickListener listener) {
		View button = findViewById(id);
		button.setOnClickListener(listener);
	}

	protected void setOnClickListener(View parentView, int id, OnClickListener listener) {
		View button = parentView.findViewById(id);
		button.setOnClickListener(listener);
	}
	
	@Override
	protected void onDestroy() {
		timerHandler.removeCallbacks(updateTimerTask);
		// Both handlers are cleared before super.onDestroy so neither timer fires on a destroyed
		// activity.
		timerHandler2.removeCallbacks(updateTimerTask2);
		super.onDestroy();
	}

	protected void startTimer(int interval, int repeatCount, Action timerAction) {
		timerInterval = interval;
		timeCounter = 0;
		repeatTimerCount = repeatCount;
		this.timerAction = timerAction;
		// Clearing pending posts before posting again stops a restart from doubling the tick rate.
		timerHandler.removeCallbacks(updateTimerTask);
		timerHandler.postDelayed(updateTimerTask, timerInterval);
	}	

	protected void startTimer2(int interval, int repeatCount, Action timerAction2) {
		timerInterval2 = interval;
		timeCounter2 = 0;
		repeatTimerCount2 = repeatCount;
		this.timerAction2 = timerAction2;
		timerHandler2.removeCallbacks(updateTimerTask2);
		timerHandler2.postDelayed(updateTimerTask2, timerInterval2);
	}	
	
	/**
	 * Zeroing the limit doesn't remove a post already queued, so the action still runs once more
	 * and the task then stops because timeCounter++ < 0 fails.
	 */
	protected void stopTimer() {
		repeatTimerCount = 0;
	}
	
	protected void stopTimer2() {
		repeatTimerCount2 = 0;
	}
}
