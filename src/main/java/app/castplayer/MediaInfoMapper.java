/*
 * Converts between the app's Video items and Cast MediaInfo, and maps receiver player states to
 * the local codes 1 to 6 that CastRemotePlayer switches on. toMediaInfo marks each item's custom
 * data with an "application" tag. toMediaSource rebuilds only items that carry that tag, so media
 * loaded by another sender yields null.
 */
package app.castplayer;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.gms.cast.MediaMetadata;

import ru.vellanix.apps.khl.utils.AssertionFailure;

import ru.vellanix.apps.khl.player.model.entities.DashVideo;
import ru.vellanix.apps.khl.player.model.entities.HlsVideo;
import ru.vellanix.apps.khl.player.model.entities.Video;
import ru.vellanix.apps.khl.player.model.entities.Mp4Video;

import com.google.android.gms.common.images.WebImage;

abstract class MediaInfoMapper {

	/**
	 * Empty title, subtitle or image URL is left out of the metadata. The video type picks the
	 * content type, and an unknown type throws. The writer runs before the tag is set, so an
	 * "application" key written by it is overwritten.
	 */
	static MediaInfo toMediaInfo(Video mediaSource, MetadataWriter metadataWriter) {
		MediaMetadata movieMetadata = new MediaMetadata(1);
		if (!TextUtils.isEmpty(mediaSource.getTitle())) {
			movieMetadata.putString("com.google.android.gms.cast.metadata.TITLE", mediaSource.getTitle());
		}
		if (!TextUtils.isEmpty(mediaSource.getSubtitle())) {
			movieMetadata.putString("com.google.android.gms.cast.metadata.SUBTITLE", mediaSource.getSubtitle());
		}
		if (!TextUtils.isEmpty(mediaSource.getImageUrl())) {
			Uri uri = Uri.parse(mediaSource.getImageUrl());
			WebImage image = new WebImage(uri);
			movieMetadata.addImage(image);
		}
		String mimeType;
		switch (mediaSource.getVideoType()) {
			case HLS: {
				mimeType = "application/x-mpegURL";
				break;
			}
			case MP4: {
				mimeType = "video/mp4";
				break;
			}
			case DASH: {
				mimeType = "application/dash+xml";
				break;
			}
			default: {
				throw new IllegalStateException("Unsupported type: 16843169");
			}
		}
		JSONObject customData = new JSONObject();
		if (metadataWriter != null) {
			metadataWriter.writeMetadata(customData, mediaSource);
		}
		try {
			customData.put("application", "Castplayer.Android");
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		// The content URL is the content id, and the stream type is buffered for all three
		// formats.
		return new MediaInfo.Builder(mediaSource.getUrl())
				.setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
				.setContentType(mimeType)
				.setCustomData(customData)
				.setMetadata(movieMetadata)
				.build();
	}

	// Local states: 1 idle, 2 buffering, 3 playing, 4 paused, 5 completed, 6 error
	static int toPlayerState(RemoteMediaClient mediaClient) {
		// Loading counts as buffering. Idle is split by reason: finished gives 5, error gives 6,
		// and any other reason gives 1. Unknown player states also give 1.
		int state = mediaClient.getPlayerState();
		switch (state) {
			case MediaStatus.PLAYER_STATE_PLAYING: {
				return 3;
			}
			case MediaStatus.PLAYER_STATE_PAUSED: {
				return 4;
			}
			case MediaStatus.PLAYER_STATE_BUFFERING:
			case MediaStatus.PLAYER_STATE_LOADING: {
				return 2;
			}
			case MediaStatus.PLAYER_STATE_IDLE: {
				int reason = mediaClient.getIdleReason();
				switch (reason) {
					case MediaStatus.IDLE_REASON_FINISHED: {
						return 5;
					}
					case MediaStatus.IDLE_REASON_ERROR: {
						return 6;
					}
					default: {
						return 1;
					}
				}
			}
			default: {
				return 1;
			}
		}
	}

	/**
	 * Rebuilds a Video from a tagged MediaInfo, using only the first image. Content types match
	 * case-insensitively, and an unrecognised type throws AssertionFailure.
	 */
	static Video toMediaSource(MediaInfo mediaInfo) {
		MediaMetadata meta = mediaInfo.getMetadata();
		if (!hasCastplayerTag(mediaInfo)) {
			return null;
		}
		String title = null;
		String subtitle = null;
		String artUri = null;
		if (meta != null) {
			title = meta.getString("com.google.android.gms.cast.metadata.TITLE");
			subtitle = meta.getString("com.google.android.gms.cast.metadata.SUBTITLE");
			List<WebImage> images = meta.getImages();
			Uri uri = images.isEmpty() ? null : images.get(0).getUrl();
			artUri = uri == null ? null : uri.toString();
		}
		String contentUrl = mediaInfo.getContentId();
		String mimeType = mediaInfo.getContentType();
		if ("application/x-mpegURL".equalsIgnoreCase(mimeType)) {
			return new HlsVideo(contentUrl, title, subtitle, artUri);
		} else if ("video/mp4".equalsIgnoreCase(mimeType)) {
			return new Mp4Video(contentUrl, title, subtitle, artUri);
		} else if ("application/dash+xml".equalsIgnoreCase(mimeType)) {
			return new DashVideo(contentUrl, title, subtitle, artUri);
		} else {
			throw new AssertionFailure();
		}
	}

	/**
	 * False when custom data is missing, has no "application" key, or reading the key throws.
	 */
	private static boolean hasCastplayerTag(MediaInfo mediaInfo) {
		JSONObject data = mediaInfo.getCustomData();
		if (data != null) {
			if (data.has("application")) {
				try {
					String application = data.getString("application");
					return "Castplayer.Android".equals(application);
				} catch (JSONException ignore) {
				}
			}
		}
		return false;
	}
}
