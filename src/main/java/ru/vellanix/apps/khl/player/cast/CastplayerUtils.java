/*
 * Converts between the app's Video objects and Cast MediaInfo and maps receiver states to
 * Castplayer's constants. buildMediaInfo writes an application marker into the custom data, and
 * getVideoFromMediaInfo reads back only media carrying that marker. Both use the same three
 * content-type strings, so a video survives the round trip with its type intact. getPlaybackState
 * turns MediaStatus player states and idle reasons into the PLAYBACK_STATE_* values that
 * Castplayer.updateState dispatches on.
 */
package ru.vellanix.apps.khl.player.cast;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ru.vellanix.apps.khl.player.model.entities.DashVideo;
import ru.vellanix.apps.khl.player.model.entities.HlsVideo;
import ru.vellanix.apps.khl.player.model.entities.Mp4Video;
import ru.vellanix.apps.khl.player.model.entities.Video;
import ru.vellanix.apps.khl.utils.Impossibru;
import ru.vellanix.apps.khl.utils.Utils;

final class CastplayerUtils {

    private CastplayerUtils() {
        // No instances: every member is static.
        throw new Impossibru();
    }

    /**
     * The marker value that isCastPlayerApp compares exactly against the "application" key.
     */
    private static final String APPLICATION_VALUE = "Castplayer.Android";
    private static final String APPLICATION_KEY = "application";

    static MediaInfo buildMediaInfo(Video video, CustomDataInjector customDataInjector) {
        // Title, subtitle and image are added only when non-empty, so getVideoFromMediaInfo can
        // return null for the missing ones.
        final MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        if (!TextUtils.isEmpty(video.getTitle())) {
            movieMetadata.putString(MediaMetadata.KEY_TITLE, video.getTitle());
        }
        if (!TextUtils.isEmpty(video.getSubtitle())) {
            movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, video.getSubtitle());
        }
        if (!TextUtils.isEmpty(video.getImageUrl())) {
            final Uri uri = Uri.parse(video.getImageUrl());
            movieMetadata.addImage(new WebImage(uri));
        }
        String contentType;
        // Each supported video type maps to one content type, which getVideoFromMediaInfo maps
        // back; any other type is rejected.
        switch (video.getVideoType()) {
            case HLS: {
                contentType = "application/x-mpegURL";
                break;
            }
            case MP4: {
                contentType = "video/mp4";
                break;
            }
            case DASH: {
                contentType = "application/dash+xml";
                break;
            }
            default: {
                throw new IllegalStateException("Unsupported type: 16843169");
            }
        }
        JSONObject customData = new JSONObject();
        // The injector runs before the marker is written, so the marker overwrites any
        // "application" value it sets.
        if (customDataInjector != null) {
            customDataInjector.injectCustomData(customData, video);
        }
        try {
            customData.put(APPLICATION_KEY, APPLICATION_VALUE);
        } catch (JSONException e) {
            // The checked JSON failure is rethrown unchecked, so callers of buildMediaInfo need no
            // handler.
            throw new RuntimeException(e);
        }
        // The content id is the video URL, which getVideoFromMediaInfo reads back as the URL; the
        // stream type is always buffered, so Castplayer detects live streams only through their
        // missing duration.
        return new MediaInfo.Builder(video.getUrl())
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType(contentType)
                .setCustomData(customData)
                .setMetadata(movieMetadata)
                .build();
    }

    /**
     * @return null, если это была не наша сессия
     */
    static Video getVideoFromMediaInfo(MediaInfo mediaInfo) {
        MediaMetadata mediaMetadata = mediaInfo.getMetadata();
        // Media this app did not tag returns null before its metadata is read.
        if (!isCastPlayerApp(mediaInfo)) {
            return null;
        }
        String title = null;
        String subtitle = null;
        String imageUrl = null;
        if (mediaMetadata != null) {
            title = mediaMetadata.getString(MediaMetadata.KEY_TITLE);
            subtitle = mediaMetadata.getString(MediaMetadata.KEY_SUBTITLE);
            Uri uri = null;
            List<WebImage> images = mediaMetadata.getImages();
            // Only the first image is kept, mirroring the single image buildMediaInfo adds.
            if (!images.isEmpty()) {
                uri = images.get(0).getUrl();
            }
            if (uri != null) {
                imageUrl = uri.toString();
            }
        }
        String url = mediaInfo.getContentId();
        final String contentType = mediaInfo.getContentType();
        // Content types are compared without regard to case.
        if ("application/x-mpegURL".equalsIgnoreCase(contentType)) {
            return new HlsVideo(url, title, subtitle, imageUrl);
        } else if ("video/mp4".equalsIgnoreCase(contentType)) {
            return new Mp4Video(url, title, subtitle, imageUrl);
        } else if ("application/dash+xml".equalsIgnoreCase(contentType)) {
            return new DashVideo(url, title, subtitle, imageUrl);
        } else {
            throw new Impossibru();
        }
    }

    private static boolean isCastPlayerApp(MediaInfo mediaInfo) {
        // Missing custom data, a missing key or a failed read all count as not this app's media.
        final JSONObject customData = mediaInfo.getCustomData();
        if (customData != null) {
            if (customData.has(APPLICATION_KEY)) {
                try {
                    return APPLICATION_VALUE.equals(customData.getString(APPLICATION_KEY));
                } catch (JSONException ignore) {
                    // Ignore.
                }
            }
        }
        return false;
    }

    static int getPlaybackState(RemoteMediaClient remoteMediaClient) {
        // BUFFERING and LOADING both count as buffering. IDLE is split by idle reason: FINISHED
        // becomes ended, ERROR becomes error, and any other reason becomes idle. Unknown player
        // states also become idle.
        final int mediaStatus = remoteMediaClient.getPlayerState();
        switch (mediaStatus) {
            case MediaStatus.PLAYER_STATE_BUFFERING:
            case MediaStatus.PLAYER_STATE_LOADING:
                return Castplayer.PLAYBACK_STATE_BUFFERING;
            case MediaStatus.PLAYER_STATE_PAUSED:
                return Castplayer.PLAYBACK_STATE_PAUSED;
            case MediaStatus.PLAYER_STATE_PLAYING:
                return Castplayer.PLAYBACK_STATE_PLAYING;
            case MediaStatus.PLAYER_STATE_IDLE: {
                int idleReason = remoteMediaClient.getIdleReason();
                if (idleReason == MediaStatus.IDLE_REASON_FINISHED) {
                    return Castplayer.PLAYBACK_STATE_ENDED;
                } else if (idleReason == MediaStatus.IDLE_REASON_ERROR) {
                    return Castplayer.PLAYBACK_STATE_ERROR;
                }
                break;
            }
            default: return Castplayer.PLAYBACK_STATE_IDLE;
        }
        return Castplayer.PLAYBACK_STATE_IDLE;
    }

    static void logState(int currentState) {
        // Debug helper that prints a readable name for a state and throws for values outside the
        // six constants.
        String stateMessage;
        switch (currentState) {
            case Castplayer.PLAYBACK_STATE_ERROR: {
                stateMessage = "error";
                break;
            }
            case Castplayer.PLAYBACK_STATE_BUFFERING: {
                stateMessage = "buffering";
                break;
            }
            case Castplayer.PLAYBACK_STATE_ENDED: {
                stateMessage = "ended";
                break;
            }
            case Castplayer.PLAYBACK_STATE_PAUSED: {
                stateMessage = "paused";
                break;
            }
            case Castplayer.PLAYBACK_STATE_PLAYING: {
                stateMessage = "playing";
                break;
            }
            case Castplayer.PLAYBACK_STATE_IDLE: {
                stateMessage = "idle";
                break;
            }
            default:
                throw new Impossibru();
        }
        Log.d(Utils.tag(Castplayer.class), "currentState: " + stateMessage);
    }
}
