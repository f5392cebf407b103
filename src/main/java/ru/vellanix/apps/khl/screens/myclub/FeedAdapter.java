/*
 * Shows the club feed's ListItem rows in a RecyclerView, creating one of seven holder kinds from
 * each item's type code and sending row actions to one optional Listener. setItems replaces the
 * list and, when both the old and new lists are non-empty, dispatches a DiffUtil result that
 * matches rows by ListItem.id; otherwise it refreshes everything. The shared callbacks object
 * turns a holder's adapter position back into its ListItem before calling the listener. The
 * showScore flag is held by the adapter and read only by the team row, which setScoreVisible
 * refreshes alone.
 */
package ru.vellanix.apps.khl.screens.myclub;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import recycling.Recyclable;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.FeedItem;
import ru.vellanix.apps.khl.model.Player;
import ru.vellanix.apps.khl.model.Team;

final class FeedAdapter extends RecyclerView.Adapter {

    /**
     * The callback reads both lists directly, so oldItems must still hold the previous rows while
     * DiffUtil.calculateDiff runs.
     */
    private static DiffUtil.Callback createDiffCallback(List newItems, List oldItems) {
        return new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldItems.size();
            }

            @Override
            public int getNewListSize() {
                return newItems.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {

                ListItem oldItem = (ListItem) oldItems.get(oldItemPosition);
                ListItem newItem = (ListItem) newItems.get(newItemPosition);

                // Rows match only by their stable id, so the fixed header and block ids keep their
                // identity across rebuilds.
                return oldItem.id == newItem.id;
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {

                ListItem oldItem = (ListItem) oldItems.get(oldItemPosition);
                ListItem newItem = (ListItem) newItems.get(newItemPosition);

                // Always false, so every row matched by id is dispatched as a change and rebound.
                return false;
            }

            @Override
            public Object getChangePayload(int oldItemPosition, int newItemPosition) {
                // A non-null payload makes RecyclerView call onBindViewHolder with payloads, whose
                // default implementation calls the two-argument form overridden below.
                return "stub-payload";
            }
        };
    }

    /**
     * Receives the user's actions from the rows; every path through callbacks checks for a null
     * listener first and does nothing when none is set.
     */
    interface Listener {

        void onLinkClick(String url);

        void onNewsClick(FeedItem item);

        void onPlayerClick(Player playerHolder);

        Event.State getEventState(int eventId);

        void onTeamClick(Team team);
    }

    /**
     * Combines the callback interfaces of the team, news, playoff and leaders holders, so one
     * object can be handed to all of them.
     */
    private abstract static class ViewHolderCallbacks implements TeamViewHolder.Callbacks,
            NewsViewHolder.OnItemClickListener, PlayoffViewHolder.PlayoffListener, LeadersViewHolder.Callbacks {
    }

    /**
     * Holds ListItem rows as a raw list, so every lookup casts; indexes here are the adapter
     * positions.
     */
    private final ArrayList items = new ArrayList();

    /**
     * Each handler maps the holder's adapter position back to its ListItem and reads only the
     * field that belongs to that row kind.
     */
    private final ViewHolderCallbacks callbacks = new ViewHolderCallbacks() {

        // Drops the click when no listener is set or the link is null or empty, since
        // TextUtils.isEmpty treats both as empty.
        private void openLink(String site) {
            if (FeedAdapter.this.listener != null && !TextUtils.isEmpty(site)) {
                FeedAdapter.this.listener.onLinkClick(site);
            }
        }

        @Override
        public void onTeamClick(RecyclerView.ViewHolder holder) {
            if (FeedAdapter.this.listener != null) {
                // getAdapterPosition can be NO_POSITION (-1) while a change is pending, so such
                // clicks are ignored.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                Team team = ((ListItem) items.get(position)).team;
                FeedAdapter.this.listener.onTeamClick(team);
            }
        }

        @Override
        public void onWebsiteClick(RecyclerView.ViewHolder holder) {
            // Uses the same NO_POSITION guard as onTeamClick; the listener check is left to
            // openLink.
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            Team team = ((ListItem) items.get(holder.getAdapterPosition())).team;
            openLink(team.getWebsite());
        }

        @Override
        public void onOkClick(RecyclerView.ViewHolder holder) {
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            openLink(((ListItem) items.get(holder.getAdapterPosition())).team.getSocialNetworks().getOk());
        }

        @Override
        public void onYoutubeClick(RecyclerView.ViewHolder holder) {
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            openLink(((ListItem) items.get(holder.getAdapterPosition())).team.getSocialNetworks().getYoutube());
        }

        @Override
        public void onItemClick(RecyclerView.ViewHolder holder, int location) {
            // location indexes the news array bound to this row and is not bounds-checked here.
            if (FeedAdapter.this.listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                FeedItem[] news = ((ListItem) items.get(holder.getAdapterPosition())).news;
                FeedAdapter.this.listener.onNewsClick(news[location]);
            }
        }

        @Override
        public void onVkClick(RecyclerView.ViewHolder holder) {
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            openLink(((ListItem) items.get(holder.getAdapterPosition())).team.getSocialNetworks().getVk());
        }

        @Override
        public void onTelegramClick(RecyclerView.ViewHolder holder) {
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            openLink(((ListItem) items.get(holder.getAdapterPosition())).team.getSocialNetworks().getTelegram());
        }

        @Override
        public void onPlayerClick(RecyclerView.ViewHolder holder, int location) {
            if (FeedAdapter.this.listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                // location indexes the leaders list, which FeedBuilder caps at three players.
                List players = ((ListItem) items.get(holder.getAdapterPosition())).leaders;
                FeedAdapter.this.listener.onPlayerClick((Player) players.get(location));
            }
        }

        @Override
        public void onScoreToggle(RecyclerView.ViewHolder holder, boolean showScore) {
            // The holder argument is ignored; the toggle changes the adapter-wide flag.
            FeedAdapter.this.setScoreVisible(showScore);
        }

        @Override
        public Event.State getState(int eventId) {
            // Returns null while no listener is set.
            return listener == null ? null : listener.getEventState(eventId);
        }

    };

    /**
     * Read only when binding the team row; calendar rows use their own isScoreVisible, fixed when
     * the list was built.
     */
    private boolean showScore;
    private Listener listener;

    /**
     * Does nothing when the value is unchanged. Calendar rows are not rebound, so their score
     * display keeps the flag stored in each ListItem until the list is rebuilt.
     */
    void setScoreVisible(boolean visible) {
        if (showScore != visible) {
            showScore = visible;
            // update just TeamViewHolder to check the toggle
            final int count = getItemCount();
            for (int i = 0; i < count; i++) {
                // Long.MIN_VALUE + 8 is the id FeedBuilder gives the team-info row. The loop stops
                // at the first match, and if no such row exists, nothing is rebound.
                if (getItemId(i) == Long.MIN_VALUE + 8) {
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * addAll copies the element references into the adapter's own list, so later changes to the
     * caller's list do not change the adapter's rows.
     */
    public void setItems(List updated) {
        DiffUtil.DiffResult result = null;
        // A null or empty new list, or an empty old list, skips the diff and falls through to
        // notifyDataSetChanged.
        if (updated != null && updated.size() > 0 && items.size() > 0) {
            result = DiffUtil.calculateDiff(createDiffCallback(updated, items));
        }
        // The list is cleared only after the diff has been computed against the old contents.
        // Clearing first would make the old list look empty to the callback.
        items.clear();
        if (updated != null) {
            items.addAll(updated);
        }
        if (result == null) {
            notifyDataSetChanged();
        } else {
            result.dispatchUpdatesTo(this);
        }
    }

    /**
     * Stable ids come from ListItem.id, so the ids within one list must be distinct. FeedBuilder
     * reserves ids near Long.MIN_VALUE for its fixed rows.
     */
    FeedAdapter() {
        setHasStableIds(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // The type codes match FeedBuilder's: 0 header, 1 calendar event, 2 news, 3 team, 4
        // conference table, 5 playoff, 6 leaders. Any other code throws AssertionError.
        if (type == 1) {
            return new CalendarEventViewHolder(parent);
        } else if (type == 0) {
            return new HeaderViewHolder(parent);
        } else if (type == 2) {
            return new NewsViewHolder(parent);
        } else if (type == 3) {
            return new TeamViewHolder(parent);
        } else if (type == 5) {
            return new PlayoffViewHolder(parent);
        } else if (type == 4) {
            return new ChampionshipViewHolder(parent);
        } else if (type == 6) {
            return new LeadersViewHolder(parent);
        }
        throw new AssertionError();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListItem item = (ListItem) items.get(position);
        // Dispatches on holder class rather than view type. The header's second argument is true
        // only for the in-progress calendar header, whose id is Long.MIN_VALUE + 2.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bind(item.header, item.id == Long.MIN_VALUE + 2);
        } else if (holder instanceof CalendarEventViewHolder) {
            ((CalendarEventViewHolder) holder).bindEvent(item.event, item.isScoreVisible);
        } else if (holder instanceof NewsViewHolder) {
            ((NewsViewHolder) holder).bind(item.news, callbacks);
        } else if (holder instanceof TeamViewHolder) {
            final TeamViewHolder vh = (TeamViewHolder) holder;
            // The team row takes the adapter-wide score flag, not the item's isScoreVisible.
            vh.setScoreVisible(showScore);
            vh.bind(item.team, callbacks);
        } else if (holder instanceof PlayoffViewHolder) {
            ((PlayoffViewHolder) holder).bind(item.table, callbacks);
        } else if (holder instanceof ChampionshipViewHolder) {
            ((ChampionshipViewHolder) holder).bind(item.table);
        } else if (holder instanceof LeadersViewHolder) {
            ((LeadersViewHolder) holder).bind(item.leaders, callbacks);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return ((ListItem) items.get(position)).type;
    }

    @Override
    public long getItemId(int position) {
        // With stable ids enabled, this value must stay the same for the same row across setItems
        // calls.
        return ((ListItem) items.get(position)).id;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Only holders that implement Recyclable get a recycle call; the others are left
        // unchanged.
        if (holder instanceof Recyclable) {
            ((Recyclable) holder).recycle();
        }
    }
}
