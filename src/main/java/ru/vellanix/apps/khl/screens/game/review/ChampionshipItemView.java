/*
 * One row of the championship standings table, showing place, team name, and the team's getGp and
 * getPts values. A row is bound to a team, shows a placeholder of dots, or is cleared. Only a
 * bound row is clickable; a tap opens that team's club screen through the
 * FragmentVisibilityListener found from the context. The activated state switches each direct
 * FontTextView child between bold and regular, both at construction and on every setActivated
 * call.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.nav.FragmentVisibilityListener;

import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.screens.club.ClubFragment;
import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.vellanix.apps.khl.widgets.FontTextView;
import ru.mirerix.khl.R;

final class ChampionshipItemView extends TableRow {

    @BindView(R.id.place)
    protected TextView mPlaceTextView;

    @BindView(R.id.team)
    protected TextView mTeamTextView;

    @BindView(R.id.games)
    protected TextView mGamesTextView;

    @BindView(R.id.specs)
    protected TextView mSpecsTextView;

    public void bind(int place, Team team) {
        mPlaceTextView.setText(String.valueOf(place));
        mTeamTextView.setText(team.getName());
        mGamesTextView.setText(team.getGp());
        mSpecsTextView.setText(team.getPts());
        // The listener captures this team, so rebinding the row replaces it with one for the new
        // team.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentVisibilityListener listener = AndroidUtils.findAppContext(view.getContext());
                // When findAppContext returns null, the tap does nothing.
                if (listener != null) {
                    Fragment fragment = new ClubFragment.Builder(team).create();
                    listener.onFragmentVisibilityChanged(fragment, true);
                }
            }
        });
    }

    public void showPlaceholder() {
        mPlaceTextView.setText(R.string.game_preview_championship_dots);
        mTeamTextView.setText(R.string.game_preview_championship_dots);
        mGamesTextView.setText(R.string.game_preview_championship_dots);
        mSpecsTextView.setText(R.string.game_preview_championship_dots);
        // Placeholder rows carry no click listener.
        setOnClickListener(null);
    }

    public void clear() {
        mPlaceTextView.setText(null);
        mTeamTextView.setText(null);
        mGamesTextView.setText(null);
        mSpecsTextView.setText(null);
        setOnClickListener(null);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.game_championship_item_view, this, true);
        setMinimumHeight((int) getResources().getDimension(R.dimen.game_championship_view_row_height));
        setBackgroundResource(R.drawable.championship_place_background);

        ButterKnife.bind(this);

        // Runs after inflation, so the children it restyles already exist.
        applyFontFamily(isActivated());
    }

    public ChampionshipItemView(Context context) {
        super(context);
        initView();
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        applyFontFamily(activated);
    }

    /**
     * Only direct children are checked; FontTextViews nested deeper keep their font.
     */
    private void applyFontFamily(boolean activated) {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof FontTextView) {
                ((FontTextView) view).setFontFamily(activated ? R.font.roboto_bold : R.font.roboto_regular);
            }
        }
    }
}
