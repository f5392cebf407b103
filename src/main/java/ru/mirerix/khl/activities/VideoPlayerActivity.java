/*
 * Plays a video full screen: the action bar is hidden, the VideoView is bound by ButterKnife after
 * the layout is set, and the path from the VIDEO_URL extra starts at once.
 */
package ru.mirerix.khl.activities;

import android.os.Bundle;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.actionbarsherlock.app.SherlockActivity;

import ru.mirerix.khl.R;

public class VideoPlayerActivity extends SherlockActivity {
	public static String VIDEO_URL = "video_player_activity_video_url";
	@InjectView(R.id.surface_view)
	VideoView mVideoView;
	
	@Override
	public void onCreate(Bundle icicle) {
		getSupportActionBar().hide();
		super.onCreate(icicle);
		setContentView(R.layout.video_player);
		// Must follow setContentView, or surface_view is not found and inject throws.
		ButterKnife.inject(this);
		// The stream named by the URL extra starts at once.
		mVideoView.setVideoPath(getIntent().getStringExtra(VIDEO_URL));
		mVideoView.start();
	}
}
