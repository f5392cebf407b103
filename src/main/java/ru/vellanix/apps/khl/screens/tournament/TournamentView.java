/*
 * A row view for one tournament. It inflates its layout into itself, shows the season only for the
 * first row of a season, and draws the name in bold while activated. setActivated keeps the font
 * in step with the activation state set by the adapter.
 */
package ru.vellanix.apps.khl.screens.tournament;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.widgets.FontTextView;
import ru.mirerix.khl.R;

public final class TournamentView extends LinearLayout {

    @BindView(R.id.tournament_year) protected TextView mYearTextView;
    @BindView(R.id.tournament_name) protected FontTextView mNameTextView;

    private void initView() {
        setOrientation(HORIZONTAL);
        final LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // With this as the root, the children attach directly to this LinearLayout, so
        // ButterKnife.bind(this) can then find them.
        layoutInflater.inflate(R.layout.tournament_view, this);
        ButterKnife.bind(this);
        setMinimumHeight((int) getResources().getDimension(R.dimen.tournament_item_height));
        // The initial font matches the activation state the view already has.
        setBold(isActivated());
    }

    public void bind(final Tournament tournament, final boolean firstInYear) {
        // Null clears the year on recycled rows that are not first in their season.
        mYearTextView.setText(firstInYear ? tournament.getCutSeason() : null);
        mNameTextView.setText(tournament.getTitle());
    }

    public TournamentView(final Context context) {
        super(context);
        initView();
    }

    private void setBold(boolean bold) {
        mNameTextView.setFontFamily(bold ? R.font.roboto_bold : R.font.roboto_regular);
    }

    @Override
    public void setActivated(boolean activated) {
        // super runs first so the state and drawables update before the font changes.
        super.setActivated(activated);
        setBold(activated);
    }
}
