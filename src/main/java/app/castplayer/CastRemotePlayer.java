/*
 * Adapts a Cast RemoteMediaClient to the VideoPlayerControl interface, so the app's player
 * controls drive playback on a cast receiver. The session listener follows session start, resume
 * and end, and hands the current client to setRemoteClient, which moves the status callback and
 * progress listener onto it. Each status change is turned into a local state code by
 * MediaInfoMapper.toPlayerState, and the state handlers then fire the registered listeners.
 * setDataSource goes through beginLoad, which resets state, attaches to the session and loads the
 * item, or defers the load until a client appears. start and seekTo calls made before the item is
 * prepared are stored in playWhenReady and pendingSeek, and are applied on the first playing
 * state.
 */
package app.castplayer;

import android.view.Surface;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import app.castsession.PlaybackUpdateListener;
import app.castsession.SessionEventAdapter;

import player.VideoPlayerControl;

import ru.vellanix.apps.khl.player.listeners.AdListener;
import ru.vellanix.apps.khl.player.listeners.OnBufferingListener;
import ru.vellanix.apps.khl.player.listeners.OnCompletionListener;
import ru.vellanix.apps.khl.player.listeners.OnErrorListener;
import ru.vellanix.apps.khl.player.listeners.OnPlayPauseListener;
import ru.vellanix.apps.khl.player.listeners.OnPreparedListener;
import ru.vellanix.apps.khl.player.listeners.VideoListener;

import ru.vellanix.apps.khl.player.model.entities.Video;

import ru.vellanix.apps.khl.utils.AssertionFailure;

public final class CastRemotePlayer implements VideoPlayerControl {

	/**
	 * Stores each reported position and raises the running maximum; setRemoteClient registers it
	 * at a 1000 ms interval.
	 */
	private final RemoteMediaClient.ProgressListener statusListener = this::onRemoteProgress;
	/**
	 * Re-reads the remote player state on every status change the client reports.
	 */
	private final RemoteMediaClient.Callback statusCallback = new PlaybackUpdateListener() {
		@Override
		public void onStatusChanged() {
			updatePlaybackState();
		}
	};
	/**
	 * Keeps remoteClient tied to the current Cast session: a started or resumed session supplies
	 * its client, while ending, a failed start or an ended session clear it.
	 */
	private final SessionManagerListener sessionListener = new SessionEventAdapter() {

		@Override
		public void onSessionStartFailed(Session session, int error) {
			notifyStartFailed((CastSession) session, error);
		}

		@Override
		public void onSessionStarted(Session session, String sessionId) {
			notifyStarted((CastSession) session, sessionId);
		}

		@Override
		public void onSessionEnded(Session session, int error) {
			notifyEnded((CastSession) session, error);
		}

		@Override
		public void onSessionResumed(Session session, boolean wasSuspended) {
			notifyResumed((CastSession) session, wasSuspended);
		}

		@Override
		public void notifyEnding(CastSession castController) {
			setRemoteClient(null);
		}

		public void notifyStartFailed(CastSession castController, int error) {
			setRemoteClient(null);
		}

		public void notifyResumed(CastSession castController, boolean wasSuspended) {
			setRemoteClient(castController.getRemoteMediaClient());
		}

		public void notifyStarted(CastSession castController, String sessionId) {
			setRemoteClient(castController.getRemoteMediaClient());
		}

		public void notifyEnded(CastSession castController, int error) {
			setRemoteClient(null);
		}
	};

	private final CastContext castContext;

	private final MetadataWriter metadataWriter;

	/**
	 * Client of the current session, or null when there is none; it is changed only through
	 * setRemoteClient, so the callbacks are registered on exactly one client at a time.
	 */
	private RemoteMediaClient remoteClient;

	/**
	 * Item last passed to beginLoad; it is cleared only in release.
	 */
	private MediaInfo mediaInfo;

	private OnCompletionListener completionListener;

	private OnErrorListener errorListener;

	private OnPreparedListener progressListener;

	private OnBufferingListener playbackControls;

	private OnPlayPauseListener viewListener;

	/**
	 * Set from beginLoad until the load result arrives; while set, updatePlaybackState ignores
	 * status, so states left over from the previous item fire no listeners.
	 */
	private boolean ignoreStatus;

	// 1 idle, 2 buffering, 3 playing, 4 paused, 5 completed, 6 error
	private int playerState = 1;

	/**
	 * Last position from the progress listener, or -1; getCurrentPosition falls back to it when
	 * there is no client.
	 */
	private long positionMs = -1;

	/**
	 * Highest valid position seen, or -1; getDuration uses it when the receiver reports no
	 * duration.
	 */
	private long maxPositionMs = -1;

	/**
	 * Becomes true on the first playing state after a load. Until then, pause, seekTo and start
	 * only record the request and do not reach the client.
	 */
	private boolean prepared;

	/**
	 * Records a start() made before preparation; handlePlayingState reads it and clears it.
	 */
	private boolean playWhenReady;

	/**
	 * Seek requested before preparation, or -1; getCurrentPosition reports it until it is applied.
	 */
	private long pendingSeek = -1;

	/**
	 * Target of the latest seek still in flight; getCurrentPosition reports it instead of the
	 * approximate remote position.
	 */
	private long seekTarget = -1;

	/**
	 * Number of seeks in flight. seekTarget is cleared only when this returns to zero, so
	 * overlapping seeks keep reporting the newest target.
	 */
	private int seekCount = 0;

	/**
	 * Set when a load is requested with no client; setRemoteClient replays the load once a client
	 * arrives.
	 */
	private boolean loadPending;

	public CastRemotePlayer(CastContext castContext, MetadataWriter metadataWriter) {
		this.castContext = castContext;
		this.metadataWriter = metadataWriter;
	}

	/**
	 * True when no local item exists but the remote client already holds an item that
	 * MediaInfoMapper recognises as loaded by this player.
	 */
	private boolean shouldLoadRemoteMedia() {
		return currentMediaSource() != null && mediaInfo == null;
	}

	private void onRemoteProgress(long position, long duration) {
		positionMs = position;
		updateMaxPosition(position);
	}

	/**
	 * Runs whatever the seek result is; the count never goes below zero.
	 */
	private void onSeekCompleted(RemoteMediaClient.MediaChannelResult result) {
		seekCount = Math.max(0, seekCount - 1);
		if (seekCount == 0) {
			seekTarget = -1;
		}
	}

	/**
	 * Status handling is re-enabled whether the load succeeded or failed, and the state is then
	 * read once.
	 */
	private void onLoadCompleted(RemoteMediaClient.MediaChannelResult result) {
		ignoreStatus = false;
		updatePlaybackState();
	}

	private void updateMaxPosition(long position) {
		// Skips -1 and any value at or above Integer.MAX_VALUE, such as the end-of-stream seek
		// used for streams of unknown duration.
		if (position != -1 && position < Integer.MAX_VALUE) {
			if (maxPositionMs == -1 || position > maxPositionMs) {
				maxPositionMs = position;
			}
		}
	}

	/**
	 * Buffering after preparation is reported to the buffering listener as buffering start.
	 */
	private void handleBufferingState(int oldState) {
		if (prepared) {
			firePause();
		}
	}

	/**
	 * Acts only when coming from playing or buffering. Coming from buffering, it first reports
	 * buffering end and then tells the view it paused.
	 */
	private void handlePausedState(int oldState) {
		if (prepared && (oldState == 3 || oldState == 2)) {
			if (oldState == 2) {
				firePlay();
			}
			pauseView();
		}
	}

	/**
	 * The first playing state after a load marks the item prepared and pauses the receiver unless
	 * start was requested. It then applies a pending seek, or seeks to the end when the duration
	 * is unknown, and fires onPrepared. Example: seekTo(30000) before preparation sets pendingSeek
	 * to 30000, and here seekTo(30000) goes to the client. The view is told to resume only if
	 * start was requested. Later playing states report buffering end when they come from
	 * buffering.
	 */
	private void handlePlayingState(int oldState) {
		if (!prepared) {
			prepared = true;
			long remoteDuration = getRemoteDuration();
			// Copied into a local because the field is cleared just below but is still needed for
			// the early return.
			boolean playWhenReady = this.playWhenReady;
			if (!playWhenReady) {
				remoteClient.pause();
			}
			this.playWhenReady = false;
			if (pendingSeek != -1) {
				seekTo((int) pendingSeek);
				pendingSeek = -1;
			} else if (remoteDuration == -1) {
				// Unknown duration, so seek to the end of the stream
				seekTo(Integer.MAX_VALUE);
			}
			fireProgress();
			if (!playWhenReady) {
				return;
			}
		} else {
			if (oldState == 2) {
				firePlay();
			}
		}
		resumeView();
	}

	/**
	 * The target is recorded before the request is sent, so getCurrentPosition reports it at once.
	 */
	private void requestSeek(RemoteMediaClient client, long position) {
		seekTarget = position;
		seekCount += 1;
		client.seek(position).setResultCallback(this::onSeekCompleted);
	}

	/**
	 * Always loads with autoplay; if start was not requested, handlePlayingState pauses playback
	 * afterwards.
	 */
	private void loadMedia(MediaInfo item) {
		if (remoteClient != null) {
			MediaLoadOptions loadOptions = new MediaLoadOptions.Builder()
					.setAutoplay(true)
					.build();
			remoteClient.load(item, loadOptions).setResultCallback(this::onLoadCompleted);
		} else {
			loadPending = true;
		}
	}

	/**
	 * The order matters. ignoreStatus is set before attachToSession, so the state sync inside
	 * setRemoteClient is skipped. resetState clears loadPending, so attaching cannot replay a
	 * stale load before loadMedia runs.
	 */
	private void beginLoad(MediaInfo item) {
		mediaInfo = item;
		ignoreStatus = true;
		resetState();
		attachToSession();
		loadMedia(item);
	}

	/**
	 * Does nothing for the same client; otherwise it moves both listeners from the old client to
	 * the new one. An item this player loaded earlier and still present on the receiver is treated
	 * as prepared, so the controls act on it right away.
	 */
	private void setRemoteClient(RemoteMediaClient client) {
		if (remoteClient == client) {
			return;
		}
		if (remoteClient != null) {
			remoteClient.unregisterCallback(statusCallback);
			remoteClient.removeProgressListener(statusListener);
		}
		remoteClient = client;
		if (client != null) {
			client.registerCallback(statusCallback);
			client.addProgressListener(statusListener, 1000);
			if (shouldLoadRemoteMedia()) {
				prepared = true;
			}
			updatePlaybackState();
			if (loadPending) {
				loadPending = false;
				loadMedia(mediaInfo);
			}
		}
	}

	/**
	 * Skipped when there is no client or a load is in flight. Only real transitions fire
	 * listeners. Idle and error clear prepared, so the next playing state is handled as a new
	 * preparation.
	 */
	private void updatePlaybackState() {
		RemoteMediaClient client = this.remoteClient;
		if (client == null || ignoreStatus) {
			return;
		}
		int newState = MediaInfoMapper.toPlayerState(client);
		int oldState = playerState;
		if (oldState != newState) {
			playerState = newState;
			switch (newState) {
				case 1: {
					prepared = false;
					break;
				}
				case 2: {
					handleBufferingState(oldState);
					break;
				}
				case 3: {
					handlePlayingState(oldState);
					break;
				}
				case 4: {
					handlePausedState(oldState);
					break;
				}
				case 5: {
					fireCompletion();
					break;
				}
				case 6: {
					prepared = false;
					fireError(new PlaybackException());
					break;
				}
				default: {
					throw new AssertionFailure();
				}
			}
		}
	}

	/**
	 * Reports buffering end to the buffering listener.
	 */
	private void firePlay() {
		if (playbackControls != null) {
			playbackControls.onBufferingEnd();
		}
	}

	/**
	 * Reports buffering start to the buffering listener.
	 */
	private void firePause() {
		if (playbackControls != null) {
			playbackControls.onBufferingStart();
		}
	}

	private void fireCompletion() {
		if (completionListener != null) {
			completionListener.onCompletion();
		}
	}

	private void fireError(Exception error) {
		if (errorListener != null) {
			errorListener.onError(error);
		}
	}

	private void pauseView() {
		if (viewListener != null) {
			viewListener.onPause();
		}
	}

	private void resumeView() {
		if (viewListener != null) {
			viewListener.onPlay();
		}
	}

	/**
	 * Notifies the prepared listener.
	 */
	private void fireProgress() {
		if (progressListener != null) {
			progressListener.onPrepared();
		}
	}

	/**
	 * Resets per-item playback state; ignoreStatus, mediaInfo and the listeners are left
	 * unchanged.
	 */
	private void resetState() {
		prepared = false;
		loadPending = false;
		playWhenReady = false;
		pendingSeek = -1;
		seekTarget = -1;
		seekCount = 0;
		playerState = 1;
		positionMs = -1;
		maxPositionMs = -1;
	}

	/**
	 * Stream duration of the receiver's current item, or -1 when there is no client or no media
	 * info.
	 */
	private long getRemoteDuration() {
		if (remoteClient != null) {
			MediaInfo info = remoteClient.getMediaInfo();
			if (info != null) {
				long duration = info.getStreamDuration();
				return duration != -1 ? duration : -1;
			}
			return info == null ? -1 : (int) info.getStreamDuration();
		}
		return -1;
	}

	/**
	 * Runs only while no client is held. It registers the session listener and adopts the client
	 * of the current session, if any.
	 */
	public void attachToSession() {
		if (remoteClient == null) {
			SessionManager stateStore = castContext.getSessionManager();
			stateStore.addSessionManagerListener(sessionListener, CastSession.class);
			CastSession currentSession = stateStore.getCurrentCastSession();
			RemoteMediaClient client = currentSession == null ? null : currentSession.getRemoteMediaClient();
			setRemoteClient(client);
		}
	}

	@Override
	public void setPlayerListener(VideoListener listener) {
		// Ignore
	}

	@Override
	public void setPlayPauseListener(OnPlayPauseListener viewListener) {
		this.viewListener = viewListener;
	}

	@Override
	public void setDataSource(Video source, String mimeType) {
		MediaInfo mediaInfo = MediaInfoMapper.toMediaInfo(source, metadataWriter);
		beginLoad(mediaInfo);
	}

	@Override
	public boolean canPause() {
		return remoteClient != null;
	}

	@Override
	public boolean canSeekBackward() {
		return remoteClient != null && getDuration() != -1;
	}

	@Override
	public boolean canSeekForward() {
		return remoteClient != null && getDuration() != -1;
	}

	@Override
	public int getAudioSessionId() {
		return 0;
	}

	@Override
	public int getBufferPercentage() {
		return 0;
	}

	/**
	 * Priority order: pending seek, then the in-flight seek target, then the remote approximate
	 * position, then the last progress value. Values at or above Integer.MAX_VALUE, such as the
	 * end seek, come back as -1.
	 */
	@Override
	public int getCurrentPosition() {
		long position = -1;
		if (pendingSeek != -1) {
			position = pendingSeek;
		} else {
			if (seekTarget != -1) {
				position = seekTarget;
			} else {
				if (remoteClient != null) {
					position = remoteClient.getApproximateStreamPosition();
				} else {
					position = positionMs;
				}
			}
		}
		return position >= Integer.MAX_VALUE ? -1 : (int) position;
	}

	/**
	 * Without a remote duration, the reported duration grows with the furthest position seen.
	 * Example: positions 5000 and then 12000 give 12000.
	 */
	@Override
	public int getDuration() {
		long remoteDuration = getRemoteDuration();
		if (remoteDuration != -1) {
			return (int) remoteDuration;
		} else {
			updateMaxPosition(getCurrentPosition());
			return maxPositionMs != -1 ? (int) maxPositionMs : -1;
		}
	}

	/**
	 * Buffering counts as playing.
	 */
	@Override
	public boolean isPlaying() {
		return playerState == 3 || playerState == 2;
	}

	/**
	 * Clearing playWhenReady makes an item that is not yet prepared stay paused when it first
	 * plays.
	 */
	@Override
	public void pause() {
		playWhenReady = false;
		RemoteMediaClient client = remoteClient;
		if (client != null && prepared) {
			client.pause();
		}
	}

	/**
	 * A completed item is reloaded first. beginLoad clears prepared, so the recursive call stores
	 * the position as pendingSeek. Before preparation, positions of zero or less are dropped.
	 */
	@Override
	public void seekTo(int position) {
		RemoteMediaClient client = remoteClient;
		if (client != null && prepared) {
			if (playerState == 5) {
				beginLoad(client.getMediaInfo());
				seekTo(position); // Seek again now that a new load was started
			} else {
				pendingSeek = -1;
				requestSeek(client, position);
			}
		} else {
			if (position > 0) {
				pendingSeek = position;
			}
		}
	}

	/**
	 * A completed item is reloaded first; the recursive call then sets playWhenReady, so the
	 * reloaded item plays.
	 */
	@Override
	public void start() {
		RemoteMediaClient client = remoteClient;
		if (client != null && prepared) {
			if (playerState == 5) {
				beginLoad(client.getMediaInfo());
				start(); // Start again now that a new load was started
			} else {
				client.play();
			}
		} else {
			playWhenReady = true;
		}
	}

	@Override
	public void setErrorListener(OnErrorListener bufferingListener) {
		this.errorListener = bufferingListener;
	}

	@Override
	public void setBufferingListener(OnBufferingListener completionListener) {
		this.playbackControls = completionListener;
	}

	@Override
	public void setPreparedListener(OnPreparedListener seekListener) {
		this.progressListener = seekListener;
	}

	@Override
	public void setAdPlaybackListener(AdListener stateListener) {
		// ignore
	}

	@Override
	public void setCompletionListener(OnCompletionListener sizeListener) {
		this.completionListener = sizeListener;
	}

	@Override
	public void setSurface(Surface surface) {
	}

	/**
	 * Any item without a known stream duration is treated as live.
	 */
	@Override
	public boolean isLive() {
		return getRemoteDuration() == -1;
	}

	/**
	 * Unregisters the session listener, detaches the client, and clears the item and its state.
	 * ignoreStatus is reset so a later attach reports states again.
	 */
	@Override
	public void release(boolean isLooping) {
		SessionManager stateStore = castContext.getSessionManager();
		stateStore.removeSessionManagerListener(sessionListener, CastSession.class);
		setRemoteClient(null);
		ignoreStatus = false;
		mediaInfo = null;
		resetState();
	}

	/**
	 * Prefers the locally loaded item and falls back to the receiver's item. It returns null when
	 * neither exists or the item lacks this player's tag.
	 */
	public Video currentMediaSource() {
		MediaInfo info = mediaInfo;
		info = info != null ? info : (remoteClient == null ? null : remoteClient.getMediaInfo());
		return info != null ? MediaInfoMapper.toMediaSource(info) : null;
	}
}
