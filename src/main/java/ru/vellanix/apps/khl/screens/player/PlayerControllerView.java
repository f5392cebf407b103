/*
 * A video-player overlay that shows a timeline (seek bar, current and total time), pause, rewind
 * and forward buttons, a loading wheel and an audio-track spinner over a MediaPlayerControl. Every
 * show path resets one pending fade-out message on mHandler, and that message calls hide(). hide()
 * refuses while playback is stopped, a finger is on the timeline, or the seek bar is being
 * dragged. While the host is resumed, a Timer posts a progress message every second, and the
 * handler refreshes the pause button and seek bar from the player. The host must set the player
 * control and call onActivityResume, onActivityPause and onActivityDestroy in step with its own
 * lifecycle.
 */
package ru.vellanix.apps.khl.screens.player;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.AudioTrack;
import ru.vellanix.apps.khl.screens.player.localization.TrackChooser.TrackChooserAdapter;
import ru.vellanix.apps.khl.utils.WeakHandler;
import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.Spinner;

@SuppressWarnings({"SameParameterValue", "deprecation"})
public final class PlayerControllerView extends FrameLayout
{
	// Message codes for mHandler: one hides the controls after a delay, the other refreshes
	// progress and the play state.
	private static final int MESSAGE_FADE_OUT = 1;
	private static final int MESSAGE_UPDATE_PROGRESS = 2;
	// Idle time before the controls fade, in milliseconds.
	private static final int SHOW_TIME_SHORT_MS = 5000;
	private static final int UPDATE_INTERVAL_MS = 1000;
	private static final int IN_DURATION = 300;
	private static final int OUT_DURATION = 200;
	private static final Interpolator IN_INTERPOLATOR = new DecelerateInterpolator();
	private static final Interpolator OUT_INTERPOLATOR = new AccelerateInterpolator();

	// Stays null until setMediaPlayerControl is called, so every use is guarded by a null check.
	private MediaController.MediaPlayerControl mMediaPlayerControl;

	@Bind(R.id.timeline_layout) protected View mTimelineLayout;
	@Bind(R.id.progress_view) protected ProgressWheel mProgressWheel;
	@Bind(R.id.timeline_seek_bar) protected SeekBar mSeekBar;
	@Bind(R.id.player_pause) protected ImageButton mPauseButton;
	@Bind(R.id.player_rewind) protected ImageButton mRewindButton;
	@Bind(R.id.player_forward) protected ImageButton mForwardButton;
	@Bind(R.id.timeline_all_time) protected TextView mAllTimeTextView;
	@Bind(R.id.timeline_current_time) protected TextView mCurrentTimeTextView;
	@Bind(R.id.track_spinner) protected Spinner mTrackSpinner;

	// Reused for every time string. mFormatter appends into this builder, so stringForTime empties
	// it before each format.
	private final StringBuilder mFormatBuilder = new StringBuilder();
	private final Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
	private final InternalHandler mHandler = new InternalHandler(this);
	private final TrackChooserAdapter mTrackChooserAdapter = new TrackChooserAdapter();

	private Timer mTimer;
	// mDragging is true while the seek bar thumb is held, and mTouch while a finger is down on the
	// timeline. Either one blocks hide() and pauses the progress updates to the seek bar.
	private boolean mDragging;
	private boolean mTouch;
	private OnVisibilityListener mOnVisibilityListener;
	@Nullable private AudioTrackChangeListener mTrackChangeListener;

	public PlayerControllerView(Context context)
	{
		super(context);
		init();
	}

	public PlayerControllerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public PlayerControllerView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	public void setTrackChangeListener(@Nullable AudioTrackChangeListener listener)
	{
		mTrackChangeListener = listener;
	}

	// Inflation must come before binding, and binding before any field is used. The timeline is
	// hidden before the layout transition is installed, so this first hide does not animate.
	private void init()
	{
		inflate(getContext(), R.layout.player_controller_view, this);
		ButterKnife.bind(this);
		setOnTouchListener(mToggleOnTouchListener);
		mProgressWheel.stopSpinning();
		mSeekBar.setThumb(getTintedThumbDrawable(mSeekBar.getContext()));
		mSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
		mTimelineLayout.setOnTouchListener(mShowOnTouchListener);
		mPauseButton.setOnClickListener(mOnButtonsClickListener);
		mRewindButton.setOnClickListener(mOnButtonsClickListener);
		mForwardButton.setOnClickListener(mOnButtonsClickListener);
		initTrackSpinner();
		setTimelineVisible(false);
		enableLayoutTransition();
	}

	// Items appear over 300 ms, decelerating, and disappear over 200 ms, accelerating. Zero start
	// delay and zero stagger make all children animate at once.
	private void enableLayoutTransition()
	{
		final LayoutTransition transition = new LayoutTransition();
		transition.enableTransitionType(LayoutTransition.APPEARING);
		transition.enableTransitionType(LayoutTransition.DISAPPEARING);
		transition.enableTransitionType(LayoutTransition.CHANGE_APPEARING);
		transition.enableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
		transition.setDuration(LayoutTransition.APPEARING, IN_DURATION);
		transition.setDuration(LayoutTransition.DISAPPEARING, OUT_DURATION);
		transition.setDuration(LayoutTransition.CHANGE_APPEARING, IN_DURATION);
		transition.setDuration(LayoutTransition.CHANGE_DISAPPEARING, OUT_DURATION);
		transition.setInterpolator(LayoutTransition.APPEARING, IN_INTERPOLATOR);
		transition.setInterpolator(LayoutTransition.DISAPPEARING, OUT_INTERPOLATOR);
		transition.setInterpolator(LayoutTransition.CHANGE_APPEARING, IN_INTERPOLATOR);
		transition.setInterpolator(LayoutTransition.CHANGE_DISAPPEARING, OUT_INTERPOLATOR);
		transition.setStartDelay(LayoutTransition.APPEARING, 0);
		transition.setStartDelay(LayoutTransition.DISAPPEARING, 0);
		transition.setStartDelay(LayoutTransition.CHANGE_APPEARING, 0);
		transition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);
		transition.setStagger(LayoutTransition.APPEARING, 0);
		transition.setStagger(LayoutTransition.DISAPPEARING, 0);
		transition.setStagger(LayoutTransition.CHANGE_APPEARING, 0);
		transition.setStagger(LayoutTransition.CHANGE_DISAPPEARING, 0);
		setLayoutTransition(transition);
	}

	private void initTrackSpinner()
	{
		mTrackSpinner.setAdapter(mTrackChooserAdapter);
		// Forwards each selected item from the adapter to mTrackChangeListener, if one is set. A
		// deselection does nothing.
		mTrackSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				if (mTrackChangeListener != null)
				{
					mTrackChangeListener.onAudioTrackChanged(mTrackChooserAdapter.getItem(position));
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{

			}
		});
	}

	/**
	 * Show the controller on screen. It will go away
	 * automatically after 5 seconds of inactivity.
	 */
	public void show()
	{
		// With no player control attached, nothing is shown.
		if (getMediaControl() != null)
		{
			show(SHOW_TIME_SHORT_MS);
		}
	}

	/**
	 * Show spinner
	 */
	public void showSpinner()
	{
		mProgressWheel.spin();
	}

	/**
	 * Hide spinner
	 */
	public void hideSpinner()
	{
		mProgressWheel.stopSpinning();
	}

	public void setMediaPlayerControl(MediaController.MediaPlayerControl player)
	{
		mMediaPlayerControl = player;
	}

	// The spinner is shown only when there are two or more tracks. Fewer tracks or a null list
	// hide it. indexOf compares tracks by equals. If activeTrack is not in the list, the current
	// selection is left as it is.
	public void setAudioTracks(List<AudioTrack> audioTracks, AudioTrack activeTrack)
	{
		mTrackChooserAdapter.setData(audioTracks);
		if (audioTracks != null && audioTracks.size() > 1)
		{
			int selected = audioTracks.indexOf(activeTrack);
			if (selected > -1)
			{
				mTrackSpinner.setSelection(selected);
			}
			mTrackSpinner.setVisibility(VISIBLE);
		}
		else
		{
			mTrackSpinner.setVisibility(GONE);
		}
	}

	/**
	 * Show the controller on screen. It will go away
	 * automatically after 'timeout' milliseconds of inactivity.
	 */
	private void show(int timeout)
	{
		// The fade-out is removed before it is re-posted, so at most one is pending and every call
		// restarts the full timeout. onShow fires on each call, even when the controls were
		// already visible.
		updatePausePlay();
		setTimelineVisible(true);
		if (isControllerShown())
		{
			if (mOnVisibilityListener != null)
			{
				mOnVisibilityListener.onShow();
			}
		}
		mHandler.removeMessages(MESSAGE_FADE_OUT);
		mHandler.sendEmptyMessageDelayed(MESSAGE_FADE_OUT, timeout);
	}

	private void setTimelineVisible(boolean show)
	{
		if (!show)
		{
			// The track spinner's popup is closed along with the timeline so it is not left
			// floating over the video.
			mTrackSpinner.hidePopup();
		}
		mTimelineLayout.setVisibility(show ? VISIBLE : GONE);
	}

	/**
	 * Remove the controller from the screen.
	 */
	public void hide()
	{
		// A paused or detached player keeps the controls on screen. If the fade-out message
		// arrives then, it does nothing and no new one is posted, so the controls stay until the
		// next show.
		if (!isPlaying() || mTouch || mDragging)
		{
			return;
		}
		Log.e("Controls", "hide()");
		setTimelineVisible(false);
		// onHide fires only once the timeline is really gone.
		if (!isControllerShown() && mOnVisibilityListener != null)
		{
			mOnVisibilityListener.onHide();
		}
	}

	public boolean isControllerShown()
	{
		return isTimelineShown();
	}

	public boolean isTimelineShown()
	{
		return mTimelineLayout.getVisibility() == VISIBLE;
	}

	private MediaController.MediaPlayerControl getMediaControl()
	{
		return mMediaPlayerControl;
	}

	private boolean isPlaying()
	{
		return getMediaControl() != null && getMediaControl().isPlaying();
	}

	@Override
	public boolean onTrackballEvent(MotionEvent ev)
	{
		show(SHOW_TIME_SHORT_MS);
		return false;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		final int keyCode = event.getKeyCode();
		// Only the first ACTION_DOWN counts, so held keys and their repeats or key-ups do not
		// toggle playback again, though they are still consumed below.
		final boolean uniqueDown = event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN;
		// Headset hook, play/pause and space toggle playback and restart the fade-out timer.
		if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK ||
				keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE ||
				keyCode == KeyEvent.KEYCODE_SPACE)
		{
			if (uniqueDown)
			{
				doPauseResume();
				show(SHOW_TIME_SHORT_MS);
			}
			return true;
		}
		else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY)
		{
			if (uniqueDown && !isPlaying() && getMediaControl() != null)
			{
				// isPlaying() is also false when there is no control, so the control is checked
				// separately.
				getMediaControl().start();
				updatePausePlay();
				show(SHOW_TIME_SHORT_MS);
			}
			return true;
		}
		else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE)
		{
			if (uniqueDown && isPlaying())
			{
				getMediaControl().pause();
				updatePausePlay();
				show(SHOW_TIME_SHORT_MS);
			}
			return true;
		}
		else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE || keyCode == KeyEvent.KEYCODE_CAMERA)
		{
			// don't show the controls for volume adjustment
			return super.dispatchKeyEvent(event);
		}
		else if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			return super.dispatchKeyEvent(event);
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
		{
			return super.dispatchKeyEvent(event);
		}
		// Any other key shows the controls and then dispatches normally.
		show(SHOW_TIME_SHORT_MS);
		return super.dispatchKeyEvent(event);
	}

	// The pause button's activated state mirrors isPlaying(), and it is written only when it
	// differs.
	public void updatePausePlay()
	{
		boolean playing = isPlaying();
		if (playing != mPauseButton.isActivated())
		{
			mPauseButton.setActivated(playing);
		}
	}

	// Starting playback calls hide() at once. Pausing leaves the controls up, because hide()
	// refuses while not playing.
	private void doPauseResume()
	{
		if (getMediaControl() != null)
		{
			if (getMediaControl().isPlaying())
			{
				getMediaControl().pause();
			}
			else
			{
				getMediaControl().start();
				hide();
			}
			updatePausePlay();
		}
	}

	public void setOnControllerShowListener(OnVisibilityListener listener)
	{
		mOnVisibilityListener = listener;
	}

	@Override
	public void onInitializeAccessibilityEvent(AccessibilityEvent event)
	{
		super.onInitializeAccessibilityEvent(event);
		event.setClassName(PlayerControllerView.class.getName());
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info)
	{
		super.onInitializeAccessibilityNodeInfo(info);
		info.setClassName(PlayerControllerView.class.getName());
	}

	// A cancelled Timer cannot be reused, so any old one is cancelled and a new one is made. That
	// keeps a single one-second update loop, with the first tick at once.
	public void onActivityResume()
	{
		updatePausePlay();
		setProgress();
		if (mTimer != null)
		{
			mTimer.cancel();
		}
		mTimer = new Timer();
		mTimer.scheduleAtFixedRate(new InternalTimerTask(), 0, UPDATE_INTERVAL_MS);
		show();
	}

	public void onActivityPause()
	{
		if (mTimer != null)
		{
			mTimer.cancel();
			mTimer = null;
		}
	}

	// Pending fade-out and progress messages are removed and the handler's owner is cleared, so no
	// queued message reaches this view after the host is gone.
	public void onActivityDestroy()
	{
		if (mTimer != null)
		{
			mTimer.cancel();
			mTimer = null;
		}
		mHandler.removeMessages(MESSAGE_UPDATE_PROGRESS);
		mHandler.removeMessages(MESSAGE_FADE_OUT);
		mHandler.clearOwner();
	}

	public interface OnVisibilityListener
	{

		public void onShow();

		public void onHide();
	}

	// Example: 3725000 ms gives 3725 s, which is 1 h, 2 min, 5 s, formatted "1:02:05". 125000 ms
	// has no hours and gives "02:05".
	private String stringForTime(long timeMs)
	{
		final long totalSeconds = timeMs / 1000;
		final long seconds = totalSeconds % 60;
		final long minutes = (totalSeconds / 60) % 60;
		final long hours = totalSeconds / 3600;
		mFormatBuilder.setLength(0);
		return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : mFormatter.format("%02d:%02d", minutes, seconds)
																											  .toString();
	}

	// Syncs the seek bar and time labels with the player and returns the current position, or 0
	// with no control. A duration that is not positive hides the seek controls, with the seek bar
	// INVISIBLE so it keeps its space and the rest GONE. Example: max 100, position 30000,
	// duration 120000 gives progress 25. While dragging, the thumb and current time are not
	// overwritten.
	private long setProgress()
	{
		if (getMediaControl() == null)
		{
			return 0;
		}
		long position = getMediaControl().getCurrentPosition();
		long duration = getMediaControl().getDuration();
		if (duration > 0)
		{
			// The first time the seek bar becomes visible, the controls are shown again so the new
			// timeline is seen.
			if (mSeekBar.getVisibility() != VISIBLE)
			{
				mSeekBar.setVisibility(VISIBLE);
				show();
			}
			mRewindButton.setVisibility(VISIBLE);
			mForwardButton.setVisibility(VISIBLE);
			mCurrentTimeTextView.setVisibility(VISIBLE);
			mAllTimeTextView.setVisibility(VISIBLE);
			if (!mDragging)
			{
				int progress = (int) ((float)mSeekBar.getMax() * (float)position / (float)duration);
				if (progress != mSeekBar.getProgress())
				{
					mSeekBar.setProgress(progress);
				}
				mCurrentTimeTextView.setText(stringForTime(position));
			}
		}
		else
		{
			mSeekBar.setVisibility(INVISIBLE);
			mRewindButton.setVisibility(GONE);
			mForwardButton.setVisibility(GONE);
			mCurrentTimeTextView.setVisibility(GONE);
			mAllTimeTextView.setVisibility(GONE);
		}
		mAllTimeTextView.setText(stringForTime(duration));
		return position;
	}

	private final View.OnClickListener mOnButtonsClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (mPauseButton == v)
			{
				doPauseResume();
			}
			else if (mRewindButton == v)
			{
				if (getMediaControl() != null)
				{
					getMediaControl().seekTo(0);
					setProgress();
					show();
				}
			}
			else if (mForwardButton == v)
			{
				if (getMediaControl() != null)
				{
					int duration = getMediaControl().getDuration();
					// Seeks to one millisecond before the duration.
					getMediaControl().seekTo(duration - 1);
					setProgress();
					show();
				}
			}
		}
	};

	// A tap on the overlay toggles the controls. Returning false leaves the event unconsumed.
	private final View.OnTouchListener mToggleOnTouchListener = new View.OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			if (isControllerShown())
			{
				hide();
			}
			else
			{
				show();
			}
			return false;
		}
	};

	private final SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener()
	{

		private int defaultProgress;
		private int newProgress;

		@Override
		public void onStartTrackingTouch(SeekBar bar)
		{
			mDragging = true;
			// The progress at touch start is kept so a release at the same value re-syncs rather
			// than seeks.
			defaultProgress = bar.getProgress();
		}

		@Override
		public void onProgressChanged(SeekBar bar, int progress, boolean fromUser)
		{
			if (fromUser)
			{
				newProgress = progress;
				// We're not interested in programmatically generated changes to
				// the progress bar's position.
				if (getMediaControl() != null)
				{
					long duration = getMediaControl().getDuration();
					// Only the time label follows the thumb during a drag, and the seek waits for
					// release. Example: duration 120000, progress 25, max 100 gives 30000 ms,
					// shown as "00:30".
					long newPosition = (duration * progress) / mSeekBar.getMax();
					mCurrentTimeTextView.setText(stringForTime((int) newPosition));
				}
			}
		}

		@Override
		public void onStopTrackingTouch(SeekBar bar)
		{
			// The drag flag is cleared first so setProgress can update the bar again. Example
			// seek: 25 / 100 = 0.25 of 120000 ms is 30000 ms.
			mDragging = false;
			if (defaultProgress != newProgress)
			{
				if (getMediaControl() != null)
				{
					long duration = getMediaControl().getDuration();
					float percent = ((float) mSeekBar.getProgress()) / mSeekBar.getMax();
					long newPosition = (long) (duration * percent);
					getMediaControl().seekTo((int) newPosition);
				}
			}
			else
			{
				setProgress();
			}
			if (isTimelineShown())
			{
				show(SHOW_TIME_SHORT_MS);
				updatePausePlay();
			}
		}
	};

	private final View.OnTouchListener mShowOnTouchListener = new View.OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			final int action = event.getAction();
			// The event is passed to the view by hand and then consumed, so the timeline's own
			// touch handling still runs while the overlay's toggle listener does not. Touch down
			// cancels the fade-out, and up or cancel restarts the full five-second countdown.
			v.onTouchEvent(event);
			if (action == MotionEvent.ACTION_DOWN)
			{
				if (!mTouch)
				{
					mTouch = true;
					mHandler.removeMessages(MESSAGE_FADE_OUT);
				}
			}
			else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
			{
				if (mTouch)
				{
					mTouch = false;
					mHandler.removeMessages(MESSAGE_FADE_OUT);
					mHandler.sendEmptyMessageDelayed(MESSAGE_FADE_OUT, SHOW_TIME_SHORT_MS);
				}
			}
			return true;
		}
	};

	@NonNull
	private static Drawable getTintedThumbDrawable(@NonNull Context context)
	{
		final Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.timeline_thumb));
		// Tints the seek bar thumb opaque white.
		DrawableCompat.setTint(drawable, 0xFFFFFFFF);
		return drawable;
	}

	// Runs on the Timer's thread and only posts a message, so the views are updated through
	// mHandler instead.
	private class InternalTimerTask extends TimerTask
	{
		@Override
		public void run()
		{
			mHandler.sendEmptyMessage(PlayerControllerView.MESSAGE_UPDATE_PROGRESS);
		}
	}

	private static class InternalHandler extends WeakHandler<PlayerControllerView>
	{
		private InternalHandler(PlayerControllerView owner)
		{
			super(owner);
		}

		@Override
		public void handleMessage(Message msg)
		{
			// getOwner() returning null means the view is no longer available, so the message is
			// dropped.
			PlayerControllerView view = getOwner();
			if (view != null)
			{
				if (msg.what == MESSAGE_FADE_OUT)
				{
					view.hide();
				}
				else if (msg.what == MESSAGE_UPDATE_PROGRESS)
				{
					view.updatePausePlay();
					view.setProgress();
				}
			}
		}
	}

	public interface AudioTrackChangeListener
	{
		void onAudioTrackChanged(AudioTrack track);
	}
}
