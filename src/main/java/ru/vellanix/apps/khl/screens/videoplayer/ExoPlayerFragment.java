/*
 * Base fragment for the player screen. Subclasses create the player view and attach a
 * VideoPlayerControl to it; this class owns the controls overlay, timeline, tap-to-seek buttons,
 * picture-in-picture, menu and dialogs. Views, OverlayController, PictureInPictureHelper and the
 * fullscreen listener exist only between onViewCreated and onDestroyView. The instance itself is
 * retained, so the presenter outlives the views until onDestroy. User input goes to the presenter,
 * and the presenter calls the view methods back to update the screen. The presenter must be bound
 * before onViewCreated, and the host activity must be a PlayerActivity.
 */
package ru.vellanix.apps.khl.screens.videoplayer;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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

import app.nav.ToolbarFragment;

import ru.vellanix.apps.khl.screens.mvp.Parameters;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.concurrent.TimeUnit;

import player.VideoPlayerControl;

import ru.vellanix.apps.khl.model.GeoError;
import ru.vellanix.apps.khl.screens.audiotrack.AudioTrackArguments;
import ru.vellanix.apps.khl.screens.audiotrack.AudioTrackDialogFragment;
import ru.vellanix.apps.khl.widgets.AspectRatioFrameLayout;
import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.mirerix.khl.R;

abstract class ExoPlayerFragment<T extends View> extends ToolbarFragment implements VideoPlayerView, AudioTrackView {

    /**
     * Shared zero-length array, so getAdOverlayViews allocates nothing per call.
     */
    private static final View[] EMPTY_VIEWS = new View[0];

    private VideoPlayerPresenter presenter;

    /**
     * Read with pipHelper in onPrepareOptionsMenu to decide whether the picture-in-picture item is
     * shown.
     */
    private boolean pipAllowed = true;
    /**
     * Controls the visibility of the audio_track menu item.
     */
    private boolean audioTracksAvailable;

    private Unbinder unbinder;

    @BindView(R.id.aspect_ratio_frame_layout)
    protected AspectRatioFrameLayout mAspectRationFrameLayout;
    @BindView(R.id.buttons_parent)
    protected ViewGroup mButtonsViewGroup;
    @BindView(R.id.image)
    protected SimpleDraweeView mImage;
    @BindView(R.id.play_pause_image_view)
    protected ImageView mPlayPauseImageView;
    @BindView(R.id.progress_wheel)
    protected ProgressWheel mProgressWheel;
    @BindView(R.id.seek_by_tap_buttons)
    protected SeekByTapButtons mSeekByTapButtons;
    @BindView(R.id.skip_next)
    protected View mSkipNextView;
    @BindView(R.id.skip_prev)
    protected View mSkipPrevView;
    @BindView(R.id.timeline)
    protected TimelineView mTimelineView;
    @BindView(R.id.timeline_parent)
    protected ViewGroup mTimelineViewGroup;
    @BindView(R.id.toolbar_layout)
    protected ToolbarLayout mToolbarLayout;
    /**
     * Created in onViewCreated and nulled in onDestroyView; showMessage and showProgress assume
     * the view exists.
     */
    protected T playerView;

    /**
     * Null on devices where PictureInPictureHelper.isSupported is false, so every use checks it
     * first.
     */
    private PictureInPictureHelper pipHelper;
    private OverlayController overlayController;
    private FullscreenDispatcher fullscreenDispatcher;

    /**
     * Listeners are held in fields so the same instances can be registered in onViewCreated and
     * cleared in onDestroyView.
     */
    private final TimelineView.OnSeekCompleteListener seekCompleteListener = new TimelineView.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(TimelineView view, long seekPosition, TimeUnit timeUnit) {
            presenter.scheduleAutoHide(seekPosition, timeUnit);
        }
    };

    private final TimelineView.OnTrackingTouchListener trackingTouchListener = new TimelineView.OnTrackingTouchListener() {
        @Override
        public void onStartTracking(TimelineView view) {
            // Keeps the overlay visible while the user drags the timeline; onStopTracking releases
            // it.
            overlayController.setKeepVisible(true);
        }

        @Override
        public void onStopTracking(TimelineView view) {
            overlayController.setKeepVisible(false);
        }
    };

    private final FullscreenListener fullscreenListener = new FullscreenListener() {
        @Override
        public void onFullscreenChanged(Window window, boolean isFullscreen) {
            // The fullscreen flag is forwarded to the overlay as its touching state; onViewCreated
            // sets the initial value the same way.
            overlayController.setTouching(isFullscreen);
        }
    };

    private PictureInPictureHelper createPipHelper() {
        if (PictureInPictureHelper.isSupported(getContext())) {
            return new PictureInPictureHelper(getActivity(), mAspectRationFrameLayout, pipCallback);
        }
        return null;
    }

    private void setPipAllowed(boolean allowed) {
        // invalidateOptionsMenu makes onPrepareOptionsMenu run again and re-read pipAllowed.
        // Skipping it when the value is unchanged avoids rebuilding the menu for nothing.
        if (pipAllowed != allowed) {
            pipAllowed = allowed;
            getActivity().invalidateOptionsMenu();
        }
    }

    private final PictureInPictureHelper.PictureInPictureCallback pipCallback = new PictureInPictureHelper.PictureInPictureCallback() {
        @Override
        public void onPauseRequested() {
            presenter.enterFullscreen();
        }

        @Override
        public void onStopRequested() {
            Activity activity = getActivity();
            // getActivity is null once detached. finishAndRemoveTask also removes the task from
            // recents, not just the activity.
            if (activity != null && !activity.isFinishing()) {
                activity.finishAndRemoveTask();
            }
        }

        @Override
        public void onPlayRequested() {
            presenter.showControls();
        }
    };

    private void onPipMenuClick() {
        if (pipHelper != null) {
            // The overlay's seeking state follows whether entering PiP succeeded, matching
            // onPictureInPictureModeChanged.
            boolean enterSuccess = pipHelper.enterPip();
            overlayController.setSeeking(enterSuccess);
        }
    }

    private FullscreenDispatcher getFullscreenDispatcher() {
        FragmentActivity activity = getActivity();
        // Any other host throws IllegalStateException, which surfaces from onViewCreated.
        if (!(activity instanceof PlayerActivity)) {
            throw new IllegalStateException();
        }
        return ((PlayerActivity) activity).getFullscreenDispatcher();
    }

    private boolean isPipActive() {
        return pipHelper != null && pipHelper.isInPip();
    }

    /**
     * Called once per view creation with the aspect-ratio frame; the result is added to that frame
     * filling it.
     */
    protected abstract T createPlayerView(ViewGroup container);

    protected abstract void attachPlayer(T playerView, VideoPlayerControl player);

    /**
     * Must run before onViewCreated, which captures presenter::seekTo, and before any lifecycle
     * callback that calls the presenter.
     */
    public final void bindPresenter(VideoPlayerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void setMuted(boolean muted) {
        // The flag drives three things: the overlay's playing state, the play/pause icon and the
        // PiP helper. For example, muted=false gives image level 1 and muted=true gives level 0.
        overlayController.setPlaying(muted);
        mPlayPauseImageView.setImageLevel(!muted ? 1 : 0);
        PictureInPictureHelper pip = pipHelper;
        if (pip != null) {
            pip.setPlaying(muted);
        }
    }

    @Override
    public final void showTitle(String title) {
        getActivity().setTitle(title);
    }

    @Override
    public final void setHideDelay(long delay, TimeUnit timeUnit) {
        // This and the next two methods pass the presenter's value, with its TimeUnit, to the
        // timeline as buffered position, current position and duration respectively.
        mTimelineView.setBufferedPosition(delay, timeUnit);
    }

    @Override
    public final void setSeekDelay(long delay, TimeUnit timeUnit) {
        mTimelineView.setCurrentPosition(delay, timeUnit);
    }

    @Override
    public final void setTimeout(long delay, TimeUnit timeUnit) {
        mTimelineView.setDurationMs(delay, timeUnit);
    }

    @Override
    public final void setPlaying(boolean playing) {
        // Timeline dragging and tap seeking are enabled or disabled together.
        mTimelineView.setEnabled(playing);
        mSeekByTapButtons.setSeekEnabled(playing);
    }

    @Override
    public final void setEnabled(boolean enabled) {
        // Same change-only pattern as setPipAllowed; the new value is read in
        // onPrepareOptionsMenu.
        if (audioTracksAvailable != enabled) {
            audioTracksAvailable = enabled;
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public final void selectAudioTrack(AudioTrackArguments args) {
        // The chosen track comes back through onActivityResult.
        AudioTrackDialogFragment.show(this, args);
    }

    @Override
    public final void setPipEnabled(boolean enabled) {
        mSkipPrevView.setEnabled(enabled);
    }

    @Override
    public void showMessage(String url) {
        // Swaps the player for a still image at url, hides the PiP item and pins the overlay.
        // showProgress reverses each of these steps.
        playerView.setVisibility(View.GONE);
        mImage.setVisibility(View.VISIBLE);
        mImage.setImageURI(url);
        setPipAllowed(false);
        overlayController.setPinned(true);
    }

    @Override
    public void showProgress() {
        mImage.setVisibility(View.GONE);
        // Setting Uri.EMPTY drops the previous picture so the hidden view does not hold it.
        mImage.setImageURI(Uri.EMPTY);
        playerView.setVisibility(View.VISIBLE);
        setPipAllowed(true);
        overlayController.setPinned(false);
    }

    @Override
    public final void setPlayer(VideoPlayerControl player) {
        attachPlayer(playerView, player);
    }

    @Override
    public View[] getAdOverlayViews() {
        return EMPTY_VIEWS;
    }

    @Override
    protected final Toolbar getToolbar() {
        return mToolbarLayout.getToolbar();
    }

    @Override
    public ViewGroup getOverlayContainer() {
        // The fragment's root view; getView returns null when no view exists.
        return (ViewGroup) getView();
    }

    @Override
    public final void setLoading(boolean loading) {
        mSkipNextView.setEnabled(loading);
    }

    @Override
    public void setControlsVisible(boolean visible) {
        overlayController.setLocked(visible);
    }

    @Override
    public final void setFullscreen(boolean fullscreen) {
        overlayController.setLoading(fullscreen);
    }

    @Override
    public void showLoadError(String errorText, boolean showWebsiteButton, GeoError error) {
        // On cancel, whether from OK, back or an outside touch, the activity closes. The website
        // button dismisses without cancelling, so that path hands the GeoError to the presenter
        // and leaves the screen open.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(errorText);
        builder.setCancelable(true);
        if (showWebsiteButton) {
            builder.setNegativeButton(R.string.player_georestriction_website_button, (dialog, which) -> onGeoWebsiteClick(error, dialog, which));
        }
        builder.setPositiveButton(R.string.ok, ExoPlayerFragment::cancelGeoErrorDialog);
        builder.setOnCancelListener(dialog -> onGeoErrorDismissed(dialog));
        builder.show();
    }

    private void onGeoWebsiteClick(GeoError error, DialogInterface dialog, int which) {
        presenter.showGeoError(error);
    }

    private static void cancelGeoErrorDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    private void onGeoErrorDismissed(DialogInterface dialog) {
        close();
    }

    @Override
    public final void showTrackName(String text) {
        // Same dialog pattern as showLoadError without the website button: cancelling it closes
        // the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(text);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.ok, ExoPlayerFragment::cancelDialog);
        builder.setOnCancelListener(dialog -> onPlayerErrorDismissed(dialog));
        builder.show();
    }

    @Override
    public void attachPresenter(Object presenter) {
        bindPresenter((VideoPlayerPresenter) presenter);
    }

    @Override
    public final void setAudioTrackListener(AspectRatio aspectRatio) {
        mAspectRationFrameLayout.setAspectRatio(aspectRatio.toFloat());
        PictureInPictureHelper pip = pipHelper;
        if (pip != null) {
            pip.setAspectRatio(aspectRatio);
        }
    }

    /**
     * The instance is retained across configuration changes, so presenter and flags survive while
     * the views are rebuilt. setHasOptionsMenu is needed for the menu callbacks to run.
     */
    public ExoPlayerFragment() {
        setRetainInstance(true);

        setHasOptionsMenu(true);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result carrying AudioTrackArguments plays the selected id; requestCode and
        // resultCode are not checked.
        if (data != null) {
            AudioTrackArguments args = Parameters.fromIntent(data, AudioTrackArguments.class);
            if (args != null) {
                presenter.playVideo(args.getSelectedId());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoPlayerParameters params = Parameters.fromBundle(getArguments(), VideoPlayerParameters.class);
        // Receives this fragment and the parameters read from the fragment arguments.
        VideoPlayerComponent.create(getActivity(), this, params);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.player, menu);
        // Catches Throwable rather than Exception, so errors as well as exceptions from cast setup
        // leave the rest of the menu usable.
        try {
            com.google.android.gms.cast.framework.CastButtonFactory.setUpMediaRouteButton(getContext().getApplicationContext(), menu, R.id.cast);
        } catch (Throwable e) {
            // the cast button is optional
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.exoplayer_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed here, not in onDestroyView, because the retained fragment
        // keeps it across view rebuilds.
        presenter.destroy();
    }

    @Override
    public final void onDestroyView() {
        // Listeners are removed before the objects holding them are nulled, and unbind runs last
        // because the steps above still use the bound view fields.
        mTimelineView.setOnSeekCompleteListener(null);
        mTimelineView.setOnTrackingTouchListener(null);
        fullscreenDispatcher.removeListener(fullscreenListener);
        fullscreenDispatcher = null;
        overlayController.cancelAutoHide();
        overlayController = null;
        mSeekByTapButtons.setTapListener(null);
        mSeekByTapButtons.setSeekListener(null);
        playerView = null;
        pipHelper = null;
        unbinder.unbind();
        unbinder = null;
        super.onDestroyView();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Both handled items return true so the event is not passed on.
        if (id == R.id.audio_track) {
            presenter.hideControls();
            return true;
        }

        if (id == R.id.picture_in_picture) {
            onPipMenuClick();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.play_pause_image_view)
    protected final void onPlayPauseClick() {
        presenter.hideLoader();
    }

    @OnClick(R.id.skip_next)
    protected final void onSkipNextClick() {
        presenter.finishScreen();
    }

    @OnClick(R.id.skip_prev)
    protected final void onSkipPrevClick() {
        presenter.showLoader();
    }

    @Override
    public final void onPause() {
        // In PiP the fragment pauses while the video stays on screen, so playback is paused only
        // outside PiP.
        if (!isPipActive()) {
            presenter.pause();
        }
        super.onPause();
    }

    @Override
    public final void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        // The overlay's seeking state mirrors PiP mode, as in onPipMenuClick and onViewCreated.
        overlayController.setSeeking(isInPictureInPictureMode);
        pipHelper.onStop();
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // The PiP item is shown only on supported devices and while no still image replaces the
        // player.
        boolean isPipEnabled = pipHelper != null && pipAllowed;
        menu.findItem(R.id.picture_in_picture).setVisible(isPipEnabled);

        menu.findItem(R.id.audio_track).setVisible(audioTracksAvailable);
    }

    @Override
    public final void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Auto-PiP is enabled only while started; onStop disables it.
        if (pipHelper != null) {
            pipHelper.enableAutoPip();
        }

        // The audio-track view is attached before start, and onStop detaches it after stop, so the
        // presenter sees it for the whole started period.
        presenter.attachAudioTrackView(this);
        presenter.start();
    }

    @Override
    public final void onStop() {
        presenter.stop();
        presenter.attachAudioTrackView(null);

        if (pipHelper != null) {
            pipHelper.disableAutoPip();
        }

        super.onStop();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must come first, since every @BindView field below is null until this runs.
        unbinder = ButterKnife.bind(this, view);

        mToolbarLayout.setOutlineProvider(ViewOutlineProvider.BACKGROUND);

        // Built after binding because the helper takes mAspectRationFrameLayout.
        pipHelper = createPipHelper();

        playerView = createPlayerView(mAspectRationFrameLayout);
        playerView.setKeepScreenOn(true);
        mAspectRationFrameLayout.addView(playerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Built after the player view is added so it receives bound views; refresh applies its
        // initial state.
        overlayController = new OverlayController(view, mToolbarLayout, mTimelineViewGroup, mButtonsViewGroup, mSeekByTapButtons, mProgressWheel);
        overlayController.refresh();

        mSeekByTapButtons.setTapListener(overlayController::toggleVisible);
        // presenter::seekTo evaluates presenter now, and a null receiver throws
        // NullPointerException immediately, so bindPresenter must already have run.
        mSeekByTapButtons.setSeekListener(presenter::seekTo);

        fullscreenDispatcher = getFullscreenDispatcher();
        fullscreenDispatcher.addListener(fullscreenListener);
        // The overlay takes the current fullscreen, PiP and tracking states here because the view
        // can be rebuilt while any of them is already active.
        overlayController.setTouching(fullscreenDispatcher.isFullscreen());

        overlayController.setSeeking(isPipActive());

        overlayController.setKeepVisible(mTimelineView.isTracking());
        mTimelineView.setOnTrackingTouchListener(trackingTouchListener);
        mTimelineView.setOnSeekCompleteListener(seekCompleteListener);
    }

    /**
     * cancel rather than dismiss, so the OnCancelListener fires and close runs.
     */
    private static void cancelDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    private void onPlayerErrorDismissed(DialogInterface dialog) {
        close();
    }

    @Override
    public void close() {
        // No-op when the fragment is detached.
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

}
