/*
 * Spaces feed cards in a RecyclerView and draws tiled separators and optional date plates over
 * them. getItemOffsets runs for each child first: it computes an InfoHolder (type, day, join
 * flags, gaps), stores it in the view's tag and sets the margins. onDrawOver then reads the tags
 * of neighbouring children to draw dividers and a plate above the first visible card and above
 * each card whose day differs from the one before it. Plate bitmaps and text paint exist only when
 * withDatePlate is true.
 */
package ru.vellanix.apps.khl.screens.feed.list;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.time.TimeProvider;
import app.feed.Item;
import ru.vellanix.apps.khl.screens.feed.entities.ItemType;
import app.feed.NewsItem;
import ru.vellanix.apps.khl.utils.TimeUtils;

@SuppressWarnings("WeakerAccess")
public class DividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Plate labels use a two-digit day, two-digit month and four-digit year in the default time
     * zone.
     */
    private final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy");

    private final int mGapSize;
    /**
     * Each card gets half a gap above and below, so two separate neighbours end up one full gap
     * apart.
     */
    private final int mHalfGapSize;
    /**
     * Horizontal inset at both ends of dividers drawn inside a joined group.
     */
    private final int mDividerPadding;

    private boolean mWithDatePlate;

    /**
     * Indexed by the DividerType values 0 to 4, so its length has to match their number.
     */
    private final Bitmap[] mDividersCache = new Bitmap[5];

    private Bitmap mBluePlate;
    private Bitmap mGrayPlate;

    private final TimeProvider mTimeProvider;

    private final Resources mResources;

    // мы сравниваем только дату, без времени, поэтому используем один экземпляр вместо множественного new
    private final Calendar mCalendar = Calendar.getInstance();

    // paints
    private final Paint mTextPaint = new Paint();

    private int mPlatePaddingLeft;

    @IntDef(value = {
            NEWS_DIVIDER,
            TWITTER_DIVIDER,
            VK_DIVIDER,
            EVENT_DIVIDER,
            PLATE_DIVIDER
    })
    @Retention(value = RetentionPolicy.CLASS)
    public @interface DividerType {}

    // dividerTypes

    private static final int NEWS_DIVIDER = 0;
    private static final int TWITTER_DIVIDER = 1;
    private static final int VK_DIVIDER = 2;
    private static final int EVENT_DIVIDER = 3;
    private static final int PLATE_DIVIDER = 4;

    /**
     * Plate resources load only when withDatePlate is set, and onDrawOver reaches the plate
     * drawing only under the same flag.
     */
    public DividerDecoration(final Context context,
                             final TimeProvider timeProvider,
                             boolean withDatePlate) {
        mResources = context.getResources();

        mGapSize = (int) context.getResources().getDimension(R.dimen.feed_item_padding);
        mHalfGapSize = mGapSize / 2;
        mDividerPadding = (int) context.getResources().getDimension(R.dimen.feed_item_element_padding);
        mWithDatePlate = withDatePlate;

        if (mWithDatePlate) {
            configTextPaint(mTextPaint, context);

            mBluePlate = BitmapFactory.decodeResource(mResources, R.drawable.plate_divider_center_blue);
            mGrayPlate = BitmapFactory.decodeResource(mResources, R.drawable.plate_divider_center_white);

            mPlatePaddingLeft = (int) mResources.getDimension(R.dimen.feed_date_plate_padding_left);
        }

        mTimeProvider = timeProvider;
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        // This has to run first, because it creates the InfoHolder tag that is read on the next
        // line.
        fillViewHolder(view, parent);

        final InfoHolder info = (InfoHolder) view.getTag();

        int topGap = 0;

        if (mWithDatePlate) {
            // Room for the plate plus a gap above and below it. With a 16 px gap and a 40 px plate
            // this gives 72 px.
            topGap = mGapSize * 2 + mBluePlate.getHeight();
        }

        // задает отступ сверху в зависимости от информации о датах
        final int topGapSize = mWithDatePlate && info.isNewDateItem ? topGap
                : (!info.isJoinWithPrev ? mHalfGapSize : 0);

        // The gaps are kept so that onDrawOver can place dividers under the card's bottom margin.
        info.topGapSize = topGapSize;
        info.bottomGapSize = (!info.isJoinWithNext ? mHalfGapSize : 0);

        // The full gap applies on both sides. Vertical margins vanish where a card joins its
        // neighbour.
        outRect.set(mGapSize, topGapSize, mGapSize, info.bottomGapSize);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        // The loop stops one before the end because each step also reads the next child. The last
        // child is handled after the loop.
        for (int i = 0; i < childCount - 1; i++) {
            View current = parent.getChildAt(i);

            InfoHolder currentInfo = (InfoHolder) current.getTag();
            InfoHolder nextInfo = (InfoHolder) parent.getChildAt(i + 1).getTag();

            // No divider is drawn at a boundary where the next card starts a new day, because a
            // plate takes that space.
            if (!mWithDatePlate || !nextInfo.isNewDateItem) {
                // A match or vote card followed by a match gets a full-width event divider placed
                // below the current card's bottom gap.
                if (isMatchOrVoteType(currentInfo.type) && isMatchType(nextInfo.type)) {
                    drawDivider(c, current.getLeft(), current.getBottom() + currentInfo.bottomGapSize, current.getWidth(), EVENT_DIVIDER);
                } else if (currentInfo.isJoinWithNext) {
                    int left = current.getLeft() + mDividerPadding;
                    int width = current.getRight() - mDividerPadding - left;

                    int type = NEWS_DIVIDER;
                    if (ItemType.isTweet(currentInfo.type)) type = TWITTER_DIVIDER;
                    else if (ItemType.isVk(currentInfo.type)) type = VK_DIVIDER;

                    drawDivider(c, left, current.getBottom() + currentInfo.bottomGapSize, width, type);
                }
            }

            // The first visible child always gets a plate, so the current day stays labelled while
            // scrolling.
            if ((mWithDatePlate) && (currentInfo.isNewDateItem || i == 0)) {
                drawDatePlateForView(c, current, currentInfo.date);
            }
        }

        // This runs whenever at least one child exists. A single child counts as first visible, so
        // its plate is drawn.
        if (mWithDatePlate && childCount - 1 > -1) {
            View current = parent.getChildAt(childCount - 1);
            InfoHolder currentInfo = (InfoHolder) current.getTag();
            if (currentInfo.isNewDateItem || childCount - 1 == 0) {
                drawDatePlateForView(c, current, currentInfo.date);
            }
        }
    }

    public void drawDatePlateForView(Canvas c, View child, long forDate) {
        long today = mTimeProvider.getTimeMs();
        // The plate sits one gap above the card and is clamped to at least one gap from the top.
        // With top 30, plate 40 and gap 16 this gives -26, clamped to 16.
        int top = child.getTop() - mBluePlate.getHeight() - mGapSize;
        if (top < mGapSize) top = mGapSize;
        // ограничение, что плашка не вылезет за экран

        int left = child.getLeft();

        // сегодняшний
        if (isSameDay(forDate, today)) {
            drawBluePlate(c, left, top, DATE_FORMAT.format(forDate));
        } else { // более старые даты
            drawGrayPlate(c, left, top, DATE_FORMAT.format(forDate));
        }
    }

    /**
     * The tag is created lazily and reused, so these views must not use their tag for anything
     * else.
     */
    private static InfoHolder getInfoHolderInstance(View child) {
        InfoHolder info = (InfoHolder) child.getTag();

        if (info == null) {
            info = new InfoHolder();
            child.setTag(info);
        }

        return info;
    }

    private static boolean isMatchOrVoteType(final int type) {
        return type == ItemType.MASTERCARD_VOTE_SOON
                || type == ItemType.MASTERCARD_VOTE_ACTION
                || type == ItemType.MASTERCARD_VOTE_ACCEPTED
                || isMatchType(type);
    }

    /**
     * Collects everything getItemOffsets and onDrawOver need about the child and its adapter
     * neighbours. On a rejected position it returns early and leaves the tag's earlier values in
     * place.
     */
    private void fillViewHolder(final View child, final RecyclerView parent) {
        final InfoHolder info = getInfoHolderInstance(child);

        FeedAdapter adapter = (FeedAdapter) parent.getAdapter();
        final int count = adapter.getItemCount();
        final int position = parent.getChildAdapterPosition(child);

        if (position < 0 || position > count) return;

        final Item item = position > -1 ? (Item) adapter.getItem(position) : null;

        final int type = item.getItemType();
        final long date = getDate(item, position, adapter);

        info.type = item.getItemType();
        info.date = date;

        // fill prev info
        final int prevPosition = position - 1;
        // Cards join their predecessor when both are NEWS without images, both are tweets, or both
        // are VK. hasNewsImage casts to NewsItem, and the NEWS type checks short-circuit before
        // that cast.
        if (prevPosition > -1) {
            final Item prevItem = (Item) adapter.getItem(prevPosition);
            int prevType = prevItem.getItemType();

            info.isNewDateItem = !isSameDay(date, getDate(prevItem, prevPosition, adapter));
            info.isJoinWithPrev =
                    //типы без картинок схлопываем
                    (type == ItemType.NEWS
                            && prevType == ItemType.NEWS
                            && !hasNewsImage(item) && !hasNewsImage(prevItem)

                            //твиты и вк схлопываем по любому
                            || ItemType.isTweet(type) && ItemType.isTweet(prevType) // join twitter
                            || ItemType.isVk(type) && ItemType.isVk(prevType)); // join vk

        } else {
            // The first adapter item always starts a new day group.
            info.isNewDateItem = true;
            info.date = getDate(item, position, adapter);
            info.isJoinWithPrev = false;
        }

        // fill next info
        final int nextPosition = position + 1;
        // The join test mirrors the previous-item rule, and the last adapter item never joins a
        // next one.
        if (nextPosition > -1 && nextPosition < count) {
            final Item nextItem = (Item) adapter.getItem(nextPosition);
            final int nextType = nextItem.getItemType();

            info.isJoinWithNext =
                    //типы без картинок схлопываем
                    (type == ItemType.NEWS
                            && nextType == ItemType.NEWS
                            && !hasNewsImage(item) && !hasNewsImage(nextItem)

                            //твиты и вк схлопываем по любому
                            || ItemType.isTweet(type) && ItemType.isTweet(nextType) // join twitter
                            || ItemType.isVk(type) && ItemType.isVk(nextType) // join vk
                    );

        } else {
            info.isJoinWithNext = false;
        }
    }

    /**
     * Each type's bitmap is built once, at the width of the first call. Later calls reuse it
     * whatever width they pass.
     */
    private void drawDivider(final Canvas c, final int left, final int top, final int width, @DividerType final int type) {
        Bitmap divider = mDividersCache[type];

        if (divider == null) {
            divider = createDivider(width, type);
            mDividersCache[type] = divider;
        }

        c.drawBitmap(divider, left, top, null);
    }

    /**
     * NEWS_DIVIDER tiles feed_divider_element, and every other type tiles the light element. A
     * value outside the five types throws AssertionError.
     */
    private Bitmap createDivider(final int canvasWidth, @DividerType final int type) {
        final int drawable;

        switch (type) {
            case EVENT_DIVIDER:
            case VK_DIVIDER:
            case TWITTER_DIVIDER:
            case PLATE_DIVIDER:
                drawable = R.drawable.feed_light_divider_element;
                break;
            case NEWS_DIVIDER:
                drawable = R.drawable.feed_divider_element;
                break;
            default:

                throw new AssertionError();
        }

        Bitmap element = BitmapFactory.decodeResource(mResources, drawable);

        return createDivider(canvasWidth, element);
    }

    /**
     * The element is repeated left to right, and the last tile is clipped at the canvas edge. With
     * width 100 and a 30 px element, tiles start at 0, 30, 60 and 90, and the last one shows 10
     * px.
     */
    private Bitmap createDivider(final int canvasWidth, final Bitmap element) {
        final Bitmap result = Bitmap.createBitmap(canvasWidth, element.getHeight(), Bitmap.Config.ARGB_8888);
        final int elementWidth = element.getWidth();

        final Canvas canvas = new Canvas(result);

        for (int left = 0; left < canvasWidth; left += elementWidth) {
            canvas.drawBitmap(element, left, 0, null);
        }

        return result;
    }

    /**
     * Long.MIN_VALUE marks an item without a time. Such an item borrows the time of the nearest
     * earlier item that has one, or the provider's current time if none does. For example, a
     * VoteAgitationItem at position 3 takes position 2's time.
     */
    private long getDate(final Item item, final int position, final FeedAdapter adapter) {
        long result;

        if (item.getTime() != Long.MIN_VALUE) {
            result = item.getTime();
        } else {
            Item nextItem;
            for (int i = position - 1; i > -1; i--) {
                nextItem = (Item) adapter.getItem(i);
                if (nextItem != null && nextItem.getTime() != Long.MIN_VALUE) {
                    result = nextItem.getTime();
                    return result;
                }
            }

            result = mTimeProvider.getTimeMs();
        }

        return result;
    }

    /**
     * Both times are reduced to the start of their day through the shared mCalendar, so times
     * differing only within one day compare equal.
     */
    private boolean isSameDay(final long firstDate, final long secondDate) {
        long firstMidnight = TimeUtils.getDayStartMs(mCalendar, firstDate);
        long secondMidnight = TimeUtils.getDayStartMs(mCalendar, secondDate);
        return firstMidnight == secondMidnight;
    }

    /**
     * Callers must ensure the item is NEWS, since the cast fails for other item classes.
     */
    private boolean hasNewsImage(final Item item) {
        return ((NewsItem) item).getFeedItem().hasImage();
    }

    /**
     * Per-view layout state, written by fillViewHolder and getItemOffsets and read by onDrawOver.
     */
    private static class InfoHolder {

        long date;
        boolean isNewDateItem;
        boolean isJoinWithPrev;
        boolean isJoinWithNext;
        int topGapSize;
        int bottomGapSize;
        int type;
    }

    private static boolean isMatchType(final int type) {
        // isMatchOrVoteType adds the three Mastercard vote types.
        return type == ItemType.SOON_MATCH || type == ItemType.LIVE_MATCH || type == ItemType.FINISHED_MATCH;
    }

    /**
     * The text paint is set up only for date plates.
     */
    private void configTextPaint(final Paint paint, final Context context) {
        final Resources res = context.getResources();
        paint.setColor(res.getColor(R.color.feed_date_text));
        paint.setTextSize(res.getDimension(R.dimen.feed_date_plate_textSize));
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTypeface(ResourcesCompat.getFont(context, R.font.roboto_medium));
        paint.setAntiAlias(true);
    }

    private void drawBluePlate(final Canvas c, final int left, final int top, final String message) {
        drawPlate(c, left, top, mBluePlate, message);
    }

    private void drawGrayPlate(final Canvas c, final int left, final int top, final String message) {
        drawPlate(c, left, top, mGrayPlate, message);
    }

    /**
     * Рисует элемент с текстом поверх границ с обоих сторон
     */
    private void drawPlate(final Canvas c, final int left, final int top, final Bitmap plate, final String message) {
        // The plate is centred between the side margins. With canvas 1080, left 32, plate 200 and
        // gap 16: width is 1016, and plateCenterLeft is 32 + (1016 - 200 - 32) / 2 + 16 = 440.
        int width = c.getWidth() - 2 * left;
        int plateCenterLeft = left + (width - plate.getWidth() - 2 * mGapSize) / 2 + mGapSize;

        c.drawBitmap(plate, plateCenterLeft, top, null);

        final int plateHalfHeight = plate.getHeight() / 2;

        // The side lines run through the plate's vertical middle.
        final int plateTop = top + plateHalfHeight;
        // The left line spans from the card's left edge to the plate. The right line starts where
        // the plate ends.
        final int leftSidePlateWidth = plateCenterLeft - left;
        final int rightSidePlateLeft = plateCenterLeft + plate.getWidth();

        // левая граница
        drawDivider(c, left, plateTop, leftSidePlateWidth, PLATE_DIVIDER);

        // правая граница
        drawDivider(c, rightSidePlateLeft, plateTop, leftSidePlateWidth, PLATE_DIVIDER);

        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // The text box height is descent minus ascent plus leading. Ascent is negative, so this
        // value is positive.
        float textHeight = fm.descent - fm.ascent + fm.leading;

        float textTopMargin = (plate.getHeight() - textHeight) / 2;

        // Subtracting the negative ascent turns the top of the centred text box into the baseline
        // that drawText expects.
        c.drawText(message, plateCenterLeft + mPlatePaddingLeft, top + textTopMargin - fm.ascent, mTextPaint);
    }
}
