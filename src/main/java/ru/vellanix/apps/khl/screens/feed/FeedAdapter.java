/*
 * Turns a list of feed elements (events, feed items and ads) into RecyclerView rows. It can insert
 * generated ad elements every ten entries, and it adds one progress row at the end while more data
 * can be loaded. setData either inserts ads afresh or rebuilds them around a remembered anchor
 * element, so ad ids and types stay put when the list changes. getItemViewType, onCreateViewHolder
 * and onBindViewHolder then dispatch on each element's type and sub type. Binding the progress row
 * asks the listener for more items, and ad holders are tracked weakly so onDestroy can release
 * them.
 */
package ru.vellanix.apps.khl.screens.feed;

import android.support.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.Ad;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.FeedItem;
import ru.vellanix.apps.khl.model.Instagram;
import ru.vellanix.apps.khl.model.Photogallery;
import ru.vellanix.apps.khl.model.Tweet;
import ru.vellanix.apps.khl.model.Video;
import ru.vellanix.apps.khl.storage.CommonDataStorage;
import ru.vellanix.apps.khl.utils.OnHolderItemClicklistener;

/**
 * Feed adapter with ads
 *
 */
class FeedAdapter extends RecyclerView.Adapter<AbstractViewHolder> {

    private static final long UNKNOWN_ID = Long.MAX_VALUE;

    /**
     * Ads are placed after every AD_STEP source elements, and setData inserts none unless the list
     * holds more than AD_STEP elements.
     */
    private static final int AD_STEP = 10;

    /**
     * View type values returned by getItemViewType and switched on in onCreateViewHolder;
     * TYPE_PROGRESS is the trailing load-more row.
     */
    static final int TYPE_PROGRESS = 0;
    static final int TYPE_PHOTOGALLERY = 1;
    static final int TYPE_VIDEO = 2;
    static final int TYPE_NEWS = 3;
    static final int TYPE_TWEET = 4;
    static final int TYPE_INSTAGRAM = 5;
    static final int TYPE_REGULAR_AD = 6;
    static final int TYPE_CUBE_AD = 7;
    static final int TYPE_EVENT = 8;

    /**
     * Type of the first ad of a fresh fill; later ads alternate between REGULAR and CUBE.
     */
    private static final Ad.Type INITIAL_AD_TYPE = Ad.Type.CUBE;

    /**
     * When true, one extra progress row is counted after the last element.
     */
    private boolean mHasExtraItems;

    private final boolean mShouldShowAd;

    /**
     * Elements as shown, including inserted ads; may be null before the first setData, which
     * getItemCount treats as empty.
     */
    private List<FeedElement> mFeedElemnts;

    private OnNeedMoreItemsListener mNeedMoreItemsListener;


    interface OnItemClickListener {
        void onItemClick(int position);
    }

    interface OnNeedMoreItemsListener {
        void onNeedNeedMoreItems();
    }

    private OnItemClickListener mExternalClickListner;

    // ad holders that have to be destroyed in onDestroy()
    private final WeakHashMap<AbstractViewHolder, AbstractViewHolder> mHoldersPool = new WeakHashMap<>(10);

    /**
     * Shared by all content holders; forwards the holder's current adapter position, which
     * RecyclerView reports as NO_POSITION once the holder is no longer in the adapter.
     */
    private final OnHolderItemClicklistener mClickListener = holder -> {
        if (mExternalClickListner != null) {
            mExternalClickListner.onItemClick(holder.getAdapterPosition());
        }
    };

    // anchor item, used tu calculate adv
    private long mAnchorSibId = Long.MAX_VALUE;

    // id of the ad inserted after anchor item
    private int mAnchorAdId = 0;

    /**
     * Type of the ad placed after the anchor element; together with mAnchorSibId and mAnchorAdId
     * it lets getSecondaryAdFill rebuild the same ad sequence, and Long.MAX_VALUE in mAnchorSibId
     * means there is no anchor.
     */
    private Ad.Type mAnchorAdType = Ad.Type.REGULAR;

    public FeedAdapter(boolean shoulShowAd, OnItemClickListener itemClickListener, OnNeedMoreItemsListener needMoreItemsListener) {
        mShouldShowAd = shoulShowAd;
        mExternalClickListner = itemClickListener;
        mNeedMoreItemsListener = needMoreItemsListener;
        // Stable ids let RecyclerView keep rows matched across notifyDataSetChanged; RecyclerView
        // only accepts this call before an observer is registered.
        setHasStableIds(true);
        resetAdAnchor();
    }

    @Override
    public long getItemId(int position) {
        // The progress row gets Long.MIN_VALUE; every other row uses the id of its element.
        return isExtraItem(position) ? Long.MIN_VALUE : getFeedElemId(mFeedElemnts.get(position));
    }

    // ids for elements, each element type gets its own id range
    private static long getFeedElemId(@NonNull FeedElement element) {
        // Events keep their own id, feed item ids are shifted by 2 * Integer.MAX_VALUE and ad ids
        // by 4 * Integer.MAX_VALUE, so an event, a feed item and an ad with equal ids get
        // different row ids; the cast to long keeps the product from overflowing int.
        switch (element.getType()) {
            case EVENT: return element.getEvent().getId();
            case FEED_ITEM: return element.getFeedItem().getId() + (((long) Integer.MAX_VALUE) * 2);
            case AD: return element.getAd().getId() + (((long) Integer.MAX_VALUE) * 4);
            default: throw new AssertionError("unknown type");
        }
    }

    @Override
    public AbstractViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the photogallery case uses this inflater; the other holders inflate their own
        // layouts.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_NEWS: return NewsHolder.create(parent, mClickListener);
            case TYPE_PHOTOGALLERY: return new PhotogalleryHolder(inflater.inflate(R.layout.feed_photogallery, parent, false),
                mClickListener);
            case TYPE_VIDEO: return VideoHolder.create(parent, mClickListener);
            case TYPE_TWEET: return TweetHolder.create(parent, mClickListener);
            case TYPE_INSTAGRAM: return InstagramHolder.create(parent, mClickListener);
            // Ad holders are recorded in the weak pool so that onDestroy can reach every one still
            // alive.
            case TYPE_REGULAR_AD: {
                StandartAdHolder holder = StandartAdHolder.create(parent);
                mHoldersPool.put(holder, null);
                return holder;
            }
            case TYPE_CUBE_AD: {
                CubeAdHolder holder = CubeAdHolder.create(parent);
                mHoldersPool.put(holder, null);
                return holder;
            }
            // No click listener is given, so the progress row's plus button does nothing.
            case TYPE_PROGRESS: return MoreHolder.create(parent, null);
            case TYPE_EVENT: return EventViewHolder.create(parent);
            default: throw new AssertionError("unknown type");
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isExtraItem(position)) {
            return TYPE_PROGRESS;
        }

        FeedElement feedElement = mFeedElemnts.get(position);
        // Events map directly, while feed items and ads are split further by their own type; any
        // type without a view type throws AssertionError.
        switch (feedElement.getType()) {
            case EVENT: return TYPE_EVENT;
            case FEED_ITEM: switch (feedElement.getFeedItem().getType()) {
                case INSTAGRAM: return TYPE_INSTAGRAM;
                case VIDEO: return TYPE_VIDEO;
                case TWEET: return TYPE_TWEET;
                case PHOTOGALLERY: return TYPE_PHOTOGALLERY;
                case NEWS: return TYPE_NEWS;
                default: throw new AssertionError("unknown type");
            }
            case AD: switch (feedElement.getAd().getType()) {
                case REGULAR: return TYPE_REGULAR_AD;
                case CUBE: return TYPE_CUBE_AD;
                default: throw new AssertionError("unknown type");
            }
            default: throw new AssertionError("unknown type");
        }
    }

    @Override
    public void onBindViewHolder(AbstractViewHolder holder, int position) {
        // Each bind of the progress row, that is each time it comes into view, asks for the next
        // page; the row itself needs no data.
        if (isExtraItem(position)) {
            if (mNeedMoreItemsListener != null) {
                mNeedMoreItemsListener.onNeedNeedMoreItems();
            }
            return;
        }

        FeedElement element = mFeedElemnts.get(position);
        switch (element.getType()) {
            case EVENT: onBindEventViewHolder(holder, position, element.getEvent());
                break;
            case FEED_ITEM: onBindFeedViewHolder(holder, position, element.getFeedItem());
                break;
            case AD: onBindAdHolder(holder, position, element.getAd());
                break;
            default: throw new AssertionError("unknown type");
        }
    }

    @Override
    public void onViewRecycled(AbstractViewHolder holder) {
        super.onViewRecycled(holder);
        // Lets the holder release what it holds before it is reused.
        holder.onRecycle();
    }

    void onDestroy() {
        // Only ad holders are put in the pool; holders already garbage collected have left the
        // weak map and are skipped.
        for (AbstractViewHolder holder : mHoldersPool.keySet()) {
            if (holder instanceof StandartAdHolder) {
                ((StandartAdHolder) holder).onDestroy();
            } else if (holder instanceof CubeAdHolder) {
                ((CubeAdHolder) holder).onDestroy();
            }
        }
        mHoldersPool.clear();
    }

    private void onBindEventViewHolder(RecyclerView.ViewHolder holder, int position, Event event) {
        ((EventViewHolder) holder).bind(event);
    }

    private void onBindAdHolder(RecyclerView.ViewHolder holder, int position, Ad ad) {
        // The holder was created for this same ad type in onCreateViewHolder, so the cast matches
        // what getItemViewType chose.
        switch (ad.getType()) {
            case REGULAR: ((StandartAdHolder) holder).bind(ad);
                break;
            case CUBE: ((CubeAdHolder) holder).bind(ad);
                break;
            default: throw new AssertionError("unknown type");
        }
    }

    private void onBindFeedViewHolder(RecyclerView.ViewHolder holder, int position, FeedItem item) {
        // As with ads, the feed item's sub type picked the holder class, so each cast pairs the
        // holder with its model type.
        switch (item.getType()) {
            case INSTAGRAM: ((InstagramHolder) holder).bind((Instagram) item);
                break;
            case VIDEO: ((VideoHolder) holder).bind((Video) item);
                break;
            case TWEET: ((TweetHolder) holder).bind((Tweet) item);
                break;
            case PHOTOGALLERY: ((PhotogalleryHolder) holder).bind((Photogallery) item);
                break;
            case NEWS: ((NewsHolder) holder).bind(item);
                break;
            default: throw new AssertionError("unknown type");
        }
    }

    @Override
    public int getItemCount() {
        // With 20 elements and the extra row on, the count is 21, and position 20 is the progress
        // row.
        return (mFeedElemnts == null ? 0 : mFeedElemnts.size()) + (mHasExtraItems ? 1 : 0);
    }

    public void setData(List<FeedElement> feedElements) {
        mFeedElemnts = feedElements;
        // Ads go in only when enabled and when there are more than AD_STEP elements; otherwise the
        // anchor is cleared, so the next list with ads starts with a fresh fill.
        if (mShouldShowAd && feedElements != null && feedElements.size() > AD_STEP) {
            mFeedElemnts = getFeedElementsWithAd(feedElements);
        } else {
            mFeedElemnts = feedElements;
            resetAdAnchor();
        }

        // A full refresh; stable ids let RecyclerView keep the rows whose element ids remain.
        notifyDataSetChanged();
    }

    /**
     * Forgets the anchor so that the next setData with ads uses getInitialAdFill.
     */
    public void resetAdAnchor() {
        mAnchorSibId = Long.MAX_VALUE;
        mAnchorAdId = 0;
        mAnchorAdType = Ad.Type.REGULAR;
    }

    @SuppressWarnings("Convert2streamapi")
    private List<FeedElement> getFeedElementsWithAd(List<FeedElement> feedElements) {
        // If a remembered anchor is still present in the new list, ads are rebuilt around it; if
        // it is absent or none is set, a fresh fill is done.
        if (mAnchorSibId != Long.MAX_VALUE) {
            int anchorSibPos = findPosition(mAnchorSibId, feedElements);
            if (anchorSibPos >= 0) {
                return getSecondaryAdFill(feedElements, anchorSibPos);
            }
        }

        return getInitialAdFill(feedElements);
    }

    /**
     * Puts an ad before each element whose index is a nonzero multiple of AD_STEP. For 25 elements
     * this gives e0..e9, ad0 CUBE, e10..e19, ad1 REGULAR, e20..e24, and the anchor becomes e19
     * with mAnchorAdId 1 and mAnchorAdType REGULAR.
     */
    private List<FeedElement> getInitialAdFill(List<FeedElement> feedElements) {
        int size = feedElements.size();
        boolean adAsReglar = INITIAL_AD_TYPE == Ad.Type.REGULAR;
        int adId = 0;
        List<FeedElement> out = new ArrayList<>(size * 2);
        long anchorSibId = Long.MAX_VALUE;

        // ads after fixed items take the current server time
        final long currentTime = CommonDataStorage.getCachedCommonData().getCurrentServerTimeMs();
        for (int i = 0; i < size; i++) {
            if (i % AD_STEP == 0 && i != 0) {
                // This is the element just before the new ad; its id becomes the anchor, so after
                // the loop the anchor is the element before the last ad.
                FeedElement prev = out.get(out.size() - 1);
                anchorSibId = getFeedElemId(prev);

                Ad.Type type;
                if (adAsReglar) {
                    type = Ad.Type.REGULAR;
                } else {
                    type = Ad.Type.CUBE;
                }
                adAsReglar = !adAsReglar;

                // The ad takes the time of the element before it, except after a fixed feed item,
                // where it takes the current server time.
                long time = prev.getType() != FeedElement.Type.FEED_ITEM ? prev.getTime() :
                        prev.getFeedItem().isFixed() ?  currentTime :  prev.getTime();

                Ad ad = new Ad( adId++, type, time);

                out.add(FeedElement.fromAd(ad));
            }

            FeedElement element = feedElements.get(i);
            out.add(element);
        }

        mAnchorSibId = anchorSibId;
        mAnchorAdId = adId - 1;
        // adAsReglar already points at the next type, so its opposite is the type of the last ad
        // placed.
        mAnchorAdType = adAsReglar ? Ad.Type.CUBE : Ad.Type.REGULAR;
        return out;
    }

    /**
     * Rebuilds the ads so the anchor element is again followed by an ad with id mAnchorAdId and
     * type mAnchorAdType, then continues every AD_STEP elements. Example: the anchor was e19 with
     * ad id 1 REGULAR, and five new elements are prepended, so anchorSibPos is 24.
     */
    private List<FeedElement> getSecondaryAdFill(List<FeedElement> feedElements, int anchorSibPos) {
        int size = feedElements.size();
        // prevQty counts the ads that fit before the anchor's ad at AD_STEP spacing, 24 / 10 = 2
        // in the example.
        int prevQty = anchorSibPos / AD_STEP;
        // Ids start low enough that the anchor's ad gets mAnchorAdId again: 1 - 2 = -1, giving ads
        // -1, 0 and 1.
        int adId = mAnchorAdId - prevQty;
        List<FeedElement> out = new ArrayList<>(size * 2);
        boolean adAsRegular = mAnchorAdType == Ad.Type.REGULAR;
        // Picks the first type so that after prevQty alternations the anchor's ad has
        // mAnchorAdType; prevQty 2 is even, so the ads run REGULAR, CUBE, REGULAR, with REGULAR at
        // the anchor.
        adAsRegular = prevQty % 2 == 0 == adAsRegular;

        // ads after fixed items take the current server time
        final long currentTime = CommonDataStorage.getCachedCommonData().getCurrentServerTimeMs();

        for (int i = 0; i <= anchorSibPos; i++) {
            FeedElement element = feedElements.get(i);
            out.add(element);
            // Ads follow positions whose distance to the anchor is a multiple of AD_STEP, the
            // anchor itself included; in the example that is after positions 4, 14 and 24.
            if ((anchorSibPos - i) % AD_STEP  != 0) continue;

            Ad.Type type;
            if (adAsRegular) {
                type = Ad.Type.REGULAR;
            } else {
                type = Ad.Type.CUBE;
            }
            adAsRegular = !adAsRegular;

            // Same time rule as the initial fill, applied to the element the ad follows.
            long time = element.getType() != FeedElement.Type.FEED_ITEM ? element.getTime() :
                    element.getFeedItem().isFixed() ?  currentTime :  element.getTime();
            Ad ad = new Ad(adId++, type, time);

            out.add(FeedElement.fromAd(ad));
        }

        // After the anchor's ad, the next ad goes before the element AD_STEP positions later; i ==
        // start is excluded because an ad was just placed. With start 25, ads come before
        // positions 35 and 45.
        final int start = anchorSibPos + 1;
        for (int i = start; i < size; i++) {
            if (((i - start) % AD_STEP != 0) ||  i - start == 0) {
                out.add(feedElements.get(i));
                continue;
            }

            FeedElement prev = out.get(out.size() - 1);
            Ad.Type type;
            if (adAsRegular) {
                type = Ad.Type.REGULAR;
            } else {
                type = Ad.Type.CUBE;
            }
            adAsRegular = !adAsRegular;

            long time = prev.getType() != FeedElement.Type.FEED_ITEM ? prev.getTime() :
                    prev.getFeedItem().isFixed() ?  currentTime :  prev.getTime();

            Ad ad = new Ad(adId++, type, time);

            out.add(FeedElement.fromAd(ad));

            FeedElement element = feedElements.get(i);
            out.add(element);

        }

        return out;
    }

    /**
     * Linear scan by row id; returns -1 when no element has that id, which makes
     * getFeedElementsWithAd fall back to the initial fill.
     */
    private static int findPosition(long elemId, List<FeedElement> elems) {
        final int size = elems.size();
        for (int i = 0; i < size; i++) {
            FeedElement elem = elems.get(i);
            if (getFeedElemId(elem) == elemId) {
                return i;
            }
        }

        return -1;
    }

    FeedElement getItem(int position) {
        // Returns null for the progress row.
        return isExtraItem(position) ? null : mFeedElemnts.get(position);
    }

    private boolean isExtraItem(int position) {
        // Only the last position, and only while the extra row is enabled.
        return mHasExtraItems && position == getItemCount() - 1;
    }

    void setHasExtraItems(boolean hasExtraItems) {
        // Notifies only on a real change. When the row is removed, getItemCount already leaves it
        // out and so equals its old position, e.g. 20 with 20 elements; when it is added, the new
        // row sits at getItemCount() - 1.
        boolean hasPrev = mHasExtraItems;
        mHasExtraItems = hasExtraItems;

        if (hasPrev && !hasExtraItems) {
            notifyItemRemoved(getItemCount());
        } else if (!hasPrev && hasExtraItems) {
            notifyItemInserted(getItemCount() - 1);
        }
    }

}
