/*
 * Shows one set of winners (a player, a fan user and a club) in views bound by ButterKnife, and
 * forwards taps on the player and team views to an optional Callback. The public bind stores the
 * callback and fills each section through a private bind overload per model type. unbind passes
 * null to each overload, which blanks texts and images and removes click listeners. Listeners look
 * up mCallback when tapped rather than when created, so a tap with no callback does nothing. The
 * fan section shows a name, rating and avatar but gets no click listener.
 */
package ru.vellanix.apps.khl.screens.mastercard.winners;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.mastercard.McPlayer;
import ru.vellanix.apps.khl.model.mastercard.McTeam;
import ru.vellanix.apps.khl.model.mastercard.McUser;
import ru.vellanix.apps.khl.model.mastercard.McWinners;
import ru.vellanix.apps.khl.screens.game.lineup.widget.LineUpPlayerView;
import ru.vellanix.apps.khl.screens.mastercard.RatingExtractor;
import ru.vellanix.apps.khl.utils.Utils;

final class WinnersViewHelper {

    /**
     * Read by the click listeners at tap time; null makes every tap a no-op.
     */
    @Nullable private Callback mCallback;
    @Bind(R.id.team_logo) protected SimpleDraweeView mTeamLogoView;
    @Bind(R.id.team_title) protected TextView mTeamNameTextView;
    @Bind(R.id.team_location) protected TextView mTeamLocationTextView;
    @Bind(R.id.player_view) protected LineUpPlayerView mPlayerView;
    @Bind(R.id.player_name) protected TextView mPlayerNameTextView;
    @Bind(R.id.player_rating) protected TextView mPlayerRatingTextView;
    @Bind(R.id.fan_view) protected SimpleDraweeView mFanView;
    @Bind(R.id.fan_name) protected TextView mFanNameTextView;
    @Bind(R.id.fan_rating) protected TextView mFanRatingTextView;

    interface Callback {

        void onTeamClick(@NonNull McTeam team);

        void onPlayerClick(@NonNull McPlayer player);
    }

    /**
     * The view must contain all nine bound ids, otherwise ButterKnife.bind fails while building
     * the helper.
     */
    public WinnersViewHelper(@NonNull View view) {
        ButterKnife.bind(this, view);
    }

    void bind(@NonNull McWinners winners,
              @NonNull RatingExtractor ratingExtractor,
              @Nullable Callback callback) {
        // Stored before the sections are bound so the new listeners report to this callback,
        // replacing any from an earlier bind.
        mCallback = callback;
        bind(winners.getPlayer(), ratingExtractor);
        bind(winners.getUser(), ratingExtractor);
        bind(winners.getClub());
    }

    void unbind() {
        mCallback = null;
        // The casts choose the overload: a bare null would match more than one private bind and
        // not compile.
        bind((McPlayer) null, null);
        bind((McUser) null, null);
        bind((McTeam) null);
    }

    /**
     * A null player clears the name, rating and player view and removes their listeners;
     * ratingExtractor may be null even for a real player, which leaves the rating blank.
     */
    private void bind(@Nullable final McPlayer player, @Nullable RatingExtractor ratingExtractor) {
        if (player == null) {
            mPlayerNameTextView.setText(null);
            mPlayerNameTextView.setOnClickListener(null);
            mPlayerRatingTextView.setText(null);
            mPlayerRatingTextView.setOnClickListener(null);
            mPlayerView.clear();
            mPlayerView.setOnClickListener(null);
        } else {
            // One listener is shared by the name, rating and picture, so a tap on any of them
            // reports the same player.
            View.OnClickListener onClickListener = createOnClickListener(player);
            // Each space becomes a line break, so a three-word name such as "A B C" is shown on
            // three lines.
            String name = player.getName().replace(' ', '\n');
            mPlayerNameTextView.setText(name);
            mPlayerNameTextView.setOnClickListener(onClickListener);
            mPlayerRatingTextView.setText(getRating(ratingExtractor, player));
            mPlayerRatingTextView.setOnClickListener(onClickListener);
            mPlayerView.bind(player.getImageUrl(), player.getShirtNumber());
            mPlayerView.setOnClickListener(onClickListener);
        }
    }

    private void bind(@Nullable McUser user, @Nullable RatingExtractor ratingExtractor) {
        if (user == null) {
            mFanNameTextView.setText(null);
            mFanRatingTextView.setText(null);
            WinnersImageHelper.clear(mFanView);
        } else {
            // Last name goes on the first line and first name on the second.
            mFanNameTextView.setText(user.getLastName() + '\n' + user.getFirstName());
            mFanRatingTextView.setText(getRating(ratingExtractor, user));
            WinnersImageHelper.setAvatar(mFanView, user);
        }
    }

    private void bind(@Nullable McTeam team) {
        if (team == null) {
            mTeamNameTextView.setText(null);
            mTeamNameTextView.setOnClickListener(null);
            mTeamLocationTextView.setText(null);
            mTeamLocationTextView.setOnClickListener(null);
            // Passing a null URL is how the logo image is cleared here.
            Utils.setImageFromUrl(mTeamLogoView, null);
            mTeamLogoView.setOnClickListener(null);
        } else {
            // Name, city and logo share one listener, so a tap on any of them reports the same
            // team.
            View.OnClickListener onClickListener = createOnClickListener(team);
            mTeamNameTextView.setText(team.getName());
            mTeamNameTextView.setOnClickListener(onClickListener);
            mTeamLocationTextView.setText(team.getCity());
            mTeamLocationTextView.setOnClickListener(onClickListener);
            Utils.setImageFromUrl(mTeamLogoView, team.getAvatarUrl());
            mTeamLogoView.setOnClickListener(onClickListener);
        }
    }

    @NonNull
    private View.OnClickListener createOnClickListener(@NonNull final McPlayer player) {
        // The lambda captures the player at bind time; after a new bind the older listeners have
        // already been replaced on the views.
        return v -> {
            if (mCallback != null) {
                mCallback.onPlayerClick(player);
            }
        };
    }

    @NonNull
    private View.OnClickListener createOnClickListener(@NonNull final McTeam team) {
        return v -> {
            if (mCallback != null) {
                mCallback.onTeamClick(team);
            }
        };
    }

    @Nullable
    private static String getRating(@Nullable RatingExtractor ratingExtractor,
                                    @NonNull McPlayer player) {
        // With no extractor the result is null, which blanks the rating text; otherwise
        // String.valueOf turns the extracted rating into its text form.
        return ratingExtractor == null ? null : String.valueOf(ratingExtractor.getRating(player));
    }

    @Nullable
    private static String getRating(@Nullable RatingExtractor ratingExtractor,
                                    @NonNull McUser user) {
        return ratingExtractor == null ? null : String.valueOf(ratingExtractor.getRating(user));
    }
}
