/*
 * Base activity that reports each start and stop to Statistics and gives subclasses id-based
 * helpers for setting text, colours and images, inflating layouts, clearing groups and wiring
 * click listeners. The setter and clearing helpers look the view up and act only when it has the
 * expected widget type, returning whether they did, so a missing id yields false rather than an
 * exception. One Handler-driven timer repeats an Action: startTimer fills the shared timer fields
 * and posts updateTimerTask, which reposts itself until its counter passes the repeat count, and
 * onDestroy removes any pending post.
 */
package com.galvanor.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ru.vellanix.khl.statistics.Statistics;

public class BaseActivity extends Activity  {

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

    /**
     * Runs the action, then reposts while timeCounter++ < repeatTimerCount, so the action runs
     * repeatCount + 1 times: with repeatCount 2 it runs at counter 0, 1 and 2 and stops after the
     * third. The no-argument Handler posts to the looper of the thread that built the activity.
     */
    private Runnable updateTimerTask = new Runnable() {
		@Override
		public void run() {
			if(timerAction != null)
				timerAction.Execute();
		
			if(timeCounter++ < repeatTimerCount)
				timerHandler.postDelayed(this, timerInterval);
		}
	};
	
	/**
	 * Unlike the setters, this casts without checks, so an unknown id or a non-TextView throws.
	 */
	protected String getFieldText(int id) {
		return ((TextView) findViewById(id)).getText().toString();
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

	protected boolean setFieldTextColor(int id, String color) {
		boolean res = false;
		
		View textField = findViewById(id);
		if(textField != null && textField instanceof TextView) {
			((TextView)textField).setTextColor(Color.parseColor(color));
			res = true;
		}
		
		return res;
	}

	protected boolean clearViewGroup(int id) {
		boolean res = false;
		
		View vg = findViewById(id);
		if(vg != null && vg instanceof ViewGroup) {
			((ViewGroup)vg).removeAllViews();
			res = true;
		}
		
		return res;
	}

	protected View inflateView(int id) {
		// Inflates with no parent, so the view comes back detached and the caller must add it
		// somewhere.
		return getLayoutInflater().inflate(id, null);
	}
	
	protected View getView(int id) {
		return findViewById(id);
	}
	
	protected ViewGroup getViewGroup(int id) {
		// Casts without an instanceof check, so an id naming a plain View throws
		// ClassCastException.
		return (getView(id) != null) ? (ViewGroup)getView(id) : null;
	}

	protected View inflateViewToGroup(int parentId, int id) {
		View res = inflateView(id);
		// If the parent id isn't found the inflated view is still returned, just unattached.
		if(getViewGroup(parentId) != null)
			getViewGroup(parentId).addView(res);
		
		return res;
	}
	
	protected boolean setFieldText(View parentView, int id, String text) {
		boolean res = false;
		
		View textField = parentView.findViewById(id);
		if(textField != null && textField instanceof TextView) {
			((TextView)textField).setText(text);
			res = true;
		}
		
		return res;
	}

	protected boolean setFieldImage(int id, int res) {
		boolean result = false;
		
		View imageField = findViewById(id);
		if(imageField != null && imageField instanceof ImageView) {
			// Resource id 0 clears the image through an empty Uri instead of calling
			// setImageResource.
			if(res == 0)
				((ImageView)imageField).setImageURI(Uri.EMPTY);
			else
				((ImageView)imageField).setImageResource(res);
			result = true;
		}
		
		return result;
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
		button.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent startIntent = new Intent(BaseActivity.this, someclass);
				startActivity(startIntent);
			}
			
		});
	}
	
	protected void startActivity(Class<?> someclass) {
		Intent startIntent = new Intent(BaseActivity.this, someclass);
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

	protected Context getContext() {
		return this;
	}

	@Override
	protected void onDestroy() {
		timerHandler.removeCallbacks(updateTimerTask);
		super.onDestroy();
	}
	
	/**
	 * Removing pending posts first keeps a restart from leaving two reposting chains; the first
	 * tick comes one interval after this call.
	 */
	protected void startTimer(int interval, int repeatCount, Action timerAction) {
		timerInterval = interval;
		timeCounter = 0;
		repeatTimerCount = repeatCount;
		this.timerAction = timerAction;
		timerHandler.removeCallbacks(updateTimerTask);
		timerHandler.postDelayed(updateTimerTask, timerInterval);
	}	
}
