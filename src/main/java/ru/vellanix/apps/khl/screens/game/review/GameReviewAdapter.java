/*
 * Feeds a RecyclerView with typed feed items for a game review screen and turns taps inside the
 * rows into calls on one ReviewListener. setItems diffs the old list against the new one, replaces
 * the contents and sends the resulting change notifications. Each item's ItemType ordinal is its
 * view type, so onCreateViewHolder builds the matching holder and onBindViewHolder casts both the
 * holder and the item by that same type. Holders report clicks with themselves, and itemAt maps a
 * holder to its current item before the listener is called; every listener call is skipped while
 * no listener is set.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.feed.items.ChampionshipSummaryItem;
import app.feed.items.DotsHeaderItem;
import app.feed.items.EventItem;
import app.feed.items.EventsPairItem;
import app.feed.items.FonbetOvertimeItem;
import app.feed.items.GameAnnounceItem;
import app.feed.items.GoalsSummaryItem;
import app.feed.items.HeadToHeadSummaryItem;
import app.feed.items.HeaderItem;
import app.feed.items.Item;
import app.feed.items.ItemType;
import app.feed.items.PlayoffSummaryItem;
import app.feed.items.StatisticalIndicatorItem;
import app.feed.items.TeamNewsItem;
import app.feed.items.TopPlayersItem;
import app.feed.items.TranslationCommentItem;
import app.feed.items.TranslationEventItem;
import app.feed.items.TranslationStateItem;
import app.feed.items.VideoTranslationItem;
import app.feed.items.VoteButtonItem;
import app.feed.items.YandexPlusTranslationItem;

import recyclerview.ListDiffCallback;

import ru.vellanix.apps.khl.model.EventAction;
import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.vellanix.apps.khl.utils.AssertionFailure;

import ui.TranslationViewHolder;
import ui.YandexPlusTranslationViewHolder;

final class GameReviewAdapter extends RecyclerView.Adapter {

	/**
	 * Diffs the two lists with ListDiffCallback, overriding the content check so that it compares
	 * getItemId values through AndroidUtils.equalsNullSafe.
	 */
	private static DiffUtil.DiffResult calculateDiff(final List<Item> oldItems, final List<Item> newItems) {
		return DiffUtil.calculateDiff(new ListDiffCallback(oldItems, newItems) {
			@Override
			public boolean areContentsEqual(Object oldItem, Object newItem) {
				return sameItemId((Item) oldItem, (Item) newItem);
			}

			public boolean sameItemId(Item oldItem, Item newItem) {
				return AndroidUtils.equalsNullSafe(oldItem.getItemId(), newItem.getItemId());
			}
		});
	}

	/**
	 * The adapter's own list, whose contents setItems replaces in place, so later structural
	 * changes to the caller's list don't reach the adapter.
	 */
	private final List<Item> items = new ArrayList<>();
	private ReviewListener listener;

	private Item itemAt(final RecyclerView.ViewHolder holder) {
		// getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder has no settled
		// position, for example while an update is pending; that case and any index past the end
		// yield null, so callers drop the event.
		final int position = holder.getAdapterPosition();
		if (position < 0 || position >= getItemCount()) {
			return null;
		}
		return items.get(position);
	}

	private ItemType getItemType(int position) {
		return items.get(position).getType();
	}

	private void dispatchAction(final EventAction action) {
		if (this.listener != null) {
			this.listener.onAction(action);
		}
	}

	/**
	 * Only TEAM_NEWS, YANDEX_PLUS_TRANSLATION, TRANSLATION_EVENT, TRANSLATION_COMMENT and
	 * FONBET_OVERTIME reach the listener; any other type falls through the switch and is ignored.
	 */
	private void dispatchClick(final RecyclerView.ViewHolder holder) {
		final Item item = itemAt(holder);
		if (item == null || this.listener == null) {
			return;
		}
		switch (item.getType()) {
			case TEAM_NEWS:
				this.listener.onTeamNewsClicked((TeamNewsItem) item);
				break;
			case YANDEX_PLUS_TRANSLATION:
				this.listener.onYandexPlusClicked((YandexPlusTranslationItem) item);
				break;
			case TRANSLATION_EVENT:
				this.listener.onTranslationEventClicked((TranslationEventItem) item);
				break;
			case TRANSLATION_COMMENT:
				this.listener.onTranslationCommentClicked((TranslationCommentItem) item);
				break;
			case FONBET_OVERTIME:
				this.listener.onOvertimeClicked();
				break;
		}
	}

	private void handlePosition(final int position) {
		if (listener != null) {
			listener.onIndexSelected(position);
		}
	}

	private void onVoteClicked() {
		if (listener != null) {
			listener.onVoteRequested();
		}
	}

	// True for the first item and for items not directly below a header, except at position 1
	private boolean isSeparatorNeeded(final int position) {
		// Example: with [HEADER, TRANSLATION_STATE, TRANSLATION_EVENT], position 0 gives true,
		// position 1 gives false, and position 2 gives true because the row above it is not a
		// HEADER.
		if (position <= 0 || items.get(position - 1).getType() != ItemType.HEADER) {
			return position != 1;
		}
		return false;
	}

	public void setListener(ReviewListener listener) {
		this.listener = listener;
	}

	public void setItems(List<Item> items) {
		// The diff has to be computed before clear(), because it reads this.items as the old list;
		// updates are dispatched only after the copy, so RecyclerView rebinds against the new
		// contents.
		final DiffUtil.DiffResult diff = calculateDiff(this.items, items);
		this.items.clear();
		// A null argument adds nothing, so the list stays empty after clear().
		if (items != null) {
			this.items.addAll(items);
		}
		diff.dispatchUpdatesTo(this);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		// ItemType.fromOrdinal decodes this value in onCreateViewHolder, which pairs each view
		// type with one holder class.
		return getItemType(position).getOrdinal();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final Item item = items.get(position);

		// Each cast expects the holder class that onCreateViewHolder built for the same type, so a
		// new type needs matching cases in both switches; otherwise the default throws
		// AssertionFailure.
		switch (item.getType()) {
			case VIDEO_TRANSLATION:
				((TranslationViewHolder) holder).bind(((VideoTranslationItem) item).getData());
				break;
			case GAME_ANNOUNCE:
				((AnnounceViewHolder) holder).bind((GameAnnounceItem) item);
				break;
			case DOTS_HEADER:
				((GameHeaderViewHolder) holder).bind((DotsHeaderItem) item);
				break;
			case PLAYOFF_SUMMARY:
				((GameReviewViewHolder) holder).bind((PlayoffSummaryItem) item);
				break;
			case STATISTICAL_INDICATOR:
				((StatisticalIndicatorViewHolder) holder).bind((StatisticalIndicatorItem) item);
				break;
			case GOALS_SUMMARY:
				((GoalsSummaryViewHolder) holder).bind((GoalsSummaryItem) item);
				break;
			case TOP_PLAYERS:
				((TopPlayersViewHolder) holder).bind((TopPlayersItem) item);
				break;
			case HEAD_TO_HEAD_SUMMARY:
				((HeadToHeadViewHolder) holder).bind((HeadToHeadSummaryItem) item);
				break;
			case CHAMPIONSHIP_SUMMARY:
				((ChampionshipViewHolder) holder).bind((ChampionshipSummaryItem) item);
				break;
			case TRANSLATION_STATE:
				((LiveTranslationStateViewHolder) holder).bind((TranslationStateItem) item, isSeparatorNeeded(position));
				break;
			case TRANSLATION_COMMENT:
				((LiveTranslationCommentViewHolder) holder).bind((TranslationCommentItem) item, isSeparatorNeeded(position));
				break;
			case TRANSLATION_EVENT:
				((LiveTranslationEventViewHolder) holder).bind((TranslationEventItem) item, isSeparatorNeeded(position));
				break;
			case TEAM_NEWS:
				// Example: at position 3 with a HEADER at 2, the holder gets false; at position 0,
				// or under any other type, it gets true.
				boolean tNewsSeparatorNeeded = position > 0 && items.get(position - 1).getType() == ItemType.HEADER;
				((TeamNewsViewHolder) holder).bind((TeamNewsItem) item, !tNewsSeparatorNeeded);
				break;
			case EVENT:
				((HeadToHeadEventViewHolder) holder).bind((EventItem) item);
				break;
			case EVENTS_PAIR:
				// Same rule as for team news, but it keys on a DOTS_HEADER directly above the row.
				boolean separatorNeeded = position > 0 && items.get(position - 1).getType() == ItemType.DOTS_HEADER;
				((SmallEventsPairViewHolder) holder).bind((EventsPairItem) item, !separatorNeeded);
				break;
			case HEADER:
				((StatsViewHolder) holder).bind((HeaderItem) item);
				break;
			case VOTE_BUTTON:
				((VoteButtonViewHolder) holder).bind((VoteButtonItem) item, this::onVoteClicked);
				break;
			case YANDEX_PLUS_TRANSLATION:
				((YandexPlusTranslationViewHolder) holder).bind(((YandexPlusTranslationItem) item).getTranslation());
				break;
			case FONBET_OVERTIME:
				((FonbetOvertimeViewHolder) holder).bind((FonbetOvertimeItem) item, this::dispatchClick);
				break;
			default:
				throw new AssertionFailure();
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final ItemType t = ItemType.fromOrdinal(viewType);
		switch (t) {
			case VIDEO_TRANSLATION:
				final TranslationViewHolder h = new TranslationViewHolder(parent);
				// Video rows report through holderCallback instead of dispatchClick, so their
				// events go to the onVideo listener methods.
				h.setActions(this.holderCallback);
				return h;
			case GAME_ANNOUNCE:
				return new AnnounceViewHolder(parent);
			case DOTS_HEADER:
				return new GameHeaderViewHolder(parent);
			case PLAYOFF_SUMMARY:
				return new GameReviewViewHolder(parent);
			case STATISTICAL_INDICATOR:
				return new StatisticalIndicatorViewHolder(parent);
			case TOP_PLAYERS:
				// Top-player rows pass a selected index straight to onIndexSelected without
				// looking up an item.
				return new TopPlayersViewHolder(parent, this::handlePosition);
			case HEAD_TO_HEAD_SUMMARY:
				return new HeadToHeadViewHolder(parent);
			case CHAMPIONSHIP_SUMMARY:
				return new ChampionshipViewHolder(parent);
			case TRANSLATION_STATE:
				return new LiveTranslationStateViewHolder(parent);
			case TRANSLATION_COMMENT:
				return new LiveTranslationCommentViewHolder(parent, this::dispatchClick);
			case TRANSLATION_EVENT:
				return new LiveTranslationEventViewHolder(parent, this::dispatchClick);
			case GOALS_SUMMARY:
				return new GoalsSummaryViewHolder(parent, this::dispatchAction);
			case EVENTS_PAIR:
				return new SmallEventsPairViewHolder(parent);
			case EVENT:
				return new HeadToHeadEventViewHolder(parent);
			case TEAM_NEWS:
				return new TeamNewsViewHolder(parent, this::dispatchClick);
			case HEADER:
				return new StatsViewHolder(parent);
			case VOTE_BUTTON:
				return new VoteButtonViewHolder(parent);
			case YANDEX_PLUS_TRANSLATION:
				final YandexPlusTranslationViewHolder yandexPlusHolder = new YandexPlusTranslationViewHolder(parent);
				yandexPlusHolder.setButtonListener(this::dispatchClick);
				return yandexPlusHolder;
			case FONBET_OVERTIME:
				return new FonbetOvertimeViewHolder(parent);
		}
		throw new AssertionFailure();
	}

	/**
	 * Each callback looks up the holder's current item and passes it to one listener method. The
	 * VideoTranslationItem cast holds because only VIDEO_TRANSLATION holders receive this callback
	 * object.
	 */
	private final TranslationViewHolder.TranslationActions holderCallback = new TranslationViewHolder.TranslationActions() {
		@Override
		public void onNotify(RecyclerView.ViewHolder holder) {
			final Item item = itemAt(holder);
			if (listener != null && item != null) {
				listener.onVideoReplay((VideoTranslationItem) item);
			}
		}

		@Override
		public void onEnterCode(RecyclerView.ViewHolder holder) {
			final Item item = itemAt(holder);
			if (listener != null && item != null) {
				listener.onVideoStart((VideoTranslationItem) item);
			}
		}

		@Override
		public void onWatch(RecyclerView.ViewHolder holder) {
			final Item item = itemAt(holder);
			if (listener != null && item != null) {
				listener.onVideoStop((VideoTranslationItem) item);
			}
		}

		@Override
		public void onBuySubscription(RecyclerView.ViewHolder holder) {
			final Item item = itemAt(holder);
			if (listener != null && item != null) {
				listener.onVideoShare((VideoTranslationItem) item);
			}
		}

		@Override
		public void onBuyTranslation(RecyclerView.ViewHolder holder) {
			final Item item = itemAt(holder);
			if (listener != null && item != null) {
				listener.onVideoFullscreen((VideoTranslationItem) item);
			}
		}
	};

	/**
	 * Single receiver for every user action on the review list, including index selection
	 * inherited from IndexListener.
	 */
	interface ReviewListener extends IndexListener {
		void onVoteRequested();
		void onVideoStart(VideoTranslationItem item);
		void onVideoStop(VideoTranslationItem item);
		void onVideoShare(VideoTranslationItem item);
		void onVideoReplay(VideoTranslationItem item);
		void onVideoFullscreen(VideoTranslationItem item);
		void onTranslationCommentClicked(TranslationCommentItem item);
		void onTranslationEventClicked(TranslationEventItem item);
		void onTeamNewsClicked(TeamNewsItem item);
		void onYandexPlusClicked(YandexPlusTranslationItem item);
		void onOvertimeClicked();
		void onAction(EventAction action);
	}
}
