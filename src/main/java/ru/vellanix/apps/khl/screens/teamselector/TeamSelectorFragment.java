/*
 * Base fragment for a team selection screen built on the multiselector screen. It shows the teams
 * in one of two adapters: a single-column list in portrait, or a two-column grid in landscape
 * where conference headers span the full width. setItems fills both adapters through
 * ListItemFactory. Clicks on team items are passed to the presenter as TeamDto.
 */
package ru.vellanix.apps.khl.screens.teamselector;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.screens.multiselector.MultiselectorFragment;
import ru.vellanix.apps.khl.utils.Utils;

public abstract class TeamSelectorFragment extends MultiselectorFragment<TeamDto> {

    /**
     * Cached once so the span lookup compares plain ints on every layout pass.
     */
    private static final int CONFERENCE_HEADER_ITEM_TYPE = ItemType.CONFERENCE_HEADER.toInt();

    /**
     * mAdapter serves the portrait list and mWideAdapter the landscape grid; only one of them is
     * attached to mContentView.
     */
    private final ListAdapter mAdapter = new ListAdapter();
    private final ListAdapter mWideAdapter = new ListAdapter();
    /**
     * Builds adapter items from the DTOs; the boolean argument is false for the portrait list and
     * true for the grid.
     */
    private final ListItemFactory mListItemFactory = new ListItemFactory();

    public TeamSelectorFragment() {
        super();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The click listeners are set here and cleared in onDestroy, so they exist for the whole
        // fragment lifetime rather than only the view's.
        mAdapter.setItemClickListener(this::onItemClick);
        mWideAdapter.setItemClickListener(this::onItemClick);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mToggleButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        mToggleButton.setActivated(true);
        setToggleButtonText(getString(R.string.show_all));
        setNavigationIcon(R.drawable.settings_icon);
        final Context context = mContentView.getContext();
        RecyclerView.LayoutManager lm;
        // В альбомной ориентации список выводится в две колонки.
        if (Utils.isLandscapeOrientation(context)) {
            final GridLayoutManager glm = new GridLayoutManager(context, 2, RecyclerView.VERTICAL, false);
            glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The lookup reads mWideAdapter because that is the adapter attached in this
                    // branch. Headers get span 2 and teams get span 1, so two teams share each row
                    // under a full-width header.
                    final int type = mWideAdapter.getItemViewType(position);
                    if (type == CONFERENCE_HEADER_ITEM_TYPE) {
                        return 2;
                    }
                    return 1;
                }
            });
            mContentView.setLayoutManager(glm);
            mContentView.addItemDecoration(new ItemDecorationWide(context));
            mContentView.setAdapter(mWideAdapter);
        } else {
            lm = new LinearLayoutManager(context);
            mContentView.setLayoutManager(lm);
            mContentView.addItemDecoration(new ItemDecoration(context));
            mContentView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onDestroy() {
        mAdapter.setItemClickListener(null);
        mWideAdapter.setItemClickListener(null);
        super.onDestroy();
    }

    @Override
    public void setToggleButtonChecked(boolean checked) {
        // Не используется на этом экране.
    }

    @Override
    public void setItems(final List<TeamDto> dto) {
        // Both adapters receive fresh items on every update, so the attached one is always current
        // whatever the orientation.
        mAdapter.setItems(mListItemFactory.createItems(dto, false));
        if (mWideAdapter != mAdapter) {
            mWideAdapter.setItems(mListItemFactory.createItems(dto, true));
        }
    }

    private void onItemClick(final ListItem item) {
        // Headers and other non-team rows are ignored.
        if (item instanceof TeamItem) {
            final TeamDto teamDto = ((TeamItem) item).getTeamDto();
            mPresenter.onItemClick(teamDto);
        }
    }
}
