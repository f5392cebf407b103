/*
 * Shows a live event feed for one game as a list. onResume calls update, which calls init. init
 * starts a worker thread that runs getItems, which fetches the events for gameId into m_items and
 * then posts returnRes to the UI thread. returnRes rebuilds the adapter through initList, sets the
 * ad's click handler and dismisses the progress dialog. For a current game, update also starts a
 * base-class timer whose action calls init again; onPause and onDestroy stop it, and onPause
 * releases the wake lock that update may take. A thread started in onCreate animates the ad view
 * after ten seconds and then through a second timer.
 */
package ru.mirerix.khl.matches;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galvanor.common.Action;
import com.galvanor.common.BaseListActivity;

import java.util.ArrayList;

import ru.vellanix.khl.statistics.Statistics;
import ru.mirerix.khl.R;
import ru.mirerix.khl.Start;
import ru.mirerix.khl.WebServiceAPIConnector;
import ru.mirerix.khl.utils.PrefUtils;

public class Online extends BaseListActivity {

	/**
	 * Shown by init and dismissed by returnRes; init dismisses any earlier dialog before showing a
	 * new one, so repeated refreshes don't stack dialogs.
	 */
	private ProgressDialog m_ProgressDialog = null;
	private OnlineAdapter m_adapter;
	/**
	 * Replaced as a whole by getItems on the worker thread, so the adapter made in onCreate still
	 * wraps the old empty list until initList builds a new one.
	 */
	private ArrayList<OnlineItem> m_items = null;
	private Runnable viewItems;

	private String gameId = "";

	/**
	 * Read from the "current" extra, default false; only when true does update start the refresh
	 * timer.
	 */
	boolean gameActive = false;

	/**
	 * Non-null only between acquire in update and release in onPause; the null check in update
	 * keeps repeated calls, such as taps on the empty view, from acquiring a second lock.
	 */
	PowerManager.WakeLock wl = null;

	GoalItem adItem = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online);

        gameId = getIntent().getStringExtra("gameId");
        gameActive = getIntent().getBooleanExtra("current", false);

        Start.setTitle(getString(R.string.online));
        getWindow().getDecorView().setTag(getString(R.string.online));

        m_items = new ArrayList<OnlineItem>();
        this.m_adapter = new OnlineAdapter(this, R.layout.match_row, m_items);
        setListAdapter(this.m_adapter);

        // The ad stays invisible until the first animation runs.
        final View adView = findViewById(R.id.ad);
        final Animation hyperspaceJump = AnimationUtils.loadAnimation(this, R.anim.showhide);
        adView.setVisibility(View.INVISIBLE);

        // Tapping the view with id android.R.id.empty retries the load through update.
        findViewById(android.R.id.empty).setOnClickListener(new View.OnClickListener(){

        	public void onClick(View view) {
			    update();
			    }
        } );

        // Waits ten seconds off the UI thread, then posts the animation to the UI thread; if the
        // sleep is interrupted, the trace is printed and the animation simply starts early.
        new Thread (null, new Runnable(){


        	public void run() {
			try {
				Thread.sleep(10000);
			} catch (Exception e) {
				e.printStackTrace();
			}
				runOnUiThread(new Runnable() {

						@Override
						public void run() {
							adView.startAnimation(hyperspaceJump);

						}
					});
					// The timer action also wraps the animation in runOnUiThread, so it doesn't
					// depend on which thread calls Execute.
					startTimer2(30000, 1000, new Action() {

						@Override
						public void Execute() {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									adView.startAnimation(hyperspaceJump);

								}
							});
						}
					});
				}
			}, "Online").start();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Statistics.sendView(this, R.string.gaViewMatchOnLine);
	}

	@Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the screen refetches and re-arms the timer and
        // wake lock that onPause dropped.
        update();
	}

	private void update() {
		init();
	    //keep the screen on if the user asked for it
	    if (PrefUtils.isScreenBlock(this) && wl == null) {
    		try {
    			wl = ((PowerManager)getSystemService(Context.POWER_SERVICE))
    				    .newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "WL");
    			wl.acquire();
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	};
        Start.setTitle(getString(R.string.online));
        // Finished games load once per update; only a current game keeps refreshing through the
        // timer.
        if (gameActive)
        startTimer(PrefUtils.getUpdateTime(this), 10000, new Action() {

			@Override
			public void Execute() {
				init();
			}
		});
	}

	@Override
    protected void onDestroy() {

		stopTimer();
		super.onDestroy();
	}

	@Override
    protected void onPause() {
		// Stops refreshing and lets the screen turn off while hidden; wl is reset to null so the
		// next update can take a new lock.
		stopTimer();
		try {
			if (wl != null) {
				wl.release();
				wl = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	/**
	 * Runs on the worker thread. If the fetch throws, m_items keeps its previous list. returnRes
	 * is posted either way, so the progress dialog is dismissed even on error.
	 */
	private void getItems(){
		try {
			m_items = new WebServiceAPIConnector().getOnline(gameId);

		} catch (Exception e) {
			e.printStackTrace();
		}
		runOnUiThread(returnRes);
	}

	private Runnable returnRes = new Runnable() {

		@Override
		public void run() {
			 initList();
			 try {
				 // Set again on each refresh; a tap opens the page through an ACTION_VIEW intent.
				 setOnClickListener(R.id.ad, new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent browserIntent =
						    	    new Intent(Intent.ACTION_VIEW,
						    	        Uri.parse("http://www.magazine.example"));
						    	startActivity(browserIntent);					}
					});

			} catch (Exception e) {
				e.printStackTrace();
			}
			if(m_ProgressDialog != null){
	            m_ProgressDialog.dismiss();
	            m_ProgressDialog = null;
	        }
		}
	};

	/**
	 * Fills an online_row view from an OnlineItem, moving the title into the text field when the
	 * item has no body text.
	 */
	private class OnlineAdapter extends ArrayAdapter<OnlineItem> {

        private ArrayList<OnlineItem> items;

        public OnlineAdapter(Context context, int textViewResourceId, ArrayList<OnlineItem> items) {
                super(context, textViewResourceId, items);
                this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                View v = convertView;
                if (v == null) {
                	// Always inflates online_row, whatever resource id the constructor was given.
                	v = getLayoutInflater().inflate(R.layout.online_row, null);
                }
                OnlineItem o = items.get(position);
                setFieldImage(v, R.id.online_image, o.getDrawableId());
                setFieldText(v, R.id.online_title, o.getTitle());
                setFieldText(v, R.id.online_text, o.getText());
                setFieldText(v, R.id.online_time, o.getTime());
                TextView mTitle = (TextView)v.findViewById(R.id.online_title);
                // Only non-empty fields get WRAP_CONTENT height; empty ones keep the height from
                // the row layout.
                if (!o.getTitle().equals(""))
                	mTitle.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                TextView mText = (TextView)v.findViewById(R.id.online_text);
                if (!o.getText().equals(""))
                	mText.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // Items with empty text, as every "ga" item has, get a bold text field holding the
                // title, and their title field is cleared below.
                mText.setTypeface(Typeface.create("Helvetica", o.getText()=="" ? Typeface.BOLD : Typeface.NORMAL));
                if (o.getText() != "") {
                    setFieldText(v, R.id.online_title, o.getTitle());
                    String trail = "";
                    // Adds a newline after the text when the title is empty, as for "co" comments,
                    // to space the row.
                    trail = o.getTitle() == "" ? "\n" : "";
                    setFieldText(v, R.id.online_text, o.getText() + trail);
                }
                else {
                	setFieldText(v, R.id.online_title, "");
                	setFieldText(v, R.id.online_text, o.getTitle() + "\n");
                }

                setFieldText(v, R.id.online_time, o.getTime());
                v.requestLayout();
                return v;
        }
	}

	/**
	 * Needs a new adapter because getItems replaced the m_items reference that the old adapter
	 * wrapped.
	 */
	protected void initList() {

        m_adapter = new OnlineAdapter(this, R.layout.online_row, m_items);
        setListAdapter(m_adapter);
        m_adapter.notifyDataSetChanged();
	}

	/**
	 * Each call starts a new worker thread and shows a new progress dialog attached to
	 * getParent(), the activity hosting this one.
	 */
	private void init(){
		try {

	        viewItems = new Runnable(){

	            public void run() {
	                    getItems();
	            }
	    };
	    Thread thread =  new Thread(null, viewItems, "Online");
	    thread.start();
	    if (m_ProgressDialog != null)
	    	m_ProgressDialog.dismiss();
	    m_ProgressDialog = ProgressDialog.show(getParent(),
	            getString(R.string.pls_wait), getString(R.string.data_retrieving), true);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
	    // Only the first, non-repeated Back press is consumed and handed to
	    // MatchesViewGroup.back(); all other keys go to the default handling.
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
	    	  MatchesViewGroup matchViewGroup = MatchesViewGroup.getInstance();
		      matchViewGroup.back();
		      result = true;
	    }
	    else
	    	result = super.onKeyDown(keyCode, event);
	    return result;
	  };
}
