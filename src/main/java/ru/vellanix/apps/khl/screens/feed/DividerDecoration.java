/*
 * Item decoration for the feed list that sets per-row spacing and draws dividers and date plates
 * over the rows. getItemOffsets runs for each child first and stores facts in the child's view
 * tag: whether the row joins the previous or next adapter item, whether it starts a new local day,
 * its date and its gaps. onDrawOver then reads those tags. It draws tiled divider bitmaps under
 * joined rows and between consecutive events. When plates are enabled it also draws a centred date
 * plate, blue for today and gray otherwise, flanked by divider lines.
 */
package ru.vellanix.apps.khl.screens.feed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.text.SimpleDateFormat;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.FeedItem;
import ru.vellanix.apps.khl.storage.CommonDataStorage;
import ru.vellanix.apps.khl.utils.TimeUtils;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Indexes into mDividersCache; createDivider picks a tile image for each type.
     */
    private static final int NEWS_DIVIDER = 0;
    private static final int TWITTER_DIVIDER = 1;
    private static final int EVENT_DIVIDER = 2;
    private static final int PLATE_DIVIDER = 3;

    public @interface DividerType {

    }

    private final int mGapSize;
    private final int mHalfGapSize;
    private final int mDividerPadding;

    private final Resources mResources;

    private final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy");

    /**
     * One bitmap per divider type, built on first use at the width passed then and reused
     * afterwards whatever width later calls pass.
     */
    private final Bitmap[] mDividersCache = new Bitmap[4];
    /**
     * Snapshot taken at construction; its server time is what getItemOffsets passes to date
     * grouping.
     */
    private final CommonData mCommonData;

    /**
     * When false, the plate bitmaps and text paint are left unset, and plate drawing happens only
     * in branches that check this flag.
     */
    private boolean mWithDatePlate;
    private Bitmap mBluePlate;
    private Bitmap mGrayPlate;
    private final Paint mTextPaint = new Paint();
    private int mPlatePaddingLeft;

    public DividerDecoration(Context context, boolean withDatePlate) {
        mResources = context.getResources();
        mGapSize = (int) context.getResources().getDimension(R.dimen.feed_item_padding);
        // Integer halving: a 15 px gap gives 7 px halves.
        mHalfGapSize = mGapSize / 2;
        mDividerPadding = (int) context.getResources().getDimension(R.dimen.feed_item_element_padding);
        mWithDatePlate = withDatePlate;
        if (withDatePlate) {
            configTextPaint(mTextPaint, context);
            mBluePlate = BitmapFactory.decodeResource(mResources, R.drawable.plate_divider_center_blue);
            mGrayPlate = BitmapFactory.decodeResource(mResources, R.drawable.plate_divider_center_white);
            mPlatePaddingLeft = (int) mResources.getDimension(R.dimen.feed_date_plate_padding_left);
        }
        mCommonData = CommonDataStorage.getCachedCommonData();
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Index of the last child. With no children it is -1, so neither the pair loop nor the
        // last-view block runs.
        final int count = parent.getChildCount() - 1;
        // Walks adjacent pairs (i, i+1) so that each divider can depend on the following row; the
        // last child is handled after the loop.
        for (int i = 0; i < count; i++) {
            final View view = parent.getChildAt(i);
            final InfoHolder infoHolder = (InfoHolder) view.getTag();
            final View nextView = parent.getChildAt(i + 1);
            final InfoHolder nextInfoHolder = (InfoHolder) nextView.getTag();

            // divider
            // draw divider only if not need to draw a plate and items are same feed type,
            // otherwise dont draw it
            if (!(mWithDatePlate && nextInfoHolder.isNewDateItem)) {
                // Event rows never join, so their bottom gap is half the gap. The divider
                // therefore lands midway in the full gap between two events, at full view width.
                if (infoHolder.type == FeedAdapter.TYPE_EVENT && nextInfoHolder.type == FeedAdapter.TYPE_EVENT) {
                    drawDivider(canvas, view.getLeft(), view.getBottom() + infoHolder.bottomGapSize, view.getWidth(), EVENT_DIVIDER);
                } else if (infoHolder.isJoinWithNext) {
                    // Joined rows have a zero bottom gap, so this divider sits right at the view
                    // bottom, inset by mDividerPadding on both sides.
                    int left = view.getLeft() + mDividerPadding;
                    int width = view.getRight() - mDividerPadding - left;
                    // view type 4: twitter items
                    int dividerType = parent.getChildViewHolder(view).getItemViewType() ==
                            4 ? TWITTER_DIVIDER : NEWS_DIVIDER;
                    drawDivider(canvas, left, view.getBottom() + infoHolder.bottomGapSize, width, dividerType);
                }
            }

            // date plate
            if (mWithDatePlate && (infoHolder.isNewDateItem || i == 0)) {
                // Also drawn for the topmost visible child (i == 0) even when it does not start a
                // day, so the top of the screen always shows a date.
                drawDatePlateForView(canvas, view, infoHolder.date);
            }
        }

        // last view
        if (mWithDatePlate && count > -1) {
            final View view = parent.getChildAt(count);
            final InfoHolder infoHolder = (InfoHolder) view.getTag();

            // count == 0 means the last child is also the only one, so it is treated as the
            // topmost.
            if (infoHolder.isNewDateItem || count == 0) {
                drawDatePlateForView(canvas, view, infoHolder.date);
            }
        }
    }

    public void drawDatePlateForView(Canvas canvas, View view, long date) {
        // Today is judged against the cached server time fetched at draw time, not the snapshot
        // taken in the constructor.
        final long currentServerDate = CommonDataStorage.getCachedCommonData().getCurrentServerTime().getTime();
        // Places the plate one gap above the row's top and clamps it to at least one gap below the
        // canvas top. With top 20, plate height 40 and gap 16, the raw y of -36 becomes 16.
        int y = view.getTop() - mBluePlate.getHeight() - mGapSize;
        if (y < mGapSize) {
            y = mGapSize;
        }
        if (isSameDay(date, currentServerDate)) {
            drawBluePlate(canvas, y, DATE_FORMAT.format(date));
        } else {
            drawGrayPlate(canvas, y, DATE_FORMAT.format(date));
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Refreshes the tag on every offset pass, since a recycled view may now sit at another
        // adapter position.
        fillViewHolder(view, parent, mCommonData.getCurrentServerTimeMs());
        final InfoHolder infoHolder = ((InfoHolder) view.getTag());

        // Room for a plate, with one gap above it and one below: gap 16 and plate height 40 give
        // 72.
        final int dateGapSize = mWithDatePlate ? mGapSize * 2 + mBluePlate.getHeight() : 0;

        // For a new-day row with plates on, the top gap is 72 in that example. Otherwise it is 0
        // when the row joins the previous one and half the gap when it does not.
        infoHolder.topGapSize = !mWithDatePlate || !infoHolder.isNewDateItem ?
                infoHolder.isJoinWithPrev ? 0 : mHalfGapSize : dateGapSize;
        infoHolder.bottomGapSize = !infoHolder.isJoinWithNext ? mHalfGapSize : 0;

        // Left and right insets are always the full gap.
        outRect.set(mGapSize, infoHolder.topGapSize, mGapSize, infoHolder.bottomGapSize);
    }

    /**
     * Stores in the view's tag the item view type and, from the adapter items before and after
     * this position, whether the row joins each neighbour and whether it begins a new local day.
     * Joining needs both items to be plain feed items of a matching kind: two tweets, or two news
     * items without images. Events and ads never join.
     */
    private static void fillViewHolder(View view, RecyclerView parent, long currentTime) {
        InfoHolder info = (InfoHolder) view.getTag();
        if (info == null) {
            info = new InfoHolder();
            view.setTag(info);
        }

        final RecyclerView.ViewHolder vh = parent.getChildViewHolder(view);
        info.type = vh.getItemViewType();

        final FeedAdapter adapter = (FeedAdapter) parent.getAdapter();
        int currentItemPos = vh.getAdapterPosition();
        FeedElement curElement = adapter.getItem(currentItemPos);
        // A position of -1, meaning the holder has no adapter position, leaves the tag's earlier
        // values in place.
        if (currentItemPos > -1 && curElement != null) {

            int prevItemPos = currentItemPos - 1;
            int nextItemPos = currentItemPos + 1;

            // prev
            if (prevItemPos > -1) {
                final FeedElement prevElem = adapter.getItem(prevItemPos);

                long curDate = getDate(curElement, currentTime);
                info.isNewDateItem = !isSameDay(curDate, getDate(prevElem, currentTime));
                info.date = curDate;

                FeedElement.Type curType = curElement.getType();
                FeedElement.Type prevType = prevElem.getType();

                if (curType == FeedElement.Type.EVENT || curType == FeedElement.Type.AD
                        || prevType == FeedElement.Type.EVENT || prevType == FeedElement.Type.AD) {
                    info.isJoinWithPrev = false;
                } else {
                    final FeedItem currentItem = curElement.getFeedItem();
                    final FeedItem prevItem = prevElem.getFeedItem();

                    info.isJoinWithPrev = (currentItem.getType() == FeedItem.Type.NEWS &&
                            prevItem.getType() == FeedItem.Type.NEWS &&
                            !currentItem.hasImage() && !prevItem.hasImage())
                            ||
                            (currentItem.getType() == FeedItem.Type.TWEET && prevItem.getType() == FeedItem.Type.TWEET);
                }
            } else {
                // The first adapter item always starts a day and has nothing above it to join.
                info.isNewDateItem = true;
                info.date = getDate(curElement, currentTime);
                info.isJoinWithPrev = false;
            }

            // next
            final FeedElement nextElem;
            // Past the last adapter item there is no neighbour, so the row cannot join downwards.
            if (nextItemPos < adapter.getItemCount()) {
                nextElem = adapter.getItem(nextItemPos);
            } else {
                nextElem = null;
            }

            if (nextElem == null) {
                info.isJoinWithNext = false;
            } else {
                FeedElement.Type curType = curElement.getType();
                FeedElement.Type nextType = nextElem.getType();

                if (curType == FeedElement.Type.EVENT || curType == FeedElement.Type.AD
                        || nextType == FeedElement.Type.EVENT || nextType == FeedElement.Type.AD) {
                    info.isJoinWithNext = false;
                } else {
                    final FeedItem currentItem = curElement.getFeedItem();
                    final FeedItem nextItem = nextElem.getFeedItem();

                    info.isJoinWithNext = (currentItem.getType() == FeedItem.Type.NEWS &&
                            nextItem.getType() == FeedItem.Type.NEWS &&
                            !currentItem.hasImage() && !nextItem.hasImage()) ||
                            (currentItem.getType() == FeedItem.Type.TWEET && nextItem.getType() == FeedItem.Type.TWEET);
                }
            }
        }
    }

    private void drawDivider(Canvas canvas, int x, int y, int width, @DividerType int type) {
        Bitmap divider = mDividersCache[type];
        if (divider == null) {
            divider = createDivider(width, type);
            mDividersCache[type] = divider;
        }
        int posY = y;
        canvas.drawBitmap(divider, x, posY, null);
    }

    /**
     * Picks the tile for a divider type. Every type except NEWS_DIVIDER uses the light element,
     * and an unknown type throws AssertionError.
     */
    private Bitmap createDivider(int width, @DividerType int type) {
        int elementRes = 0;
        switch (type) {
            case NEWS_DIVIDER:
                elementRes = R.drawable.feed_divider_element;
                break;
            case TWITTER_DIVIDER:
                elementRes = R.drawable.feed_light_divider_element;
                break;
            case EVENT_DIVIDER:
                elementRes = R.drawable.feed_light_divider_element;
                break;
            case PLATE_DIVIDER:
                elementRes = R.drawable.feed_light_divider_element;
                break;
            default:
                throw new AssertionError();
        }
        Bitmap element = BitmapFactory.decodeResource(mResources, elementRes);
        return createDivider(width, element);
    }

    /**
     * Tiles the element across a bitmap that is width pixels wide and as tall as the element,
     * clipping the last tile. For example, width 100 with 30 px tiles draws tiles at 0, 30, 60 and
     * 90.
     */
    private Bitmap createDivider(int width, Bitmap element) {
        Bitmap bmp = Bitmap.createBitmap(width, element.getHeight(), Bitmap.Config.ARGB_8888);
        int elemWidth = element.getWidth();
        Canvas canvas = new Canvas(bmp);
        for (int x = 0; x < width; x += elemWidth) {
            canvas.drawBitmap(element, x, 0, null);
        }
        return bmp;
    }

    /**
     * Returns the date used for day grouping. Fixed feed items count as now, finished events use
     * their end and upcoming events their start, other event states use the cached server time,
     * and ads use their own time. Any other type throws.
     */
    private static long getDate(FeedElement element, long currentTime) {
        switch (element.getType()) {
            case FEED_ITEM:
                if (element.getFeedItem().isFixed()) {
                    return currentTime;
                } else {
                    return element.getFeedItem().getRawDate();
                }
            case EVENT:
                Event event = element.getEvent();
                if (event.getGameStateKey() == Event.State.FINISHED) {
                    return event.getEndAt();
                } else if (event.getGameStateKey() == Event.State.SOON) {
                    return event.getStartAt();
                } else {
                    return CommonDataStorage.getCachedCommonData().getCurrentServerTime().getTime();
                }
            case AD:
                return element.getAd().getTime();
        }
        throw new AssertionError("unknown type");
    }

    private static boolean isSameDay(long d1, long d2) {
        // Two instants share a day when TimeUtils maps them to the same local day start.
        return TimeUtils.getLocalDayStart(d1) == TimeUtils.getLocalDayStart(d2);
    }

    private void drawBluePlate(Canvas canvas, int y, String text) {
        drawPlate(canvas, y, mBluePlate, text);
    }

    private void drawGrayPlate(Canvas canvas, int y, String text) {
        drawPlate(canvas, y, mGrayPlate, text);
    }

    private void drawPlate(Canvas canvas, int y, Bitmap plate, String text) {
        int canvasWidth = canvas.getWidth();
        int plateWidth = plate.getWidth();
        // center plate
        int plateX = (canvasWidth - plateWidth - mGapSize * 2) / 2 + mGapSize;
        canvas.drawBitmap(plate, plateX, y, null);

        // The side lines start at the plate's vertical middle.
        int pntDividerY = plate.getHeight() / 2 + y;
        // Each side line runs from one gap in to the plate edge. With canvas 1000, plate 200 and
        // gap 20, plateX is 400, the left line covers 20 to 400 and the right one 600 to 980.
        int lineWidth = plateX - mGapSize;
        drawDivider(canvas, mGapSize, pntDividerY, lineWidth, PLATE_DIVIDER);
        drawDivider(canvas, plateX + plateWidth, pntDividerY, lineWidth, PLATE_DIVIDER);

        // text
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent + metrics.leading;
        // Centres the text line vertically in the plate; subtracting the negative ascent moves
        // from the line's top to its baseline.
        float paddingTop = (plate.getHeight() - lineHeight) / 2;
        canvas.drawText(text, mPlatePaddingLeft + plateX, y + paddingTop - metrics.ascent, mTextPaint);

    }

    private void configTextPaint(Paint paint, Context context) {
        final Resources res = context.getResources();
        paint.setColor(res.getColor(R.color.feed_date_text));
        paint.setTextSize(res.getDimension(R.dimen.feed_date_plate_textSize));
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTypeface(getRobotoTypeface(context));
        paint.setAntiAlias(true);
    }

    private Typeface getRobotoTypeface(Context context) {
        // Loads the font from assets anew on each call; the constructor calls it once, and only
        // when plates are enabled.
        return Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
    }

    /**
     * Per-view layout facts written by fillViewHolder and getItemOffsets and read back in
     * onDrawOver through the view tag.
     */
    private static class InfoHolder {

        /**
         * Adapter view type, compared with FeedAdapter.TYPE_EVENT when drawing dividers.
         */
        int type;

        boolean isJoinWithNext;

        boolean isJoinWithPrev;

        /**
         * True when the row's date falls on a different local day from the previous item's, or
         * when the row is the first item.
         */
        boolean isNewDateItem;
        long date;

        int topGapSize;

        int bottomGapSize;
    }

}
