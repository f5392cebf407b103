/*
 * Base fragment for a video player screen that serves as both view and router for a presenter
 * handed in through setPresenter, after onCreate passes this fragment and the parsed arguments to
 * PlayerModule.init. A subclass supplies the concrete video view and attaches the Player to it.
 * The fragment places that view in an aspect-ratio frame and forwards timeline, button, menu,
 * window-focus and picture-in-picture events to the presenter and to UiHelper. Lifecycle callbacks
 * drive the presenter in a fixed order: router and start in onStart, resume and pause around the
 * foreground, stop and router removal in onStop, destroy in onDestroy. The instance is retained,
 * so presenter state outlives view recreation, while all view-bound helpers are rebuilt in
 * onViewCreated and cleared in onDestroyView.
 */
package ru.vellanix.apps.khl.screens.player2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.cast.framework.CastButtonFactory;

import java.util.concurrent.TimeUnit;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.GeoError;
import ru.vellanix.apps.khl.player.Player;
import ru.vellanix.apps.khl.screens.ActionBarFragment;
import ru.vellanix.apps.khl.screens.audiotrack.AudioTrackDialogFragment;
import ru.vellanix.apps.khl.screens.audiotrack.AudioTrackArguments;
import ru.vellanix.apps.khl.screens.mvp.Parameters;
import ru.vellanix.apps.khl.widgets.AspectRatioFrameLayout;
import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;

/**
 * T is the view that renders video; createSurfaceView builds it and setPlayer(T, Player) binds the
 * player to it, so both abstract methods work on the same concrete type.
 */
abstract class ExoPlayerFragment<T extends View> extends ActionBarFragment
        implements PlayerContract.View, PlayerContract.Router {

    /**
     * ButterKnife fills these fields in onViewCreated and nulls them on unbind in onDestroyView,
     * so they are valid only between those two callbacks.
     */
    @BindView(R.id.toolbar_layout)
    protected ToolbarLayout mToolbarLayout;
    @BindView(R.id.timeline)
    protected TimelineView mTimelineView;
    @BindView(R.id.timeline_layout)
    protected ViewGroup mTimelineViewGroup;
    @BindView(R.id.buttons_layout)
    protected ViewGroup mButtonsViewGroup;
    @BindView(R.id.surface_layout)
    protected AspectRatioFrameLayout mAspectRationFrameLayout;
    @BindView(R.id.skip_prev)
    protected View mSkipPrevView;
    @BindView(R.id.skip_next)
    protected View mSkipNextView;
    @BindView(R.id.play_pause)
    protected ImageView mPlayPauseImageView;
    @BindView(R.id.progress_wheel)
    protected ProgressWheel mProgressWheel;
    @BindView(R.id.touch_layout)
    protected View mTouchView;
    @BindView(R.id.image)
    protected SimpleDraweeView mImage;

    private Unbinder mUnbinder;
    private PlayerContract.Presenter mPresenter;
    /**
     * Starts false, so the audio-track menu item stays hidden until the presenter enables it.
     */
    private boolean mAudioTrackButtonEnabled;
    /**
     * Starts true and is turned off in cast mode; the picture-in-picture item shows only when this
     * is true and a helper exists.
     */
    private boolean mPictureInPictureButtonEnabled = true;
    private UiHelper mUiHelper;
    private WindowFocusHelper mWindowFocusHelper;
    private PictureInPictureHelper mPictureInPictureHelper;

    /**
     * Created in onViewCreated and cleared in onDestroyView; setPlayer, setCastPlayerMode and
     * setInternalPlayerMode use it, so they need a live view.
     */
    protected T mSurfaceView;

    /**
     * Retaining the instance keeps mPresenter and both button flags across configuration changes;
     * the options-menu flag makes the framework call onCreateOptionsMenu and onPrepareOptionsMenu.
     */
    public ExoPlayerFragment() {
        setRetainInstance(true);
        setHasOptionsMenu(true);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mPresenter is used without null checks from onStart on, so setPresenter must have run by
        // then.
        VideoPlayerParameters parameters = Parameters.fromBundle(getArguments(), VideoPlayerParameters.class);
        PlayerModule.init(getActivity(), this, parameters);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.exoplayer_fragment, container, false);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.player, menu);
        try {
            CastButtonFactory.setUpMediaRouteButton(getContext().getApplicationContext(), menu, R.id.cast);
        } catch (Throwable ignored) {
            // the cast button is optional; failures to set it up are ignored
        }
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The item needs device support (a helper created in onViewCreated) and no cast mode; for
        // example, a supported device that is casting hides it.
        boolean visible = mPictureInPictureHelper != null && mPictureInPictureButtonEnabled;
        menu.findItem(R.id.picture_in_picture).setVisible(visible);
        menu.findItem(R.id.audio_track).setVisible(mAudioTrackButtonEnabled);
    }

    @Override
    public final void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        // Keeps UiHelper's controls in step with the system window mode and lets the
        // picture-in-picture helper refresh its state.
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        mUiHelper.setPictureInPictureModeEnabled(isInPictureInPictureMode);
        mPictureInPictureHelper.onPictureInPictureModeChanged();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes first because every following line reads bound fields; the Unbinder is
        // kept for onDestroyView.
        mUnbinder = ButterKnife.bind(this, view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 the toolbar's shadow outline follows its background drawable.
            mToolbarLayout.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
        }
        // The helper stays null on unsupported devices, which hides the menu item and turns the
        // guarded helper calls into no-ops.
        if (PictureInPictureHelper.isPictureInPictureSupported(getContext())) {
            mPictureInPictureHelper = new PictureInPictureHelper(getActivity(), mAspectRationFrameLayout, createPictureInPictureCallback());
        }
        // The frame then sizes this view from setAspectRatio; keep-screen-on holds only while the
        // view is attached.
        mSurfaceView = createSurfaceView(mAspectRationFrameLayout);
        mSurfaceView.setKeepScreenOn(true);
        mAspectRationFrameLayout.addView(mSurfaceView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mUiHelper = new UiHelper(view, mToolbarLayout, mTimelineViewGroup, mButtonsViewGroup, mProgressWheel, mTouchView);
        // Started here and stopped in onDestroyView, so UiHelper lives exactly as long as the
        // view.
        mUiHelper.start();
        // Throws IllegalStateException unless the host activity is PlayerActivity.
        mWindowFocusHelper = getWindowFocusHelper();
        mWindowFocusHelper.addOnWindowFocusChangeListener(mOnWindowFocusChangeListener);
        // Initial states are pushed directly because the listeners report only later changes; for
        // example, a view recreated while in picture-in-picture mode or during a timeline drag
        // starts with that mode already on.
        mUiHelper.setWindowFocused(mWindowFocusHelper.isWindowFocused());
        mUiHelper.setPictureInPictureModeEnabled(isInPictureInPictureMode());
        mUiHelper.setTrackingTouchModeEnabled(mTimelineView.isTrackingTouch());
        mTimelineView.setOnTrackingTouchListener(mOnTrackingTouchListener);
        mTimelineView.setOnSeekCompleteListener(mOnSeekCompleteListener);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returned intent that decodes to AudioTrackArguments is taken as a track selection,
        // whatever the requestCode or resultCode.
        if (data != null) {
            AudioTrackArguments parameters = Parameters.fromIntent(data, AudioTrackArguments.class);
            if (parameters != null) {
                mPresenter.onAudioTrackChanged(parameters.getSelectedId());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (mPictureInPictureHelper != null) {
            mPictureInPictureHelper.start();
        }
        // The router is set before start and cleared after stop, so it is attached only while the
        // fragment is started.
        mPresenter.setRouter(this);
        mPresenter.start();
    }

    @Override
    public final void onResume() {
        super.onResume();
        mPresenter.resume();
    }

    @Override
    public final void onPause() {
        // A picture-in-picture activity is paused but still visible, so playback keeps running
        // there and stops only in onStop.
        if (!isInPictureInPictureMode()) {
            mPresenter.pause();
        }
        super.onPause();
    }

    @Override
    public final void onStop() {
        mPresenter.stop();
        mPresenter.setRouter(null);
        if (mPictureInPictureHelper != null) {
            mPictureInPictureHelper.stop();
        }
        super.onStop();
    }

    @Override
    public final void onDestroyView() {
        // Releases in reverse of onViewCreated, so nothing keeps the old hierarchy alive in the
        // retained instance; unbind comes last because the lines before it still read bound
        // fields.
        mTimelineView.setOnSeekCompleteListener(null);
        mTimelineView.setOnTrackingTouchListener(null);
        mWindowFocusHelper.removeOnWindowFocusChangeListener(mOnWindowFocusChangeListener);
        mWindowFocusHelper = null;
        mUiHelper.stop();
        mUiHelper = null;
        mSurfaceView = null;
        mPictureInPictureHelper = null;
        mUnbinder.unbind();
        mUnbinder = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs only when the retained instance is really destroyed, not when its view is
        // recreated.
        mPresenter.destroy();
    }

    @Override
    protected final Toolbar getToolbar() {
        return mToolbarLayout.getToolbar();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The two player items are consumed by returning true; any other id goes to the
        // superclass.
        switch (item.getItemId()) {
            case R.id.audio_track:
                mPresenter.onAudioTrackClick();
                return true;
            case R.id.picture_in_picture:
                enterPictureInPictureMode();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void setPresenter(PlayerContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public final PlayerContract.Presenter getPresenter() {
        return mPresenter;
    }

    @Override
    public final void setPlayer(Player player) {
        // Hands the current view to the subclass, so it works only while the view exists.
        setPlayer(mSurfaceView, player);
    }

    @Override
    public final void setAspectRatio(AspectRatio aspectRatio) {
        // The on-screen frame takes the float value, and where supported the picture-in-picture
        // window follows the same ratio.
        mAspectRationFrameLayout.setAspectRatio(aspectRatio.floatValue());
        if (mPictureInPictureHelper != null) {
            mPictureInPictureHelper.setAspectRatio(aspectRatio);
        }
    }

    @Override
    public final void setCurrentTime(long time, TimeUnit timeUnit) {
        mTimelineView.setCurrentTime(time, timeUnit);
    }

    @Override
    public final void setDuration(long duration, TimeUnit timeUnit) {
        mTimelineView.setDuration(duration, timeUnit);
    }

    @Override
    public final void setBufferTime(long duration, TimeUnit timeUnit) {
        mTimelineView.setBufferTime(duration, timeUnit);
    }

    @Override
    public final void setSkipPrevEnabled(boolean enabled) {
        mSkipPrevView.setEnabled(enabled);
    }

    @Override
    public final void setSkipNextEnabled(boolean enabled) {
        mSkipNextView.setEnabled(enabled);
    }

    @Override
    public final void setSeekEnabled(boolean enabled) {
        mTimelineView.setEnabled(enabled);
    }

    @Override
    public final void setProgressEnabled(boolean enabled) {
        mUiHelper.setProgressShown(enabled);
    }

    @Override
    public final void setPlaybackState(boolean playing) {
        mUiHelper.setPlaybackModeEnabled(playing);
        // The drawable level picks the icon: playing gives level 0, paused gives level 1.
        mPlayPauseImageView.setImageLevel(!playing ? 1 : 0);
        if (mPictureInPictureHelper != null) {
            mPictureInPictureHelper.setPlaybackModeEnabled(playing);
        }
    }

    @Override
    public final void setAudioTrackButtonEnabled(boolean enabled) {
        // Only a real change rebuilds the menu; onPrepareOptionsMenu then reads the new flag.
        if (mAudioTrackButtonEnabled != enabled) {
            mAudioTrackButtonEnabled = enabled;
            getActivity().invalidateOptionsMenu();
        }
    }

    private void setPictureInPictureButtonEnabled(boolean enabled) {
        if (mPictureInPictureButtonEnabled != enabled) {
            mPictureInPictureButtonEnabled = enabled;
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public ViewGroup getAdViewGroup() {
        // The fragment's root view also serves as the ad container.
        return (ViewGroup) getView();
    }

    /**
     * One shared empty array, so no overlay views are reported and nothing is allocated per call.
     */
    private static final View[] EMPTY_VIEW_ARRAY = new View[] {};

    @Override
    public View[] getAdOverlayViews() {
        return EMPTY_VIEW_ARRAY;
    }

    @Override
    public final void setTitle(String videoTitle) {
        getActivity().setTitle(videoTitle);
    }

    @Override
    public final void openAudioTracks(AudioTrackArguments parameters) {
        // onActivityResult is where an AudioTrackArguments selection is read back and passed to
        // the presenter.
        AudioTrackDialogFragment.show(this, parameters);
    }

    @Override
    public void setCastPlayerMode(String imageUrl) {
        // While casting, the local video view is hidden and the still image at imageUrl is shown;
        // the picture-in-picture item is also turned off.
        mSurfaceView.setVisibility(View.GONE);
        mImage.setVisibility(View.VISIBLE);
        mImage.setImageURI(imageUrl);
        setPictureInPictureButtonEnabled(false);
        mUiHelper.setCastModeEnabled(true);
    }

    @Override
    public void setInternalPlayerMode() {
        // Undoes setCastPlayerMode: Uri.EMPTY drops the cast image, and the video view and
        // picture-in-picture item come back.
        mImage.setVisibility(View.GONE);
        mImage.setImageURI(Uri.EMPTY);
        mSurfaceView.setVisibility(View.VISIBLE);
        setPictureInPictureButtonEnabled(true);
        mUiHelper.setCastModeEnabled(false);
    }

    @Override
    public void setAdVisible(boolean visible) {
        mUiHelper.setAdVisibility(visible);
    }

    @Override
    public void close() {
        // getActivity returns null once the fragment is detached, so close then does nothing.
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public final void openError(String message) {
        // OK cancels the dialog, and cancelling by button or back runs the cancel listener, which
        // closes the player.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> dialog.cancel());
        builder.setOnCancelListener(dialog -> close());
        builder.show();
    }

    @Override
    public void showGeoRestriction(String message, boolean button, GeoError geoError) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(message);
        builder.setCancelable(true);
        // The website button is added only on request; it passes geoError to the presenter and
        // dismisses rather than cancels, so it does not run close.
        if (button) {
            builder.setNegativeButton(R.string.player_georestriction_website_button, (dialog, which) ->
                    mPresenter.onGeoRestrictionSiteClick(geoError));
        }
        builder.setPositiveButton(R.string.ok, (dialog, which) -> dialog.cancel());
        builder.setOnCancelListener(dialog -> close());
        builder.show();
    }

    /**
     * ExoPlayerFragment_ViewBinding wires these handlers with debounced listeners; each one only
     * forwards to the presenter.
     */
    @OnClick(R.id.play_pause)
    protected final void onPlayPauseClick() {
        mPresenter.onPlayPauseClick();
    }

    @OnClick(R.id.skip_prev)
    protected final void onSkipPrevClick() {
        mPresenter.onSkipPrevClick();
    }

    @OnClick(R.id.skip_next)
    protected final void onSkipNextClick() {
        mPresenter.onSkipNextClick();
    }

    private void enterPictureInPictureMode() {
        // UiHelper switches to picture-in-picture mode only if the helper reports that it actually
        // entered it.
        if (mPictureInPictureHelper != null) {
            boolean enteredPictureInPictureMode = mPictureInPictureHelper.enterPictureInPictureMode();
            mUiHelper.setPictureInPictureModeEnabled(enteredPictureInPictureMode);
        }
    }

    private boolean isInPictureInPictureMode() {
        // False on unsupported devices, so onPause then always pauses the presenter.
        return mPictureInPictureHelper != null && mPictureInPictureHelper.isInPictureInPictureMode();
    }

    private WindowFocusHelper getWindowFocusHelper() {
        FragmentActivity activity = this.getActivity();
        if (activity instanceof PlayerActivity == false) {
            throw new IllegalStateException();
        }
        return ((PlayerActivity) activity).getWindowFocusHelper();
    }

    /**
     * Registered in onViewCreated and removed in onDestroyView before mUiHelper is nulled.
     */
    private final OnWindowFocusChangeListener mOnWindowFocusChangeListener = new OnWindowFocusChangeListener() {

        @Override // OnWindowFocusChangeListener
        public void onWindowFocusChanged(Window window, boolean hasFocus) {
            mUiHelper.setWindowFocused(hasFocus);
        }
    };

    /**
     * Keeps UiHelper in tracking mode for as long as the user drags the timeline.
     */
    private final TimelineView.OnTrackingTouchListener mOnTrackingTouchListener = new TimelineView.OnTrackingTouchListener() {

        @Override // ru.vellanix.apps.khl.screens.player2.TimelineView.OnTrackingTouchListener
        public void onStartTrackingTouch(TimelineView view) {
            mUiHelper.setTrackingTouchModeEnabled(true);
        }

        @Override // ru.vellanix.apps.khl.screens.player2.TimelineView.OnTrackingTouchListener
        public void onStopTrackingTouch(TimelineView view) {
            mUiHelper.setTrackingTouchModeEnabled(false);
        }
    };

    /**
     * Remote play and pause go to the presenter; remote close finishes the activity and removes
     * its task, is skipped if the activity is gone or finishing, and does nothing below API 21.
     */
    private PictureInPictureHelper.Callback createPictureInPictureCallback() {
        return new PictureInPictureHelper.Callback() {

            @Override // PictureInPictureHelper.Callback
            public void onRemotePlay() {
                mPresenter.onRemotePlay();
            }

            @Override // PictureInPictureHelper.Callback
            public void onRemotePause() {
                mPresenter.onRemotePause();
            }

            @Override // PictureInPictureHelper.Callback
            public void onRemoteClose() {
                Activity activity = getActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity.finishAndRemoveTask();
                }
            }
        };
    }

    /**
     * Forwards the timeline's seek position, with its unit, to the presenter.
     */
    private final TimelineView.OnSeekCompleteListener mOnSeekCompleteListener = new TimelineView.OnSeekCompleteListener() {

        @Override // TimelineView.OnSeekCompleteListener
        public void onSeekComplete(TimelineView view, long time, TimeUnit timeUnit) {
            mPresenter.onSeekCompleted(time, timeUnit);
        }
    };

    /**
     * Called once per view creation with the frame as parent; onViewCreated adds the result
     * itself, and adding a view that already has a parent would throw.
     */
    protected abstract T createSurfaceView(ViewGroup parent);

    /**
     * Called from setPlayer(Player) with the current video view.
     */
    protected abstract void setPlayer(T surfaceView, Player player);
}
