/*
 * Holds one start-part row and fills its place, team name and games cells, looked up by id when
 * the holder is created. The place number comes from the caller and is not read from the Team.
 * Highlighting makes every cell bold and activates the row.
 */
package ru.vellanix.apps.khl.widgets.championship;

import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.widgets.FontTextView;
import ru.mirerix.khl.R;

class StartPartItemHolder {

    @BindView(R.id.name)
    FontTextView mName;

    @BindView(R.id.position)
    FontTextView mPosition;

    @BindView(R.id.games)
    FontTextView mGames;

    private final View itemView;

    public StartPartItemHolder(final View view) {
        this.itemView = view;
        ButterKnife.bind(this, view);
    }

    private void applyBoldFont(final FontTextView view, final boolean bold) {
        view.setFontFamily(bold ? R.font.roboto_bold : R.font.roboto_light);
    }

    /**
     * Unlike applyBoldFont, the non-bold choice here is regular rather than light.
     */
    private void applyRegularFont(final FontTextView view, final boolean bold) {
        view.setFontFamily(bold ? R.font.roboto_bold : R.font.roboto_regular);
    }

    /**
     * position is the 1-based standing that setTeams computes as array index + 1.
     */
    public void bind(final Team team, final int position, final boolean highlight) {
        mName.setText(team.getName());
        applyRegularFont(mName, highlight);
        mPosition.setText(Integer.toString(position));
        applyBoldFont(mPosition, highlight);
        mGames.setText(team.getGp());
        applyBoldFont(mGames, highlight);
        itemView.setActivated(highlight);
    }
}
