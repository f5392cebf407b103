/*
 * Fills the header block of the winners screen from one McWinners entry: the winning team's logo,
 * name and city, one player's photo, shirt number, name and rating, and one fan's avatar, name and
 * rating. The constructor finds the views through ButterKnife and puts the MasterCard gradient on
 * the title. bind stores the callback and then fills the player, fan and team parts through
 * private overloads; unbind runs the same overloads with nulls, so every text, image and listener
 * they set is cleared. Taps on the player or team views reach whatever callback is stored when the
 * tap happens.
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
import ru.vellanix.apps.khl.screens.mastercard.RatingExtractor;
import ru.vellanix.apps.khl.utils.MasterCard;
import ru.vellanix.apps.khl.utils.TextGradientOverlayHelper;
import ru.vellanix.apps.khl.utils.Utils;

final class HeadWinnersViewHelper {

    /**
     * Reports taps on the shown player or team; the fan part sends no events.
     */
    interface Callback {
        void onPlayerClick(@NonNull McPlayer player);
        void onTeamClick(@NonNull McTeam team);
    }

    @Bind(R.id.title)
    protected TextView mTitleTextView;
    @Bind(R.id.team_logo)
    protected SimpleDraweeView mTeamLogoView;
    @Bind(R.id.team_title)
    protected TextView mTeamNameTextView;
    @Bind(R.id.team_location)
    protected TextView mTeamLocationTextView;
    @Bind(R.id.player_view)
    protected SimpleDraweeView mPlayerView;
    @Bind(R.id.player_number)
    protected TextView mPlayerNumberTextView;
    @Bind(R.id.player_name)
    protected TextView mPlayerNameTextView;
    @Bind(R.id.player_rating)
    protected TextView mPlayerRatingTextView;
    @Bind(R.id.fan_view)
    protected SimpleDraweeView mFanView;
    @Bind(R.id.fan_name)
    protected TextView mFanNameTextView;
    @Bind(R.id.fan_rating)
    protected TextView mFanRatingTextView;

    /**
     * Read by the click listeners when they fire, so once unbind sets this to null, taps on any
     * listener still attached are ignored.
     */
    private Callback mCallback;

    public HeadWinnersViewHelper(@NonNull View view) {
        super();
        ButterKnife.bind(this, view);
        // Must follow ButterKnife.bind, since mTitleTextView is null until then.
        final TextGradientOverlayHelper helper =
                new TextGradientOverlayHelper(mTitleTextView, MasterCard.MASTERCARD_GRADIENT_COLORS);
        helper.attachToTextView();
    }

    void bind(@NonNull McWinners winners, @Nullable RatingExtractor ratingExtractor,
            @Nullable Callback callback) {
        mCallback = callback;
        // The club goes along with the player so that WinnersImageHelper.setAvatar receives both.
        bind(winners.getPlayer(), winners.getClub(), ratingExtractor);
        bind(winners.getUser(), winners.getClub(), ratingExtractor);
        bind(winners.getClub());
    }

    void unbind() {
        mCallback = null;
        // The casts choose which private overload runs; a bare null would be ambiguous between the
        // McPlayer, McUser and McTeam versions.
        bind((McPlayer) null, null, null);
        bind((McUser) null, null, null);
        bind((McTeam) null);
    }

    private void bind(@Nullable McPlayer player, @Nullable McTeam team, @Nullable RatingExtractor ratingExtractor) {
        // Listeners are removed as well as texts, so a reused view cannot report a player from an
        // earlier bind.
        if (player == null) {
            mPlayerNameTextView.setText(null);
            mPlayerNameTextView.setOnClickListener(null);
            mPlayerRatingTextView.setText(null);
            mPlayerRatingTextView.setOnClickListener(null);
            mPlayerNumberTextView.setText(null);
            mPlayerNumberTextView.setOnClickListener(null);
            WinnersImageHelper.clear(mPlayerView);
            mPlayerView.setOnClickListener(null);
        } else {
            // One listener serves all four player views, so tapping the name, rating, number or
            // photo reports the same player.
            final View.OnClickListener listener = createOnClickListener(player);
            final String name = player.getName();
            mPlayerNameTextView.setText(name);
            mPlayerNameTextView.setOnClickListener(listener);
            mPlayerRatingTextView.setText(getRating(ratingExtractor, player));
            mPlayerRatingTextView.setOnClickListener(listener);
            mPlayerNumberTextView.setText(String.valueOf(player.getShirtNumber()));
            mPlayerNumberTextView.setOnClickListener(listener);
            WinnersImageHelper.setAvatar(mPlayerView, player, team);
            mPlayerView.setOnClickListener(listener);
        }
    }

    private void bind(@Nullable McUser user, @Nullable McTeam team, @Nullable RatingExtractor ratingExtractor) {
        if (user == null) {
            mFanNameTextView.setText(null);
            mFanRatingTextView.setText(null);
            WinnersImageHelper.clear(mFanView);
        } else {
            // The surname comes first: last name "B" and first name "A" give "B A", the reverse of
            // FanViewHolder's order.
            mFanNameTextView.setText(user.getLastName() + " " + user.getFirstName());
            mFanRatingTextView.setText(getRating(ratingExtractor, user));
            WinnersImageHelper.setAvatar(mFanView, user);
        }
    }

    private void bind(@Nullable McTeam team) {
        // Cleared the same way as the player part, so a reused header keeps no team name, city,
        // logo or listener from an earlier bind.
        if (team == null) {
            mTeamNameTextView.setText(null);
            mTeamNameTextView.setOnClickListener(null);
            mTeamLocationTextView.setText(null);
            mTeamLocationTextView.setOnClickListener(null);
            Utils.setImageFromUrl(mTeamLogoView, null);
            mTeamLogoView.setOnClickListener(null);
        } else {
            final View.OnClickListener listener = createOnClickListener(team);
            mTeamNameTextView.setText(team.getName());
            mTeamNameTextView.setOnClickListener(listener);
            mTeamLocationTextView.setText(team.getCity());
            mTeamLocationTextView.setOnClickListener(listener);
            Utils.setImageFromUrl(mTeamLogoView, team.getAvatarUrl());
            mTeamLogoView.setOnClickListener(listener);
        }
    }

    /**
     * Captures the player of this bind, but reads mCallback only at tap time, and a null callback
     * means the tap is ignored.
     */
    private View.OnClickListener createOnClickListener(@NonNull final McPlayer player) {
        return (v) -> {
            if (mCallback != null) {
                mCallback.onPlayerClick(player);
            }
        };
    }

    private View.OnClickListener createOnClickListener(@NonNull final McTeam team) {
        return (v) -> {
            if (mCallback != null) {
                mCallback.onTeamClick(team);
            }
        };
    }

    /**
     * A null extractor yields null text, which clears the rating view; otherwise the extractor
     * decides which rating is shown. For example, HeadWinnersViewHolder passes
     * OverallRatingExtractor.INSTANCE.
     */
    @Nullable
    private static String getRating(@Nullable RatingExtractor ratingExtractor, @NonNull McPlayer player) {
        return ratingExtractor == null ? null : String.valueOf(ratingExtractor.getRating(player));
    }

    @Nullable
    private static String getRating(@Nullable RatingExtractor ratingExtractor, @NonNull McUser user) {
        return ratingExtractor == null ? null : String.valueOf(ratingExtractor.getRating(user));
    }
}
