/*
 * RecyclerView adapter for the my-club rows built by ItemFactory. Each Item's type picks a holder
 * class, and its id serves as the stable id. setData swaps in a new list, using DiffUtil when both
 * the old and the new lists are non-empty. Clicks from holders reach one shared
 * ViewHolderCallbacks object, which finds the row by the holder's adapter position, reads the
 * team, news or leaders from it and forwards them to the screen Callback if one is set. The
 * adapter keeps the team card's expanded flag and applies it on every bind.
 */
package ru.vellanix.apps.khl.screens.myclub;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.FeedItem;
import ru.vellanix.apps.khl.model.Player;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.widgets.Bindable;

final class MyClubAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Screen-side listener. Every forward is skipped while none is set, and getEventState yields
     * null in that case.
     */
    interface Callback {

        Event.State getEventState(int position);

        void onNewsClick(FeedItem feedItem);

        void onUrlClick(String url);

        void onTeamClick(Team team);

        void onPlayerClick(Player player);
    }

    /**
     * A non-null payload marks each change as partial, which lets the default item animator reuse
     * the same holder. onBindViewHolder ignores payloads, so the holder is still fully rebound.
     */
    private static final String STUB_PAYLOAD = "stub-payload";

    private final ArrayList<Item> mData = new ArrayList<>();
    private Callback mCallback;
    /**
     * One instance is handed to every holder. Its methods look the row up through
     * getAdapterPosition() at click time, so they still hit the right item after inserts, moves or
     * removals.
     */
    private final ViewHolderCallbacks mCallbacks = new ViewHolderCallbacks() {
        @Override
        public void onPlayerClick(RecyclerView.ViewHolder vh, int position) {
            // NO_POSITION means the holder is being removed or its position is not yet known after
            // a data change, so the click is dropped.
            if (vh.getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            if (mCallback != null) {
                Item item = mData.get(vh.getAdapterPosition());
                // Here position is the index inside the leaders row, not an adapter position, and
                // it picks one of the listed players.
                List<Player> players = item.leaders;
                MyClubAdapter.this.mCallback.onPlayerClick(players.get(position));
            }
        }

        @Override
        public void onTelegramClick(RecyclerView.ViewHolder vh) {
            if (vh.getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // Each social link is read from the team row at click time; null or empty URLs are
            // dropped in dispatchUrlClick.
            dispatchUrlClick(mData.get(vh.getAdapterPosition())
                    .team
                    .getSocialNetworks()
                    .getTelegram());
        }

        @Override
        public void onVkClick(RecyclerView.ViewHolder vh) {
            if (vh.getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            dispatchUrlClick(mData.get(vh.getAdapterPosition())
                    .team
                    .getSocialNetworks()
                    .getVk());
        }

        @Override
        public void onOkClick(RecyclerView.ViewHolder vh) {
            if (vh.getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            dispatchUrlClick(mData.get(vh.getAdapterPosition())
                    .team
                    .getSocialNetworks()
                    .getOk());
        }

        @Override
        public void onFacebookClick(RecyclerView.ViewHolder vh) {
            if (vh.getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            dispatchUrlClick(mData.get(vh.getAdapterPosition())
                    .team
                    .getSocialNetworks()
                    .getFb());
        }

        @Override
        public void onInstagramClick(RecyclerView.ViewHolder vh) {
            if (vh.getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            dispatchUrlClick(mData.get(vh.getAdapterPosition())
                    .team
                    .getSocialNetworks()
                    .getInstagram());
        }

        @Override
        public void onYoutubeClick(RecyclerView.ViewHolder vh) {
            if (vh.getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            dispatchUrlClick(mData.get(vh.getAdapterPosition())
                    .team
                    .getSocialNetworks()
                    .getYoutube());
        }

        @Override
        public void onSiteClick(RecyclerView.ViewHolder vh) {
            if (vh.getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // The site link comes from the team itself rather than from its social networks.
            dispatchUrlClick(mData
                    .get(vh.getAdapterPosition())
                    .team
                    .getWebsite());
        }

        @Override
        public void onTeamClick(RecyclerView.ViewHolder vh) {
            if (vh.getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            if (mCallback != null) {
                Item item = mData.get(vh.getAdapterPosition());
                mCallback.onTeamClick(item.team);
            }
        }

        // The holder's position is not checked here; the request only changes the adapter-wide
        // flag, which then rebinds the team row.
        @Override
        public void requestSetExpanded(RecyclerView.ViewHolder vh, boolean expanded) {
            setTeamExpanded(expanded);
        }

        @Override
        public void onItemClick(RecyclerView.ViewHolder vh, int position) {
            if (vh.getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            if (mCallback != null) {
                Item item = mData.get(vh.getAdapterPosition());
                // Here position indexes the news array held by the single news row.
                FeedItem feedItem = item.news[position];
                mCallback.onNewsClick(feedItem);
            }
        }

        @Override
        public Event.State getEventState(int position) {
            // Returns null while no screen callback is set.
            return mCallback == null ? null : mCallback.getEventState(position);
        }

        // A URL is forwarded only when it is non-empty and a callback is set.
        private void dispatchUrlClick(String url) {
            if (mCallback != null && !TextUtils.isEmpty(url)) {
                mCallback.onUrlClick(url);
            }
        }
    };

    /**
     * Applied to the team holder on every bind, so a recycled or rebound card shows the current
     * state.
     */
    private boolean mTeamExpanded;

    MyClubAdapter() {
        // Stable ids come from getItemId, that is Item.id, so ids must be unique within one list.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        return mData.get(position).id;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each type constant from Item maps to exactly one holder class; any other value throws
        // AssertionError.
        if (viewType == Item.TYPE_EVENT) {
            return new EventViewHolder(parent);
        } else if (viewType == Item.TYPE_HEADER) {
            return new HeaderViewHolder(parent);
        } else if (viewType == Item.TYPE_NEWS) {
            return new NewsViewHolder(parent);
        } else if (viewType == Item.TYPE_TEAM) {
            return new TeamViewHolder(parent);
        } else if (viewType == Item.TYPE_TABLE_PLAYOFF) {
            return new PlayoffTableViewHolder(parent);
        } else if (viewType == Item.TYPE_TABLE_REGULAR) {
            return new RegularTableViewHolder(parent);
        } else if (viewType == Item.TYPE_LEADERS) {
            return new LeadersViewHolder(parent);
        } else {
            throw new AssertionError();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Item item = mData.get(position);
        // Holders are told apart by class. The header holder also receives whether it is the
        // in-progress header, found by comparing the item's id.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bind(item.header,
                    item.id == Item.ID_HEADER_IN_PROGRESS);
        } else if (holder instanceof EventViewHolder) {
            ((EventViewHolder) holder).bind(item.event, item.isScoreVisible);
        } else if (holder instanceof NewsViewHolder) {
            ((NewsViewHolder) holder).bind(item.news, mCallbacks);
        } else if (holder instanceof TeamViewHolder) {
            ((TeamViewHolder) holder).setExpanded(mTeamExpanded);
            ((TeamViewHolder) holder).bind(item.team, mCallbacks);
        } else if (holder instanceof PlayoffTableViewHolder) {
            ((PlayoffTableViewHolder) holder).bind(item.table, mCallbacks);
        } else if (holder instanceof RegularTableViewHolder) {
            ((RegularTableViewHolder) holder).bind(item.table);
        } else if (holder instanceof LeadersViewHolder) {
            ((LeadersViewHolder) holder).bind(item.leaders, mCallbacks);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // unbind() is called only on holders that implement Bindable; other holders are left as
        // they are.
        if (holder instanceof Bindable) {
            ((Bindable) holder).unbind();
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).type;
    }

    /**
     * Acts only on a real change and rebinds just the team row, found by its fixed ID_TEAM. If no
     * team row is present, nothing is notified. Example: a list with the team row at position 0
     * gets notifyItemChanged(0).
     */
    void setTeamExpanded(boolean teamExpanded) {
        if (mTeamExpanded != teamExpanded) {
            mTeamExpanded = teamExpanded;
            int count = getItemCount();
            for (int i = 0; i < count; i++) {
                if (getItemId(i) == Item.ID_TEAM) {
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    public void setData(List<Item> items) {
        DiffUtil.DiffResult diffResult = null;
        // A diff is computed only when both the old and the new lists are non-empty. A first load
        // with an empty old list, or a null or empty new list, falls back to notifyDataSetChanged.
        if (items != null && items.size() > 0 && mData.size() > 0) {
            // This must run before mData is cleared, because the callback holds mData itself as
            // the old list, not a copy.
            diffResult = DiffUtil.calculateDiff(createDiffCallback(items, mData));
        }

        // The same list instance is refilled in place, so the lookups in mCallbacks always see the
        // current rows.
        mData.clear();
        if (items != null) {
            mData.addAll(items);
        }

        if (diffResult == null) {
            notifyDataSetChanged();
        } else {
            // Updates are dispatched after mData holds the new rows, so a rebind triggered by them
            // reads the new items.
            diffResult.dispatchUpdatesTo(this);
        }
    }

    /**
     * Matches rows by Item.id only. Because areContentsTheSame is always false, every kept row
     * counts as changed and is rebound with the stub payload.
     */
    private static DiffUtil.Callback createDiffCallback(
            final List<Item> items,
            final List<Item> previousItems) {
        return new DiffUtil.Callback() {

            @Override
            public int getOldListSize() {
                return previousItems.size();
            }

            @Override
            public int getNewListSize() {
                return items.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                Item oldItem = previousItems.get(oldItemPosition);
                Item newItem = items.get(newItemPosition);
                // Event rows match on the event id and fixed rows match on their constants, so a
                // row keeps its identity across updates.
                return oldItem.id == newItem.id;
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                // Items are always rebound
                return false;
            }

            @Override
            public Object getChangePayload(int oldItemPosition, int newItemPosition) {
                return STUB_PAYLOAD;
            }
        };
    }

    /**
     * The callback may be null, since every forward checks for it.
     */
    void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Combines the holder callback interfaces so one object can serve every holder type; it adds
     * no members of its own.
     */
    private static abstract class ViewHolderCallbacks implements
            TeamViewHolder.Callback,
            NewsViewHolder.Callback,
            PlayoffTableViewHolder.Callback,
            LeadersViewHolder.Callback {
    }
}
