/*
 * Feeds the game preview list in a RecyclerView. setItems replaces the held item list and animates
 * the changes through a DiffUtil result that matches items by id. Each item's ItemType doubles as
 * the view type, so onCreateViewHolder builds a matching holder and onBindViewHolder casts both
 * the item and the holder by that same type. Holders report clicks with themselves rather than an
 * item, and the adapter finds the item from the holder's current adapter position before passing
 * it to the single optional ClickListener. A few rows pick a flag or divider from the type of the
 * row just above them.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.khl.model.EventAction;
import ru.vellanix.apps.khl.screens.game.review.entities.ChampionshipSummaryItem;
import ru.vellanix.apps.khl.screens.game.review.entities.DotsHeaderItem;
import ru.vellanix.apps.khl.screens.game.review.entities.EventItem;
import ru.vellanix.apps.khl.screens.game.review.entities.EventsPairItem;
import ru.vellanix.apps.khl.screens.game.review.entities.FonbetOvertimeItem;
import ru.vellanix.apps.khl.screens.game.review.entities.GameAnnounceItem;
import ru.vellanix.apps.khl.screens.game.review.entities.GoalsSummaryItem;
import ru.vellanix.apps.khl.screens.game.review.entities.HeadToHeadSummaryItem;
import ru.vellanix.apps.khl.screens.game.review.entities.HeaderItem;
import ru.vellanix.apps.khl.screens.game.review.entities.Item;
import ru.vellanix.apps.khl.screens.game.review.entities.ItemType;
import ru.vellanix.apps.khl.screens.game.review.entities.PlayoffSummaryItem;
import ru.vellanix.apps.khl.screens.game.review.entities.StatisticalIndicatorItem;
import ru.vellanix.apps.khl.screens.game.review.entities.TeamNewsItem;
import ru.vellanix.apps.khl.screens.game.review.entities.TopPlayersItem;
import ru.vellanix.apps.khl.screens.game.review.entities.TranslationCommentItem;
import ru.vellanix.apps.khl.screens.game.review.entities.TranslationEventItem;
import ru.vellanix.apps.khl.screens.game.review.entities.TranslationStateItem;
import ru.vellanix.apps.khl.screens.game.review.entities.VideoTranslationItem;
import ru.vellanix.apps.khl.screens.game.review.entities.VoteButtonItem;
import ru.vellanix.apps.khl.screens.game.review.entities.YandexPlusTranslationItem;
import ru.vellanix.apps.khl.screens.game.shared.view.TranslationViewHolder;
import ru.vellanix.apps.khl.screens.game.shared.view.YandexPlusTranslationViewHolder;
import ru.vellanix.apps.khl.utils.Impossibru;
import ru.vellanix.apps.khl.utils.Utils;
import ru.vellanix.apps.khl.widgets.recyclerview.ListDiffCallback;

final class GamePreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter's own copy of the displayed items; every lookup by position or by holder reads
     * it, and it is changed only in setItems, together with the dispatched diff.
     */
    private final List<Item> mItems = new ArrayList<>();

    /**
     * Null until setClickListener is called; every click path checks it and drops the click while
     * it is null.
     */
    private ClickListener mClickListener;

    public void setItems(@androidx.annotation.Nullable List<Item> items) {
        // The diff is computed against the old contents before they are cleared, since
        // calculateDiff reads both lists; clearing first would make every row look newly inserted.
        final DiffUtil.DiffResult result = diff(mItems, items);
        mItems.clear();

        // A null list leaves the adapter empty after the clear above.
        if (items != null) {
            mItems.addAll(items);
        }

        // Notifications go out only after mItems holds the new contents, so the RecyclerView sees
        // the new size and items while applying them.
        result.dispatchUpdatesTo(this);
    }

    private static DiffUtil.DiffResult diff(List<Item> oldItems, List<Item> newItems) {
        return DiffUtil.calculateDiff(new ListDiffCallback<Item>(oldItems, newItems) {
            @Override
            public boolean areItemsTheSame(Item oldItem, Item newItem) {
                // Rows count as the same when their ids match, so an item that keeps its id but
                // changes content is treated as an update of that row, not a removal plus an
                // insert.
                return Utils.equalsObjects(oldItem.getId(), newItem.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the int that getItemViewType produced with ItemType.toInt, and fromInt turns
        // it back into the item's type.
        final ItemType type = ItemType.fromInt(viewType);

        switch (type) {
            case CHAMPIONSHIP_SUMMARY: {
                return new ChampionshipSummaryViewHolder(parent);
            }
            case HEAD_TO_HEAD_SUMMARY: {
                return new HeadToHeadSummaryViewHolder(parent);
            }
            case PLAYOFF_SUMMARY: {
                return new PlayoffSummaryViewHolder(parent);
            }
            case STATISTICAL_INDICATOR: {
                return new StatisticalIndicatorViewHolder(parent);
            }
            case GAME_ANNOUNCE: {
                return new AnnounceViewHolder(parent);
            }
            case HEADER: {
                return new HeaderViewHolder(parent);
            }
            case DOTS_HEADER: {
                return new DotsHeaderViewHolder(parent);
            }
            case EVENT: {
                return new EventViewHolder(parent);
            }
            case EVENTS_PAIR: {
                return new EventsPairViewHolder(parent);
            }
            case GOALS_SUMMARY: {
                // Goal clicks carry an EventAction and go straight to onGoalsItemClick, with no
                // position lookup.
                return new GoalsSummaryViewHolder(parent, this::onGoalsItemClick);
            }
            case TEAM_NEWS: {
                // These holders report clicks with themselves; onItemClick maps the holder to its
                // current item at click time, so the click still reaches the right item after the
                // diff moves rows.
                return new TeamNewsViewHolder(parent, this::onItemClick);
            }
            case TRANSLATION_STATE: {
                return new TranslationStateViewHolder(parent);
            }
            case TRANSLATION_COMMENT: {
                return new TranslationCommentViewHolder(parent, this::onItemClick);
            }
            case TRANSLATION_EVENT: {
                return new TranslationEventViewHolder(parent, this::onItemClick);
            }
            case VOTE_BUTTON: {
                return new VoteButtonViewHolder(parent);
            }
            case VIDEO_TRANSLATION: {
                final TranslationViewHolder holder = new TranslationViewHolder(parent);
                // One shared callback serves every video holder; as a field initialized at
                // construction it is already set when the first holder is built.
                holder.setCallback(mTranslationCallback);
                return holder;
            }
            case TOP_PLAYERS: {
                return new TopPlayersViewHolder(parent, this::onPlayerClick);
            }
            case YANDEX_PLUS_TRANSLATION: {
                final YandexPlusTranslationViewHolder holder = new YandexPlusTranslationViewHolder(parent);
                holder.setWatchButtonClickListner(this::onItemClick);
                return holder;
            }
            case FONBET_OVERTIME: {
                return new FonbetOvertimeViewHolder(parent);
            }
        }

        // Reached for any type without a case above, since this switch has no default.
        throw new Impossibru();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder was created for this same item's type through getItemViewType, which is why
        // each case can cast the item and the holder together.
        final Item item = mItems.get(position);

        switch (item.getType()) {
            case CHAMPIONSHIP_SUMMARY: {
                final ChampionshipSummaryItem castItem = (ChampionshipSummaryItem) item;
                ((ChampionshipSummaryViewHolder) holder).bind(castItem);
                break;
            }
            case HEAD_TO_HEAD_SUMMARY: {
                final HeadToHeadSummaryItem castItem = (HeadToHeadSummaryItem) item;
                ((HeadToHeadSummaryViewHolder) holder).bind(castItem);
                break;
            }
            case PLAYOFF_SUMMARY: {
                final PlayoffSummaryItem castItem = (PlayoffSummaryItem) item;
                ((PlayoffSummaryViewHolder) holder).bind(castItem);
                break;
            }
            case STATISTICAL_INDICATOR: {
                final StatisticalIndicatorItem castItem = (StatisticalIndicatorItem) item;
                ((StatisticalIndicatorViewHolder) holder).bind(castItem);
                break;
            }
            case GAME_ANNOUNCE: {
                final GameAnnounceItem castItem = (GameAnnounceItem) item;
                ((AnnounceViewHolder) holder).bind(castItem);
                break;
            }
            case HEADER: {
                final HeaderItem castItem = (HeaderItem) item;
                ((HeaderViewHolder) holder).bind(castItem);
                break;
            }
            case DOTS_HEADER: {
                final DotsHeaderItem castItem = (DotsHeaderItem) item;
                ((DotsHeaderViewHolder) holder).bind(castItem);
                break;
            }
            case EVENT: {
                final EventItem castItem = (EventItem) item;
                ((EventViewHolder) holder).bind(castItem);
                break;
            }
            case EVENTS_PAIR: {
                final EventsPairItem castItem = (EventsPairItem) item;
                // Passes true unless the row directly above is a dots header; position 0 has no
                // row above and gives true, while position 3 after a DOTS_HEADER at 2 gives false.
                final boolean afterDotsHeader = position > 0 && mItems.get(position - 1).getType() == ItemType.DOTS_HEADER;
                ((EventsPairViewHolder) holder).bind(castItem, !afterDotsHeader);
                break;
            }
            case GOALS_SUMMARY: {
                final GoalsSummaryItem castItem = (GoalsSummaryItem) item;
                ((GoalsSummaryViewHolder) holder).bind(castItem);
                break;
            }
            case TEAM_NEWS: {
                final TeamNewsItem castItem = (TeamNewsItem) item;
                // Same rule as for event pairs, but checked against a plain HEADER above.
                final boolean afterHeader = position > 0 && mItems.get(position - 1).getType() == ItemType.HEADER;
                ((TeamNewsViewHolder) holder).bind(castItem, !afterHeader);
                break;
            }
            case TRANSLATION_STATE: {
                final TranslationStateItem castItem = (TranslationStateItem) item;
                ((TranslationStateViewHolder) holder).bind(castItem, showTranslationItemDivider(position));
                break;
            }
            case TRANSLATION_COMMENT: {
                final TranslationCommentItem castItem = (TranslationCommentItem) item;
                ((TranslationCommentViewHolder) holder).bind(castItem, showTranslationItemDivider(position));
                break;
            }
            case TRANSLATION_EVENT: {
                final TranslationEventItem castItem = (TranslationEventItem) item;
                ((TranslationEventViewHolder) holder).bind(castItem, showTranslationItemDivider(position));
                break;
            }
            case VOTE_BUTTON: {
                // The vote click is attached on every bind instead of at creation; it needs no
                // item, so it only forwards to the listener.
                final VoteButtonItem castItem = (VoteButtonItem) item;
                ((VoteButtonViewHolder) holder).bind(castItem, this::onVoteButtonClick);
                break;
            }
            case VIDEO_TRANSLATION: {
                final VideoTranslationItem castItem = (VideoTranslationItem) item;
                ((TranslationViewHolder) holder).bind(castItem.getData());
                break;
            }
            case TOP_PLAYERS: {
                final TopPlayersItem castItem = (TopPlayersItem) item;
                ((TopPlayersViewHolder) holder).bind(castItem);
                break;
            }
            case YANDEX_PLUS_TRANSLATION: {
                final YandexPlusTranslationItem castItem = (YandexPlusTranslationItem) item;
                ((YandexPlusTranslationViewHolder) holder).bind(castItem.getData());
                break;
            }
            case FONBET_OVERTIME: {
                final FonbetOvertimeItem castItem = (FonbetOvertimeItem) item;
                ((FonbetOvertimeViewHolder) holder).bind(castItem, this::onItemClick);
                break;
            }
            default: {
                // Thrown for any item type without a case above.
                throw new Impossibru();
            }
        }

    }

    /**
     * True unless the previous row is a HEADER or the row sits at position 1. For example,
     * position 0 gives true, position 1 always gives false, position 5 after a HEADER at 4 gives
     * false, and position 5 after an event row gives true.
     */
    private boolean showTranslationItemDivider(int position) {
        return (position <= 0 || mItems.get(position - 1).getType() != ItemType.HEADER)
                && position != 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The enum's int form is the view type, so RecyclerView creates and recycles holders
        // separately for each ItemType.
        return getItemType(position).toInt();
    }

    private ItemType getItemType(int position) {
        return mItems.get(position).getType();
    }

    @androidx.annotation.Nullable
    private Item getItemByViewHolder(RecyclerView.ViewHolder holder) {
        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while a holder has no settled
        // position; that value and any index past the end give null, so the click handlers ignore
        // the click.
        final int position = holder.getAdapterPosition();
        if (position < 0 || position >= getItemCount()) {
            return null;
        }

        return mItems.get(position);
    }

    private void onItemClick(RecyclerView.ViewHolder holder) {
        final Item item = getItemByViewHolder(holder);
        if (item == null || mClickListener == null) {
            return;
        }

        // Only these five types react, and clicks from any other row are ignored. Each cast
        // matches the item class that onBindViewHolder uses for that type.
        switch (item.getType()) {
            case TEAM_NEWS: {
                mClickListener.onTeamNewsItemClick((TeamNewsItem) item);
                break;
            }
            case TRANSLATION_COMMENT: {
                mClickListener.onTranslationCommentItemClick((TranslationCommentItem) item);
                break;
            }
            case TRANSLATION_EVENT: {
                mClickListener.onTranslationEventItemClick((TranslationEventItem) item);
                break;
            }
            case YANDEX_PLUS_TRANSLATION: {
                mClickListener.onWatchYandexPlusTranslationClick((YandexPlusTranslationItem) item);
                break;
            }
            case FONBET_OVERTIME: {
                // Carries no item; the listener only learns that the overtime row was clicked.
                mClickListener.onFonbetOvertimeClick();
                break;
            }
        }
    }

    private void onVoteButtonClick() {
        if (mClickListener != null) {
            mClickListener.onVoteClick();
        }
    }

    /**
     * Player and goal clicks bring their own values, so they skip the position lookup and only
     * check for a listener.
     */
    private void onPlayerClick(int playerId) {
        if (mClickListener != null) {
            mClickListener.onPlayerClick(playerId);
        }
    }

    private void onGoalsItemClick(EventAction eventAction){
        if(mClickListener != null){
            mClickListener.onGoalsItemClick(eventAction);
        }
    }

    /**
     * Passing null stops delivery; holders still call back, but the adapter drops the events.
     */
    public void setClickListener(@androidx.annotation.Nullable ClickListener callback) {
        mClickListener = callback;
    }

    /**
     * Each handler finds the clicked holder's current item and casts it to VideoTranslationItem,
     * relying on this callback being attached only to VIDEO_TRANSLATION holders in
     * onCreateViewHolder.
     */
    private final TranslationViewHolder.Callback mTranslationCallback = new TranslationViewHolder.Callback() {
        @Override
        public void onNotifyClick(RecyclerView.ViewHolder holder) {
            final Item item = getItemByViewHolder(holder);

            if (mClickListener != null && item != null) {
                mClickListener.onNotifyTranslationClick((VideoTranslationItem) item);
            }
        }

        @Override
        public void onBuySubscriptionClick(RecyclerView.ViewHolder holder) {
            final Item item = getItemByViewHolder(holder);

            if (mClickListener != null && item != null) {
                mClickListener.onPurchaseSubscriptionClick((VideoTranslationItem) item);
            }
        }

        @Override
        public void onBuyTranslationClick(RecyclerView.ViewHolder holder) {
            final Item item = getItemByViewHolder(holder);

            if (mClickListener != null && item != null) {
                mClickListener.onPurchaseTranslationClick((VideoTranslationItem) item);
            }
        }

        @Override
        public void onWatchClick(RecyclerView.ViewHolder holder) {
            final Item item = getItemByViewHolder(holder);

            if (mClickListener != null && item != null) {
                mClickListener.onWatchTranslationClick((VideoTranslationItem) item);
            }
        }

        @Override
        public void onEnterCodeClick(RecyclerView.ViewHolder holder) {
            final Item item = getItemByViewHolder(holder);

            if (mClickListener != null && item != null) {
                mClickListener.onCodeClick((VideoTranslationItem) item);
            }
        }
    };

    /**
     * Receives every click the adapter passes on; onPlayerClick is inherited from
     * PlayerClickListener.
     */
    interface ClickListener extends PlayerClickListener {

        void onNotifyTranslationClick(VideoTranslationItem item);

        void onPurchaseSubscriptionClick(VideoTranslationItem item);

        void onPurchaseTranslationClick(VideoTranslationItem item);

        void onWatchTranslationClick(VideoTranslationItem item);

        void onTeamNewsItemClick(TeamNewsItem item);

        void onTranslationCommentItemClick(TranslationCommentItem item);

        void onTranslationEventItemClick(TranslationEventItem item);

        void onVoteClick();

        void onCodeClick(VideoTranslationItem item);

        void onWatchYandexPlusTranslationClick(YandexPlusTranslationItem data);

        void onFonbetOvertimeClick();

        void onGoalsItemClick(EventAction item);
    }
}
