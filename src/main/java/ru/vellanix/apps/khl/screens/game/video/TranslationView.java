/*
 * Shows one video row of a game: either a match translation, which is upcoming, live or archived,
 * or a highlights clip. display picks the branch from the item type. That branch sets the title
 * and button text, styles the button and sets a click listener on the whole row. The listener
 * either opens the notifications screen, starts the old player screen, or launches PlayerActivity
 * with parameters built from the event. The two button colour lists are loaded once in init and
 * reused on every display call.
 */
package ru.vellanix.apps.khl.screens.game.video;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.screens.ScreenSwitcher;
import ru.vellanix.apps.khl.screens.notifications.NotificationsFragment;
import ru.vellanix.apps.khl.screens.player.PlayerScreen;
import ru.vellanix.apps.khl.screens.player2.PlayerActivity;
import ru.vellanix.apps.khl.screens.player2.PlayerParameters;
import ru.vellanix.apps.khl.storage.CommonDataStorage;
import ru.vellanix.apps.khl.utils.Utils;

final class TranslationView extends LinearLayout implements VideoItemDisplay {

    /**
     * Text colours for the button: the borderless one is for the "notify" state, the filled one
     * for every "watch" state.
     */
    private ColorStateList mBorderlessStateTextColor;
    private ColorStateList mFilledStateTextColor;

    @Bind(R.id.title_text)
    protected TextView mTitleTextView;

    @Bind(R.id.button)
    protected TextView mButton;

    @Bind(R.id.quality)
    protected ImageView mQualityView;

    public TranslationView(Context context) {
        super(context);
        init();
    }

    public TranslationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TranslationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor ends here, so all ways of creating the view give the same inflated, bound
     * state.
     */
    private void init() {
        setOrientation(HORIZONTAL);

        // The layout is inflated straight into this view (attachToRoot true), and binding must
        // follow, because ButterKnife finds the bound ids among these newly added children.
        LayoutInflater.from(getContext()).inflate(R.layout.game_translation_view, this, true);
        ButterKnife.bind(this);

        // The minimum height comes from a dimension resource, so rows keep one height whatever
        // text they hold.
        setMinimumHeight((int)getResources().getDimension(R.dimen.game_video_item_size));

        mBorderlessStateTextColor = ContextCompat.getColorStateList(getContext(), R.color.line_up_white_blue);
        mFilledStateTextColor = ContextCompat.getColorStateList(getContext(), R.color.line_up_black);
    }

    @Override
    public void display(@NonNull VideoItem videoItem) {
        // Level 1 marks an HD event and level 0 any other, so the image's level-aware drawable
        // shows the matching quality badge.
        mQualityView.setImageLevel(videoItem.event.isHd() ? 1 : 0);

        // a translation is live or archive, anything else is highlights
        if (videoItem.type == VideoItem.TYPE_TRANSLATION) {
            displayTranslation(videoItem.event);
        } else {
            displayHighlights(videoItem.event);
        }
    }

    /**
     * A match counts as upcoming only when its state is SOON and its start time is still later
     * than the cached server time. For example, with the start set ten minutes after that time,
     * the row reads "translation / notify". Once the start time has passed, a SOON match falls to
     * the last branch and shows "translation / watch". A FINISHED match shows the archive title
     * with "watch".
     */
    public void displayTranslation(Event event) {
        long time = CommonDataStorage.getCachedCommonData().getCurrentServerTimeMs();
        Event.State state = event.getGameStateKey();

        if (state == Event.State.SOON && event.getEventStartAt() > time) {
            mTitleTextView.setText(R.string.game_video_translation);
            mButton.setText(R.string.game_video_translation_notify);
        } else {
            if (state == Event.State.FINISHED) {
                mTitleTextView.setText(R.string.game_video_translation_archive);
                mButton.setText(R.string.game_video_translation_watch);
            } else {
                mTitleTextView.setText(R.string.game_video_translation);
                mButton.setText(R.string.game_video_translation_watch);
            }
        }

        // The same upcoming test is repeated with the same time value, so the button style and
        // click action always match the text chosen above.
        if (state == Event.State.SOON && event.getEventStartAt() > time) {
            mButton.setTextColor(mBorderlessStateTextColor);
            mButton.setBackgroundResource(R.drawable.borderless_rounded_button);
            // The listener is set on the row, not the button, and each call replaces the previous
            // listener. A reused row therefore never keeps the action from an earlier event.
            setOnClickListener(v -> {
                final ScreenSwitcher screenSwitcher = Utils.getScreenSwitcher(v.getContext());
                // Without a screen switcher for this context, the tap is ignored.
                if (screenSwitcher != null) {
                    screenSwitcher.switchScreen(new NotificationsFragment.Builder().setGameId(event.getId()).build(), true);
                }
            });
        } else {
            mButton.setTextColor(mFilledStateTextColor);
            mButton.setBackgroundResource(R.drawable.filled_rounded_button);
            setOnClickListener(v -> PlayerScreen.play(v.getContext(), event));
        }

    }

    /**
     * Highlights always get the filled "watch" style, whatever the event state.
     */
    public void displayHighlights(Event event) {
        mTitleTextView.setText(R.string.game_video_highlights);
        mButton.setText(R.string.game_video_highlights_watch);
        mButton.setTextColor(mFilledStateTextColor);
        mButton.setBackgroundResource(R.drawable.filled_rounded_button);

        setOnClickListener(v -> {
            final Intent intent = new Intent(getContext(), PlayerActivity.class);
            // The player gets the highlights title, the event's mixed m3u8 stream URL, its id and
            // its audio tracks. These are written into the intent before PlayerActivity starts.
            PlayerParameters parameters = PlayerParameters.builder()
                    .title(getResources().getString(R.string.game_video_highlights))
                    .videoUrl(event.getMixedEventM3u8())
                    .id(event.getId())
                    .audioTracks(event.getAudioTracks())
                    .build();

            parameters.toIntent(intent);
            getContext().startActivity(intent);
        });
    }
}
