/*
 * Looks up the eleven views of a HeadWinnersViewHelper by resource id in the view passed to
 * ButterKnife.bind, casts each to its field's type and stores it; unbind clears all eleven
 * references.
 */
package ru.vellanix.apps.khl.screens.mastercard.winners;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.R;

public class HeadWinnersViewHelper$$ViewBinder<T extends HeadWinnersViewHelper> implements ButterKnife.ViewBinder<T> {
    /**
     * source is the view given to ButterKnife.bind in the HeadWinnersViewHelper constructor. Every
     * lookup is required, so a layout missing one of these ids fails here with the quoted field
     * name, instead of leaving a null field that HeadWinnersViewHelper would dereference later.
     * The casts succeed only if each view in the layout matches its field's type: a TextView for
     * the texts and a SimpleDraweeView for the logo and the two avatars.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'mTitleTextView'");
        target.mTitleTextView = finder.castView(view, R.id.title, "field 'mTitleTextView'");
        view = finder.findRequiredView(source, R.id.team_logo, "field 'mTeamLogoView'");
        target.mTeamLogoView = finder.castView(view, R.id.team_logo, "field 'mTeamLogoView'");
        view = finder.findRequiredView(source, R.id.team_title, "field 'mTeamNameTextView'");
        target.mTeamNameTextView = finder.castView(view, R.id.team_title, "field 'mTeamNameTextView'");
        view = finder.findRequiredView(source, R.id.team_location, "field 'mTeamLocationTextView'");
        target.mTeamLocationTextView = finder.castView(view, R.id.team_location, "field 'mTeamLocationTextView'");
        view = finder.findRequiredView(source, R.id.player_view, "field 'mPlayerView'");
        target.mPlayerView = finder.castView(view, R.id.player_view, "field 'mPlayerView'");
        view = finder.findRequiredView(source, R.id.player_number, "field 'mPlayerNumberTextView'");
        target.mPlayerNumberTextView = finder.castView(view, R.id.player_number, "field 'mPlayerNumberTextView'");
        // R.id.player_name also appears in FanViewHolder's binder; each lookup searches only its
        // own source tree, so the shared id does not clash.
        view = finder.findRequiredView(source, R.id.player_name, "field 'mPlayerNameTextView'");
        target.mPlayerNameTextView = finder.castView(view, R.id.player_name, "field 'mPlayerNameTextView'");
        view = finder.findRequiredView(source, R.id.player_rating, "field 'mPlayerRatingTextView'");
        target.mPlayerRatingTextView = finder.castView(view, R.id.player_rating, "field 'mPlayerRatingTextView'");
        view = finder.findRequiredView(source, R.id.fan_view, "field 'mFanView'");
        target.mFanView = finder.castView(view, R.id.fan_view, "field 'mFanView'");
        view = finder.findRequiredView(source, R.id.fan_name, "field 'mFanNameTextView'");
        target.mFanNameTextView = finder.castView(view, R.id.fan_name, "field 'mFanNameTextView'");
        view = finder.findRequiredView(source, R.id.fan_rating, "field 'mFanRatingTextView'");
        target.mFanRatingTextView = finder.castView(view, R.id.fan_rating, "field 'mFanRatingTextView'");
    }

    /**
     * Only drops references; the texts, images and click listeners that HeadWinnersViewHelper set
     * stay on the views. HeadWinnersViewHelper.unbind dereferences these fields, so it must run
     * before this method if the views are to be cleared as well.
     */
    @Override public void unbind(T target) {
        target.mTitleTextView = null;
        target.mTeamLogoView = null;
        target.mTeamNameTextView = null;
        target.mTeamLocationTextView = null;
        target.mPlayerView = null;
        target.mPlayerNumberTextView = null;
        target.mPlayerNameTextView = null;
        target.mPlayerRatingTextView = null;
        target.mFanView = null;
        target.mFanNameTextView = null;
        target.mFanRatingTextView = null;
    }
}
