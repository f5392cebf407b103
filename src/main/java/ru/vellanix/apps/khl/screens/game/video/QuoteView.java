/*
 * Shows one video quote row. init inflates its layout, binds the views and sets size and padding.
 * display shows the quote's image and its description with the clip length, and makes a tap start
 * the quote in the player screen. getFormattedTime turns the length in milliseconds into a
 * clock-style string.
 */
package ru.vellanix.apps.khl.screens.game.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.screens.player.PlayerScreen;
import ru.vellanix.apps.khl.utils.image.ImageHelper;

final class QuoteView extends LinearLayout implements VideoItemDisplay {

    @Bind(R.id.title_text)
    protected TextView mTitleTextView;

    @Bind(R.id.image_view)
    protected SimpleDraweeView mImageView;

    public QuoteView(Context context) {
        super(context);
        init();
    }

    public QuoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QuoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.game_quote_view, this, true);
        ButterKnife.bind(this);
        setMinimumHeight((int) getResources().getDimension(R.dimen.game_video_item_size));
        final int padding = (int) getResources().getDimension(R.dimen.game_video_item_padding);
        setPadding(0, padding, 0, padding);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void display(@NonNull VideoItem videoItem) {
        // Clip length from the finish and start stamps, read as milliseconds by getFormattedTime.
        final long duration = videoItem.quote.getFinishTs() - videoItem.quote.getStartTs();
        ImageHelper.setImage(mImageView, videoItem.quote.getImage());
        // For example, description "Goal" with a length of 95,000 shows "Goal. 01:35".
        mTitleTextView.setText(videoItem.quote.getDescription() + ". " + getFormattedTime(duration));
        setOnClickListener(v -> PlayerScreen.play(v.getContext(), videoItem.quote));
    }

    private static String getFormattedTime(long time) {
        String result = "";
        // Hours appear only when nonzero, and each part is padded to two digits. For 3,725,000 ms:
        // hours is 1, minutes is 125,000 / 60,000 = 2, and seconds is (3,725,000 - 62 × 60,000) /
        // 1000 = 5, giving "01:02:05".
        final long hours = time / (60L * 60 * 1000);
        if (hours != 0) {
            result += hours < 10 ? "0" + hours : hours;
            result += ":";
        }
        final long mins = time % (60L * 60 * 1000) / (60L * 1000);
        result += mins < 10 ? "0" + mins : mins;
        result += ":";
        // Subtracting whole minutes and hours leaves the sub-minute remainder; integer division
        // drops the milliseconds.
        final long secs = (time - (mins + 60L * hours) * 60000L) / 1000L;
        result += secs < 10 ? "0" + secs : secs;
        return result;
    }

}
