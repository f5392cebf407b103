/*
 * Common base for the portrait and landscape team lists. Subclasses fill the shared mData in
 * setData, and this class turns each Item into a view type, stable id and view holder. Only team
 * holders receive the click listener. The listener maps the holder's current position back to its
 * Item and reports that team through Callback.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.teamselector;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.utils.HolderListener;

abstract class TeamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    static final int TYPE_WARNING = 0;
    static final int TYPE_HEADER  = 1;
    static final int TYPE_TEAM    = 2;

    protected final List<Item> mData = new ArrayList<>();

    private final Callback                  mCallback;
    private final HolderListener            mOnHolderClickListener = new HolderListener() {
        @Override
        public void onHolderSelected(RecyclerView.ViewHolder holder) {
            // A holder with no current adapter position drops the click. A landscape placeholder's
            // null team is passed on as is.
            int pos = holder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                Team team = mData.get(pos).team;
                mCallback.onTeamClick(team);
            }
        }
    };
    protected      boolean                  mReselectTeamMode;
    protected      String                   mSeasonText;

    TeamAdapter(Callback cb) {
        mCallback = cb;
    }

    abstract void setData(List<Team> source, boolean reselectTeamMode, String seasonText);

    @Override
    public final int getItemCount() {
        return mData.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return DivisionViewHolder.create(parent);
        } else if (viewType == TYPE_TEAM) {
            return TeamViewHolder.create(parent, mOnHolderClickListener);
        } else if (viewType == TYPE_WARNING) {
            return new WarningViewHolder(parent);
        } else {
            throw new IllegalStateException("Unknown type " + viewType);
        }
    }

    @Override
    public final int getItemViewType(int position) {
        return mData.get(position).type;
    }

    @Override
    public final long getItemId(int position) {
        // Both subclasses turn on stable ids in their constructors, so the Item ids are used.
        return hasStableIds() ? mData.get(position).id : RecyclerView.NO_ID;
    }

    /**
     * One list entry. Its team is null for the warning item and for landscape placeholders.
     */
    protected static final class Item {
        final long id;
        final int  type;
        final Team team;

        public Item(long id, int type, Team team) {
            this.id = id;
            this.type = type;
            this.team = team;
        }
    }

    interface Callback {
        void onTeamClick(Team team);
    }
}
