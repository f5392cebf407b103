/*
 * Shows the team picker as a RecyclerView of team items on top of the multiselector base: a
 * two-column grid in landscape and a single-column list with dividers otherwise. Two adapters are
 * kept, and showNotifications fills both, each with items built for its own layout, so the one
 * attached in onViewCreated always has current data. Taps from either adapter go to
 * onItemSelected, which passes only team rows on to the presenter. Click listeners are set in
 * onCreate and cleared in onDestroy, so they are in place before any view exists.
 */
package ru.vellanix.apps.khl.screens.teamselector;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.List;

import ru.vellanix.apps.khl.screens.multiselector.MultiselectorFragment;
import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.mirerix.khl.R;

import team.picker.TeamItem;

public abstract class AbstractTeamSelectorFragment extends MultiselectorFragment<TeamItem> {

    /**
     * Holds items built for the portrait list (grid flag false); it is attached only when the
     * device is not in landscape.
     */
    private final TeamSelectorAdapter listAdapter = new TeamSelectorAdapter();
    /**
     * Holds items built for the landscape grid (grid flag true); its view types also drive the
     * span lookup below.
     */
    private final TeamSelectorAdapter gridAdapter = new TeamSelectorAdapter();

    private final TeamItemBuilder itemBuilder = new TeamItemBuilder();

    /**
     * Rows other than TeamSelectorTeamItem, such as conference headers, are clickable but ignored
     * here.
     */
    private void onItemSelected(final TeamSelectorItem item) {
        if (!(item instanceof TeamSelectorTeamItem)) {
            return;
        }
        final TeamItem team = ((TeamSelectorTeamItem) item).getTeam();
        presenter.showNotification(team);
    }

    /**
     * Ignores the refresh state; nothing on this screen reacts to it.
     */
    @Override
    public void setRefreshing(final boolean refreshing) {

    }

    @Override
    public void showNotifications(final List notifications) {
        listAdapter.setItems(itemBuilder.buildItems(notifications, false));
        // The two fields are separate instances, so in practice both adapters are refilled on
        // every call.
        if (gridAdapter != listAdapter) {
            gridAdapter.setItems(itemBuilder.buildItems(notifications, true));
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both adapters share one handler, so behaviour is the same whichever layout is active.
        listAdapter.setItemClickListener(item -> onItemSelected(item));
        gridAdapter.setItemClickListener(item -> onItemSelected(item));
    }

    @Override
    public void onDestroy() {
        // Clears the lambdas that capture this fragment before the base class tears down.
        listAdapter.setItemClickListener(null);
        gridAdapter.setItemClickListener(null);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mToggleButton.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        mToggleButton.setActivated(true);
        setToggleText(getString(R.string.show_all));
        setNavigationIcon2(R.drawable.settings_icon);

        final Context context = mContentView.getContext();

        // The layout is chosen once per view creation from the orientation at that moment.
        if (AndroidUtils.isLandscape(context)) {
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
            // Conference headers span both columns.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // A conference header takes the full row of 2 spans, and a team takes 1. So a
                    // header followed by four teams lays out as one header row and then two rows
                    // of two teams.
                    return gridAdapter.getItemViewType(position) == conferenceHeaderType ? 2 : 1;
                }
            });
            mContentView.setLayoutManager(gridLayoutManager);
            mContentView.addItemDecoration(new GridSpacingDecoration(context));
            mContentView.setAdapter(gridAdapter);
        } else {
            final LinearLayoutManager lm = new LinearLayoutManager(context);
            mContentView.setLayoutManager(lm);
            mContentView.addItemDecoration(new ListDividerDecoration(context));
            mContentView.setAdapter(listAdapter);
        }
    }

    /**
     * Looked up once, because getSpanSize runs for every position during layout.
     */
    private static final int conferenceHeaderType = ItemType.CONFERENCE_HEADER.getViewType();
}
