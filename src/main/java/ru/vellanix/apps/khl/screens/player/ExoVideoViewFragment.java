/*
 * Plays an HLS stream in a retained fragment, with an on-screen controller, a choice of audio
 * track, and system bars that follow the controller. The player is created once in onCreate and
 * survives view recreation. Its listeners drive the controller's spinner, play/pause state and
 * visibility, and a playback error shows a dialog whose cancel finishes the activity. The surface
 * holder reaches the player through a SurfaceHolder callback, and the first onActivityCreated
 * opens the video. Choosing a different audio track reopens the stream at the current position,
 * and onDestroy releases the player.
 */
package ru.vellanix.apps.khl.screens.player;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.AudioTrack;
import ru.vellanix.apps.khl.player.Player;
import ru.vellanix.apps.khl.player.exoplayer.Exoplayer;
import ru.vellanix.apps.khl.player.listeners.OnBufferingListener;
import ru.vellanix.apps.khl.player.listeners.OnCompletionListener;
import ru.vellanix.apps.khl.player.listeners.OnErrorListener;
import ru.vellanix.apps.khl.player.listeners.OnPlayPauseListener;
import ru.vellanix.apps.khl.player.listeners.OnPreparedListener;
import ru.vellanix.apps.khl.player.listeners.VideoListener;
import ru.vellanix.apps.khl.player.model.entities.HlsVideo;
import ru.vellanix.apps.khl.utils.EventBus;
import ru.vellanix.apps.khl.utils.Utils;
import ru.vellanix.apps.khl.widgets.AspectRatioFrameLayout;

import rx.Observable;

public final class ExoVideoViewFragment extends Fragment implements PlayerControllerView.OnVisibilityListener {

    /**
     * Bundle key for the selected audio track. The other keys are inline strings that onCreate
     * reads and onSaveInstanceState writes.
     */
    private static final String EXTRA_TRACK = "track";

    @Bind(R.id.controller_view)
    protected PlayerControllerView mControllerView;

    @Bind(R.id.player_surface_view)
    protected SurfaceView mVideoSurface;

    @Bind(R.id.surface_container)
    protected AspectRatioFrameLayout mSurfaceContainer;

    private Player mPlayer;

    /**
     * Position for the next openVideo to seek to. Null means start without seeking, and openVideo
     * clears it once used.
     */
    private Long mTargetPosition;
    private String mUrl;

    private List<AudioTrack> mAudioTracks;
    private AudioTrack mAudioTrack;

    /**
     * Last holder reported by the surface callback, or null after the surface is destroyed.
     * createPlayer passes it on to the player.
     */
    private SurfaceHolder mSurfaceHolder;
    // 16:9 until the real video size is known
    private float mVideoAspectRatio = 1.7777778F;

    /**
     * Passed to the Exoplayer constructor. It is read from the bundle with a default of 0 and
     * saved back on state save.
     */
    private long mSafeLiveShiftMs;
    /**
     * Tells onResume whether to start playback. It starts out true and is recomputed in every
     * onPause.
     */
    private boolean mPlayWhenReady = true;
    /**
     * Makes openVideo run once per fragment instance, because a retained fragment receives
     * onActivityCreated again after each configuration change.
     */
    private boolean mVideoOpened;

    private SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {

            // The holder is stored even when no player exists yet.
            mSurfaceHolder = holder;
            if (mPlayer != null) {

                mPlayer.setSurfaceHolder(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) { }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {

            // The player's surface is cleared as well, so the player does not keep a surface that
            // has been destroyed.
            mSurfaceHolder = null;
            if (mPlayer != null) {

                mPlayer.setSurfaceHolder(null);
            }
        }
    };

    private final VideoListener mVideoListener = new VideoListener() {

        @Override
        public void onVideoSizeChanged(int width, int height) {

            // For example, a 1280x720 video gives 1280/720 = 1.7777778.
            mVideoAspectRatio = (float) width / height;
            // The container is null while no view is bound. The stored ratio is then applied in
            // onCreateView.
            if (mSurfaceContainer != null) {

                mSurfaceContainer.setAspectRatio(mVideoAspectRatio);
            }
        }

        @Override
        public void onRenderedFirstFrame() { }
    };

    private final OnErrorListener mErrorListener = new OnErrorListener() {

        @Override
        public void onError(@Nullable Throwable error) {

            mControllerView.hideSpinner();
            mControllerView.show();

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.LightDialog);
            StringBuilder sb = new StringBuilder();
            sb.append(getString(R.string.cant_play_video));
            if (error != null) {

                sb.append('.');
            }

            builder.setMessage(sb.toString());
            builder.setCancelable(true);
            builder.setPositiveButton(R.string.ok, (dialog, which) -> dialog.cancel());
            // Pressing OK cancels the dialog, and any cancel, including back, ends the host
            // activity.
            builder.setOnCancelListener(dialog -> getActivity().finish());
            builder.show();
        }
    };

    private final OnBufferingListener mOnBufferingListener = new OnBufferingListener() {

        @Override
        public void onBufferingStart() {

            mControllerView.showSpinner();
        }

        @Override
        public void onBufferingEnd() {

            mControllerView.hideSpinner();
        }
    };

    private final OnPlayPauseListener mPlayPauseListener = new OnPlayPauseListener() {

        @Override
        public void onPlay() {

            mControllerView.updatePausePlay();
        }

        @Override
        public void onPause() {

            mControllerView.updatePausePlay();
        }
    };

    private final OnCompletionListener mOnCompletionListener = () -> {
        mControllerView.updatePausePlay();
        mControllerView.show();
    };

    private final OnPreparedListener mOnPreparedListener = () -> {
        mControllerView.hideSpinner();
    };

    /**
     * Brings the controller back whenever the system bars reappear. It is registered in onStart
     * and removed in onStop.
     */
    private final OnSystemUiVisibilityHelper mOnSystemUiVisibilityHelper = new OnSystemUiVisibilityHelper() {

        @Override
        protected void onSystemUiVisible() {

            if (mControllerView != null) {

                mControllerView.show();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Keeps this fragment and its player across configuration changes, so onCreate and
        // onDestroy run only once per instance.
        setRetainInstance(true);
        // Saved state takes priority over the arguments, so a recreated fragment restores its
        // saved URL, position and track.
        Bundle bundle = savedInstanceState == null ? getArguments() : savedInstanceState;
        if (bundle != null) {

            mUrl = bundle.getString("video_url");
            mTargetPosition = (Long) bundle.getSerializable("target_time");
            mAudioTracks = (List<AudioTrack>) bundle.getSerializable("audio_tracks");
            mAudioTrack = (AudioTrack) bundle.getSerializable(EXTRA_TRACK);
            mSafeLiveShiftMs = bundle.getLong("safe_live_shift_ms", 0);
        }
        EventBus.register(this);
        createPlayer();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.player_exo_video_view_fragment, container, false);
        ButterKnife.bind(this, view);
        mControllerView.setOnControllerShowListener(this);
        // The controller drives the retained player; onDestroyView clears this link again.
        mControllerView.setMediaPlayerControl(mPlayer);
        // Picks the track to mark as active. It uses mAudioTrack if non-null; otherwise the entry
        // in mAudioTracks equal to the default track; otherwise the default track itself. Example:
        // mAudioTrack is null and the list has no default entry, so the result is
        // AudioTrack.getDefault().
        AudioTrack activeTrack = Observable.just(mAudioTrack)
                .filter(Utils::nonNull)
                .switchIfEmpty(Observable.just(mAudioTracks).filter(Utils::nonNull)
                        .flatMap(Observable::from)
                        .filter(audioTrack -> Utils.equalsObjects(audioTrack, AudioTrack.getDefault())))
                .defaultIfEmpty(AudioTrack.getDefault())
                .toBlocking()
                .first();
        mControllerView.setAudioTracks(mAudioTracks, activeTrack);
        mControllerView.setTrackChangeListener(this::selectAudioTrack);
        mSurfaceContainer.setAspectRatio(mVideoAspectRatio);
        SurfaceHolder surfaceHolder = mVideoSurface.getHolder();
        // The surface is created later, and this callback then hands its holder to the player.
        surfaceHolder.addCallback(mSurfaceCallback);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        ViewCompat.requestApplyInsets(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // A view recreated on the retained fragment skips this step, so the open stream keeps
        // playing instead of reopening.
        if (!mVideoOpened) {

            mVideoOpened = true;
            openVideo();
        }
    }

    @Override
    public void onStart() {

        super.onStart();
        getActivity().getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(mOnSystemUiVisibilityHelper);
    }

    @Override
    public void onResume() {

        super.onResume();
        if (mPlayWhenReady) {

            mPlayer.start();
        }
        mControllerView.onActivityResume();
    }

    @Override
    public void onPause() {

        // Playback resumes later if it was running, or if the position is negative, as when
        // nothing has loaded yet.
        mPlayWhenReady = mPlayer.getCurrentPosition() < 0 || mPlayer.isPlaying();
        mPlayer.pause();
        mControllerView.onActivityPause();
        super.onPause();
    }

    @Override
    public void onStop() {

        // Removes the listener set in onStart so the window stops calling into a stopped fragment.
        getActivity().getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        outState.putString("video_url", mUrl);
        outState.putLong("safe_live_shift_ms", mSafeLiveShiftMs);
        if (mAudioTrack != null) {

            outState.putSerializable(EXTRA_TRACK, mAudioTrack);
        }
        if (mAudioTracks != null) {

            // The list is copied into an ArrayList so it can go into the bundle as a Serializable.
            outState.putSerializable("audio_tracks", new ArrayList<>(mAudioTracks));
        }
        if (mPlayer != null) {

            // Saved under target_time, which onCreate reads back as the seek position for a
            // recreated fragment.
            outState.putSerializable("target_time", (long) mPlayer.getCurrentPosition());
        }
    }

    @Override
    public void onDestroyView() {

        mControllerView.onActivityDestroy();
        mControllerView.setOnControllerShowListener(null);
        mControllerView.setMediaPlayerControl(null);
        SurfaceHolder surfaceHolder = mVideoSurface.getHolder();
        // Removing the callback keeps a destroyed layout's surface from reaching the retained
        // player.
        surfaceHolder.removeCallback(mSurfaceCallback);
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {

        releasePlayer();
        EventBus.unregister(this);
        super.onDestroy();
    }

    private void openVideo() {

        mControllerView.showSpinner();
        // The stream URL depends on the selected audio track, so changing the track gives a
        // different address for the same URL.
        String url = PlayerUtils.getLocalizedUrl(mUrl, mAudioTrack);
        mPlayer.setVideo(new HlsVideo(url));
        if (mTargetPosition != null) {

            // intValue narrows the long position to the int that seekTo takes.
            mPlayer.seekTo(mTargetPosition.intValue());
            mTargetPosition = null;
        }
        mPlayer.start();
    }

    @Override
    public void onShow() {

        Activity activity = getActivity();
        // The system UI follows the controller only when the host is a PlayerScreen; with any
        // other activity this call does nothing.
        if (activity instanceof PlayerScreen) {

            ((PlayerScreen) activity).showSystemUi();
        }
    }

    @Override
    public void onHide() {

        Activity activity = getActivity();
        if (activity instanceof PlayerScreen) {

            ((PlayerScreen) activity).hideSystemUi();
        }
    }

    private void createPlayer() {

        // Runs in onCreate, before any view exists, so mSurfaceHolder is usually still null here.
        mPlayer = new Exoplayer(getContext(), mSafeLiveShiftMs);
        mPlayer.setOnErrorListener(mErrorListener);
        mPlayer.setOnPreparedListener(mOnPreparedListener);
        mPlayer.setOnBufferingListener(mOnBufferingListener);
        mPlayer.setOnCompletionListener(mOnCompletionListener);
        mPlayer.setVideoListener(mVideoListener);
        mPlayer.setPlayPauseListener(mPlayPauseListener);
        mPlayer.setSurfaceHolder(mSurfaceHolder);
    }

    private void releasePlayer() {

        // Detaching every listener before release means no callback reaches the fragment after
        // onDestroy.
        mPlayer.setOnErrorListener(null);
        mPlayer.setOnPreparedListener(null);
        mPlayer.setOnBufferingListener(null);
        mPlayer.setOnCompletionListener(null);
        mPlayer.setVideoListener(null);
        mPlayer.setPlayPauseListener(null);
        mPlayer.setSurfaceHolder(null);
        mPlayer.release();
    }

    private void selectAudioTrack(AudioTrack audioTrack) {

        // Selecting the track that is already active does nothing.
        if (!Utils.equalsObjects(audioTrack, mAudioTrack)) {

            mAudioTrack = audioTrack;
            // A position of -1 keeps the earlier target. Otherwise the current position is used,
            // so the reopened stream continues from where it was.
            mTargetPosition = mPlayer.getCurrentPosition() == -1 ? mTargetPosition : Long.valueOf(mPlayer.getCurrentPosition());
            openVideo();
        }
    }
}
