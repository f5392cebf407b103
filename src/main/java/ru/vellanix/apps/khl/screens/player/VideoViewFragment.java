/*
 * Hosts video playback: restores the stream URL, live window, target position, play state and
 * audio tracks, wraps the VideoView in a vod or live MediaControlAdapter, and starts playback once
 * the activity exists. A pending seek target and play/pause target are applied in onPrepared and
 * then cleared. Pausing and switching tracks write the current position back into that target, so
 * the next prepare resumes there. Buffering info toggles the controller's spinner, and errors show
 * a dialog that finishes the activity. Controller visibility shows or hides the host screen's
 * system UI.
 */
package ru.vellanix.apps.khl.screens.player;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.AudioTrack;
import ru.vellanix.apps.khl.utils.EventBus;
import ru.vellanix.apps.khl.utils.Utils;

import rx.Observable;

public final class VideoViewFragment extends Fragment
    implements PlayerControllerView.OnVisibilityListener,
      MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {
  private static final String TAG = "VideoViewFragment";
  private static final String EXTRA_TRACK = "track";
  private static final String EXTRA_IS_PLAYING = "is_playing";
  @Bind(R.id.video_view) protected VideoView mVideoView;
  @Bind(R.id.controller_view) protected PlayerControllerView mControllerView;

  private MediaControlAdapter mControl;

  private String mUrl;
  private Long mLiveStartPosition;
  private Long mLiveFinishTime;
  private Long mTargetPosition;

  private Boolean mTargetPlaying;

  private AudioTrack mAudioTrack;
  private List<AudioTrack> mAudioTracks;

  private MediaPlayer mMediaPlayer;

  /**
   * Registered on the decor view only between onStart and onStop, so a system UI change brings the
   * controller back.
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
    // Because the instance is retained, fields survive configuration changes and only the view is
    // rebuilt; the bundle path below covers other recreation.
    setRetainInstance(true);

    // Saved state takes precedence over arguments, and both use the keys written in
    // onSaveInstanceState.
    Bundle bundle = savedInstanceState == null ? getArguments() : savedInstanceState;
    if (bundle != null) {
      mUrl = bundle.getString("video_url");
      mLiveStartPosition = (Long) bundle.getSerializable("live_start_time");
      mLiveFinishTime = (Long) bundle.getSerializable("live_finish_time");
      mTargetPosition = (Long) bundle.getSerializable("target_time");
      mTargetPlaying = (Boolean) bundle.getSerializable(EXTRA_IS_PLAYING);
      mAudioTrack = (AudioTrack) bundle.getSerializable(EXTRA_TRACK);
      mAudioTracks = (List<AudioTrack>) bundle.getSerializable("audio_tracks");
    }

    EventBus.register(this);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View root = inflater.inflate(R.layout.player_video_view_fragment, container, false);
    ButterKnife.bind(this, root);

    mVideoView.setOnPreparedListener(this);
    mVideoView.setOnCompletionListener(this);
    mVideoView.setOnErrorListener(this);

    // A start time selects live mode. A missing finish time is passed as 0L.
    if (mLiveStartPosition == null) {
      mControl = MediaControlAdapter.vod(mVideoView);
    } else {
      mControl = MediaControlAdapter.live(mVideoView, mLiveStartPosition, mLiveFinishTime == null ? 0L : mLiveFinishTime);
    }

    mControllerView.setOnControllerShowListener(this);
    mControllerView.setMediaPlayerControl(mControl);

    // Saved track, otherwise the default track from the list, otherwise the default track itself
    final AudioTrack activeTrack = Observable.just(mAudioTrack).filter(t -> Utils.nonNull(t))
        .switchIfEmpty(Observable.just(mAudioTracks).filter(tracks -> Utils.nonNull(tracks))
            .flatMap(Observable::from).filter(track -> Utils.equalsObjects(track, AudioTrack.getDefault())))
        .defaultIfEmpty(AudioTrack.getDefault()).toBlocking().first();
    // mAudioTracks may still be null here and is passed on as is.
    mControllerView.setAudioTracks(mAudioTracks, activeTrack);
    mControllerView.setTrackChangeListener(this::selectAudioTrack);

    return root;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Asks for window insets to be dispatched again to the freshly inflated view.
    ViewCompat.requestApplyInsets(view);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("video_url", mUrl);
    if (mLiveStartPosition != null) {
      outState.putSerializable("live_start_time", mLiveStartPosition);
    }
    if (mLiveFinishTime != null) {
      outState.putSerializable("live_finish_time", mLiveFinishTime);
    }
    if (mAudioTrack != null) {
      outState.putSerializable(EXTRA_TRACK, mAudioTrack);
    }
    if (mAudioTracks != null) {
      // Copied into an ArrayList so that a Serializable list is stored whatever list type the
      // field holds.
      outState.putSerializable("audio_tracks", new ArrayList<>(mAudioTracks));
    }
    // mControl is null after onDestroyView, so position and play state are saved only while the
    // view exists. Restored, they become mTargetPosition and mTargetPlaying for onPrepared.
    if (mControl != null) {
      outState.putSerializable("target_time", (long) mControl.getCurrentPosition());
      outState.putBoolean(EXTRA_IS_PLAYING, mControl.isPlaying());
    }
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // openVideo uses mControl and mControllerView, which are set in onCreateView; that runs before
    // this callback.
    openVideo();
  }

  private void openVideo() {
    mControllerView.showSpinner();

    // Detaches the info listener from the previous player so its buffering events no longer toggle
    // the spinner. onPrepared attaches it to whichever player prepares next.
    if (mMediaPlayer != null) {
      mMediaPlayer.setOnInfoListener(null);
      mMediaPlayer = null;
    }

    // The URL is chosen per audio track, so a track change means loading a new stream.
    final String url = PlayerUtils.getLocalizedUrl(mUrl, mAudioTrack);
    mControl.setVideoUrl(url);
    mControl.start();
  }

  @Override
  public void onStart() {
    super.onStart();
    getActivity().getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(mOnSystemUiVisibilityHelper);
  }

  @Override
  public void onStop() {
    getActivity().getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
    super.onStop();
  }

  @Override
  public void onDestroyView() {
    if (mMediaPlayer != null) {
      mMediaPlayer.setOnInfoListener(null);
      mMediaPlayer = null;
    }

    // Clearing listeners stops callbacks from reaching this fragment after its views are unbound.
    mVideoView.setOnPreparedListener(null);
    mVideoView.setOnCompletionListener(null);
    mVideoView.setOnErrorListener(null);

    mControllerView.onActivityDestroy();
    mControllerView.setOnControllerShowListener(null);
    mControllerView.setMediaPlayerControl(null);

    // Nulling mControl makes onSaveInstanceState skip position saving once the view is gone.
    mControl = null;

    ButterKnife.unbind(this);
    super.onDestroyView();
  }

  @Override
  public void onDestroy() {
    EventBus.unregister(this);
    super.onDestroy();
  }

  @Override
  public void onResume() {
    super.onResume();
    mControllerView.onActivityResume();
    mVideoView.requestLayout();
  }

  @Override
  public void onPause() {
    // Pauses first, then records the position, so resuming or recreation seeks back to where the
    // user left off.
    mControl.pause();
    savePosition();

    mControllerView.onActivityPause();
    super.onPause();
  }

  @Override
  public void onShow() {
    Activity activity = getActivity();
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

  @Override
  public void onCompletion(MediaPlayer mp) {
    mControllerView.show();
  }

  /**
   * Returning true marks the error as handled, so VideoView does not show its own error dialog.
   */
  @Override
  public boolean onError(MediaPlayer mp, int what, int extra) {
    mControllerView.hideSpinner();
    mControllerView.show();

    final AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.LightDialog);
    builder.setMessage(R.string.cant_play_video);
    builder.setCancelable(true);
    builder.setPositiveButton(R.string.ok, (dialog, which) -> dialog.cancel());
    // Both the OK button and a back-press cancel the dialog, and cancelling closes the activity.
    builder.setOnCancelListener(dialog -> getActivity().finish());
    builder.show();

    return true;
  }

  @Override
  public void onPrepared(MediaPlayer mediaPlayer) {
    mControllerView.hideSpinner();

    // A new MediaPlayer can arrive after a URL change, so the info listener is moved from the old
    // player to the new one.
    if (mMediaPlayer != mediaPlayer) {
      if (mMediaPlayer != null) {
        mMediaPlayer.setOnInfoListener(null);
      }
      mMediaPlayer = mediaPlayer;
      mMediaPlayer.setOnInfoListener(this);
    }

    // The seek target is consumed once. For example, a saved 90000 seeks to 90 s, and a later
    // prepare without a new target starts at the default position.
    if (mTargetPosition != null) {
      mControl.seekTo(mTargetPosition.intValue());
      mTargetPosition = null;
    }

    // A restored false pauses after the seek, true resumes playback, and no saved state starts
    // playback.
    if (mTargetPlaying != null) {
      if (mTargetPlaying) {
        mControl.start();
      } else {
        mControl.pause();
      }
      mTargetPlaying = null;
    } else {
      mControl.start();
    }
  }

  @Override
  public boolean onInfo(MediaPlayer mp, int what, int extra) {
    // The spinner follows buffering start and end. Returning false leaves these events unconsumed.
    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
      mControllerView.showSpinner();
    } else if (MediaPlayer.MEDIA_INFO_BUFFERING_END == what) {
      mControllerView.hideSpinner();
    }
    return false;
  }

  /**
   * A position of 0 or less, for example before playback has begun, keeps any earlier target
   * instead of overwriting it.
   */
  private void savePosition() {
    int pos = mControl.getCurrentPosition();
    if (pos > 0) {
      mTargetPosition = (long) pos;
    }
  }

  /**
   * Reopens the stream only when the chosen track differs from the current one. A pending target
   * position is kept; otherwise the current position, for example 45000, becomes the target, and
   * onPrepared seeks the new stream to it.
   */
  final void selectAudioTrack(AudioTrack audioTrack) {
    if (!Utils.equalsObjects(audioTrack, mAudioTrack)) {
      mAudioTrack = audioTrack;
      if (mTargetPosition == null) {
        mTargetPosition = (long) mControl.getCurrentPosition();
      }
      openVideo();
    }
  }
}
