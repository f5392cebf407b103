/*
 * Video fragment that puts a fullscreen ad in front of playback: requestPlayVideo stores the
 * stream URL and asks for the ad, and the finish hook opens the stream player once. The pending
 * URL is saved in instance state so a recreated fragment can still start it.
 */
package ru.mirerix.khl.fragments;

import android.os.Bundle;

import com.ivengo.ads.InterstitialListener;

import ru.mirerix.khl.utils.VideoStreamUtils;

public class BaseAdVideoFragment extends BaseAdFragment
        implements InterstitialListener {
    private static final String VIDEO_URL_AFTER_AD = "video_url_after_ad";
    private String mVideoUrlAfterAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mVideoUrlAfterAd = savedInstanceState.getString(VIDEO_URL_AFTER_AD);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(VIDEO_URL_AFTER_AD, mVideoUrlAfterAd);
    }

    @Override
    protected void onAdFinishedAction() {
        if (mVideoUrlAfterAd != null) {
            VideoStreamUtils.startStreamActivity(getActivity(), mVideoUrlAfterAd);
            // Clearing the URL keeps a second finish callback from opening the player twice.
            mVideoUrlAfterAd = null;
        }
    }

    public void requestPlayVideo(String aUrl) {
        mVideoUrlAfterAd = aUrl;
        showFullscreenAd();
    }
}
