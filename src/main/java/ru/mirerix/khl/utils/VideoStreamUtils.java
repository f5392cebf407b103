package ru.mirerix.khl.utils;

import android.app.Activity;
import android.content.Intent;

import ru.mirerix.khl.activities.VideoPlayerActivity;

/**
 * Opens a video stream in the app's player.
 */
public class VideoStreamUtils {

    public static void startStreamActivity(Activity activity, String streamUrl) {
        Intent intent = new Intent(activity, VideoPlayerActivity.class);
        intent.putExtra(VideoPlayerActivity.VIDEO_URL, streamUrl);
        activity.startActivity(intent);
    }
}
