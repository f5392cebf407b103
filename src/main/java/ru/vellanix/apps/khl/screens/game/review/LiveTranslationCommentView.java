/*
 * One row of the live text feed, showing the entry's HTML text, its time, and a play button that
 * appears only when the entry has an m3u8 stream URL. The constructor inflates the layout, sets
 * the row's minimum height and background, and binds the views; setTranslationEntry can then be
 * called repeatedly.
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

public final class LiveTranslationCommentView extends LinearLayout {

    @BindView(R.id.name_text)
    protected TextView mNameTextView;

    @BindView(R.id.time_text)
    protected TextView mTimeTextView;

    @BindView(R.id.goals_play)
    protected View mPlayButton;

    public LiveTranslationCommentView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.game_live_translation_comment_view, this, true);
        final int itemMinHeight = (int) getResources().getDimension(R.dimen.game_translation_item_min_height);
        setMinimumHeight(itemMinHeight);
        setBackgroundResource(R.drawable.live_translation_item_background);
        ButterKnife.bind(this);
    }

    public void setTranslationEntry(TranslationEntry translation) {
        // Starts as GONE so every path sets the button explicitly; a null entry clears both texts
        // and hides the button.
        int visibility = View.GONE;
        if (translation != null) {
            mNameTextView.setText(translation.getHtmlText());
            mTimeTextView.setText(translation.getTimeS());
            visibility = TextUtils.isEmpty(translation.getM3u8Url()) ? View.GONE : View.VISIBLE;
        } else {
            mNameTextView.setText(null);
            mTimeTextView.setText(null);
        }
        mPlayButton.setVisibility(visibility);
    }
}
