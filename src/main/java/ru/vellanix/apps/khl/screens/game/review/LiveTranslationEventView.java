/*
 * Shows one entry of a live game text feed as a row: the layout is inflated into this view, given
 * a minimum height and background, and its children are bound through ButterKnife so that
 * setTranslationEntry can fill them. A single call sets the entry's HTML text, its time string, a
 * goal label for goal entries and the video indicators. A null entry blanks every text and hides
 * both indicators, so a reused row never keeps stale content.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.vellanix.apps.khl.model.TranslationEntry;
import ru.mirerix.khl.R;

public final class LiveTranslationEventView extends LinearLayout {

    @BindView(R.id.name_text)
    protected TextView mNameTextView;
    @BindView(R.id.time_text)
    protected TextView mTimeTextView;
    @BindView(R.id.indicator_text)
    protected TextView mIndicatorTextView;
    @BindView(R.id.indicator_camera)
    protected View mIndicatorCameraView;
    @BindView(R.id.goals_play)
    protected View mPlayButton;

    public LiveTranslationEventView(final Context context) {
        super(context);

        init();
    }

    private void init() {
        // Inflation must come before ButterKnife.bind, because the binding looks up the child ids
        // in the views attached here.
        LayoutInflater.from(getContext()).inflate(R.layout.game_live_translation_event_view, this, true);
        final int height = (int) getResources().getDimension(R.dimen.game_translation_item_min_height);
        setMinimumHeight(height);
        setBackgroundResource(R.drawable.live_translation_item_background);

        ButterKnife.bind(this);
    }

    public void setTranslationEntry(final TranslationEntry entry) {
        if (entry != null) {
            mNameTextView.setText(entry.getHtmlText());
            mTimeTextView.setText(entry.getTimeS());
            // Only GOAL entries get a label; every other type clears it, so a reused row loses an
            // earlier goal tag.
            if (entry.getType() == TranslationEntry.Type.GOAL) {
                mIndicatorTextView.setText(R.string.game_video_translation_goal);
            } else {
                mIndicatorTextView.setText(null);
            }
            // A row counts as having video only when the stream URL is non-empty, and both the
            // camera icon and the play button follow that one flag, so they are shown or gone
            // together.
            final boolean hasVideo = !TextUtils.isEmpty(entry.getM3u8Url());
            mIndicatorCameraView.setVisibility(hasVideo ? View.VISIBLE : View.GONE);
            mPlayButton.setVisibility(hasVideo ? View.VISIBLE : View.GONE);
        } else {
            mIndicatorCameraView.setVisibility(View.GONE);
            mPlayButton.setVisibility(View.GONE);
            mIndicatorTextView.setText(null);
            mNameTextView.setText(null);
            mTimeTextView.setText(null);
        }
    }
}
