/*
 * Fills the six view fields of a match-row holder from its inflated item view, and clears them
 * again on unbind. Each lookup uses the required-view helpers, which fail on a missing id or a
 * wrong view type and name the field in the error. The indicator is looked up as a plain View,
 * since the holder only toggles its visibility.
 */
package ru.vellanix.apps.khl.screens.mastercard.matches;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.mirerix.khl.R;

public final class MatchItemViewHolder_ViewBinding implements Unbinder {

    /**
     * Null after unbind; the check in unbind uses it to reject a second call with an
     * IllegalStateException.
     */
    private MatchItemViewHolder target;

    public MatchItemViewHolder_ViewBinding(MatchItemViewHolder target, View source) {
        this.target = target;

        target.mFirstTeamNameTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.first_team_title, "field 'mFirstTeamNameTextView'", TextView.class);
        target.mFirstTeamLogoImageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.first_team_logo, "field 'mFirstTeamLogoImageView'", SimpleDraweeView.class);
        target.mSecondTeamNameTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.second_team_title, "field 'mSecondTeamNameTextView'", TextView.class);
        target.mSecondTeamLogoImageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.second_team_logo, "field 'mSecondTeamLogoImageView'", SimpleDraweeView.class);
        target.mScoreTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.score, "field 'mScoreTextView'", TextView.class);
        target.mMatchOnIndicatorView = butterknife.internal.Utils.findRequiredView(source, R.id.match_on, "field 'mMatchOnIndicatorView'");
    }

    @Override
    public void unbind() {
        MatchItemViewHolder target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the binding can never be unbound twice.
        this.target = null;

        target.mFirstTeamNameTextView = null;
        target.mFirstTeamLogoImageView = null;
        target.mSecondTeamNameTextView = null;
        target.mSecondTeamLogoImageView = null;
        target.mScoreTextView = null;
        target.mMatchOnIndicatorView = null;
    }
}
