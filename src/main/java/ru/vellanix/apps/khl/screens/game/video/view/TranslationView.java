/*
 * Horizontal row for a game's video. displayTranslation shows the live or archived broadcast, and
 * displayHighlights shows the highlights. init inflates and binds the layout, sets the minimum
 * height, and caches two button text colors and the shared time provider. Each display method then
 * sets the quality image, title, button text and style, and replaces the whole row's click
 * listener. For a broadcast, the game state and the provider's current time choose one of three
 * label sets. They also decide whether a click opens the game's notification screen or starts
 * playback.
 */
package ru.vellanix.apps.khl.screens.game.video.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.time.TimeProvider;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.screens.ScreenSwitcher;
import ru.vellanix.apps.khl.screens.notifications.NotificationsFragment;
import ru.vellanix.apps.khl.screens.player.PlayerScreen;
import ru.vellanix.apps.khl.screens.player2.PlayerActivity;
import ru.vellanix.apps.khl.screens.player2.VideoPlayerParameters;
import ru.vellanix.apps.khl.utils.Utils;

public final class TranslationView extends LinearLayout {

    @BindView(R.id.quality)
    protected ImageView mQualityView;

    @BindView(R.id.title_text)
    protected TextView mTitleTextView;

    @BindView(R.id.button)
    protected TextView mButton;

    /**
     * Taken once in init. displayTranslation compares event start times against its clock.
     */
    private TimeProvider mTimeProvider;

    /**
     * The borderless text color goes with the notify state only. The filled color goes with the
     * filled button background in every other case.
     */
    private ColorStateList mBorderlessStateTextColor;
    private ColorStateList mFilledStateTextColor;

    public TranslationView(final Context context) {
        super(context);
        init();
    }

    public TranslationView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TranslationView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.game_translation_view, this, /*attachToRoot=*/ true);
        ButterKnife.bind(this);
        final int height = (int) getResources().getDimension(R.dimen.game_video_item_size);
        setMinimumHeight(height);
        mBorderlessStateTextColor = ContextCompat.getColorStateList(getContext(), R.color.line_up_white_blue);
        mFilledStateTextColor = ContextCompat.getColorStateList(getContext(), R.color.line_up_black);
        mTimeProvider = KhlProvidersFactory.getInstance(getContext()).timeProvider();
    }

    public void displayTranslation(final Event event) {
        // Level 1 selects the HD image, and 0 selects the image for all other events.
        mQualityView.setImageLevel(event.isHd() ? 1 : 0);
        final long currentTime = mTimeProvider.getTimeMs();
        final Event.State gameState = event.getGameStateKey();
        // Notify labels appear only when the game is marked SOON and its start is still ahead of
        // the clock. For example, a start at 1000 ms with the time at 900 ms gives notify. With
        // the time at 1000 ms, 1000 > 1000 is false, so the game falls through to the last branch.
        if (gameState == Event.State.SOON && event.getEventStartAt() > currentTime) {
            mTitleTextView.setText(R.string.game_video_translation);
            mButton.setText(R.string.game_video_translation_notify);
        } else if (gameState == Event.State.FINISHED) {
            mTitleTextView.setText(R.string.game_video_translation_archive);
            mButton.setText(R.string.game_video_translation_watch);
        } else {
            mTitleTextView.setText(R.string.game_video_translation);
            mButton.setText(R.string.game_video_translation_watch);
        }
        // This is the same test as above, so the button style and click action always match the
        // labels chosen there.
        if (gameState == Event.State.SOON && event.getEventStartAt() > currentTime) {
            mButton.setTextColor(mBorderlessStateTextColor);
            mButton.setBackgroundResource(R.drawable.borderless_rounded_button);
            // The listener is set on the row, not the button, and replaces any earlier one. The
            // screen switcher is looked up from the clicked view's context; if there is none, the
            // click is ignored. Otherwise a notifications fragment is built for this event's id
            // and switched in.
            setOnClickListener((View v) -> {
                final ScreenSwitcher screenSwitcher = Utils.getScreenSwitcher(v.getContext());
                if (screenSwitcher != null) {
                    final androidx.fragment.app.Fragment fragment = new NotificationsFragment.Builder()
                            .setGameId(event.getId())
                            .build();
                    screenSwitcher.switchScreen(fragment, true);
                }
            });
        } else {
            mButton.setTextColor(mFilledStateTextColor);
            mButton.setBackgroundResource(R.drawable.filled_rounded_button);
            // Live and finished games alike get the filled style and a click that hands the event
            // to the player screen.
            setOnClickListener((View v) -> PlayerScreen.play(v.getContext(), event));
        }
    }

    /**
     * Always uses the filled style. A click opens PlayerActivity with the event's mixed m3u8 URL,
     * titled with the highlights string and carrying the event id and audio tracks. The parameters
     * are written into the intent before the activity starts.
     */
    public void displayHighlights(final Event event) {
        mQualityView.setImageLevel(event.isHd() ? 1 : 0);
        mTitleTextView.setText(R.string.game_video_highlights);
        mButton.setText(R.string.game_video_highlights_watch);
        mButton.setTextColor(mFilledStateTextColor);
        mButton.setBackgroundResource(R.drawable.filled_rounded_button);
        setOnClickListener((View v) -> {
            final Intent intent = new Intent(getContext(), PlayerActivity.class);
            final VideoPlayerParameters parameters = VideoPlayerParameters.builder()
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
