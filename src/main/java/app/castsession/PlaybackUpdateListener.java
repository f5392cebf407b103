package app.castsession;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

/**
 * Media client callback that reports a status, metadata or queue update as one status change.
 */
public abstract class PlaybackUpdateListener extends RemoteMediaClient.Callback {

	/**
	 * Does nothing by default; override it to handle all three kinds of update in one place.
	 */
	public void onStatusChanged() {
	}

	@Override
	public void onStatusUpdated() {
		onStatusChanged();
	}

	@Override
	public void onMetadataUpdated() {
		onStatusChanged();
	}

	@Override
	public void onQueueStatusUpdated() {
		onStatusChanged();
	}
}
