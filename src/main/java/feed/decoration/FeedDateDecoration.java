/*
 * Item decoration for the feed list that reserves spacing around each item and draws tiled divider
 * lines and centred date plates over the items. For each view, getItemOffsets runs first. It calls
 * updateItemTag, which reads the item and its neighbours from the FeedAdapter and stores day-group
 * and divider flags in an ItemTag held as the view's tag. getItemOffsets then saves the chosen
 * insets into the same tag. onDrawOver later walks the visible children in order and reads those
 * tags to decide where dividers and date headers go. Plate bitmaps and the text paint are loaded
 * once in the constructor, and divider bitmaps are built lazily and kept for reuse.
 */
package feed.decoration;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.BaseItem;
import ru.vellanix.apps.khl.screens.feed.entities.ItemType;
import app.feed.NewsItem;

import time.clock.Clock;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import ru.vellanix.apps.khl.screens.feed.list.FeedAdapter;
import ru.vellanix.apps.khl.utils.DateUtils;
import ru.mirerix.khl.R;

/**
 * {@link RecyclerView.ItemDecoration} for the feed, that draws date plates
 * and dividers between elements.
 */
public class FeedDateDecoration extends RecyclerView.ItemDecoration {

    /**
     * Date format without time, that will be printed on date plate.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
    /**
     * Cache of tiled divider bitmaps, indexed by divider type.
     */
    private final Bitmap[] dividers = new Bitmap[5];
    /**
     * Shared by every isSameDay call, so day boundaries are computed without allocating a Calendar
     * per comparison.
     */
    private final Calendar calendar = Calendar.getInstance();
    /**
     * Paint for the date text on the plate; initPaint configures it only when date plates are
     * enabled.
     */
    private final Paint paint = new Paint();
    /**
     * padding that put around all elements
     */
    private final int padding;
    /**
     * half of padding. this need because we setup divider bitmap at middle padding,
     * so we need to set padding around two times less than base padding.
     */
    private final int halfPadding;
    /**
     * Horizontal inset of dividers drawn between joined elements.
     */
    private final int elementPadding;
    /**
     * Gives the current time, used to pick today's plate colour and as the last fallback for items
     * without a timestamp.
     */
    private final Clock dateProvider;
    /**
     * When false, no plate bitmaps or paint are loaded, item tops use only divider spacing, and no
     * date headers are drawn.
     */
    private boolean showDatePlate;
    /**
     * Plate for today's date; its height also sets the space reserved above a new date group and
     * the header position for both colours.
     */
    private Bitmap blueDatePlate;
    private Bitmap whiteDatePlate;
    private Resources resources;
    /**
     * Horizontal offset of the date text from the left side of the date plate.
     */
    private int datePlatePaddingLeft;

    /**
     * @param dateProvider provide date for detect every day border.
     * @param showDatePlate allow show / hide date plate.
     */
    public FeedDateDecoration(Context context, Clock dateProvider, boolean showDatePlate) {
        // Plates and paint are set up only when plates are shown; drawDateHeader expects them, so
        // it must only be called with plates enabled.
        resources = context.getResources();

        this.padding = (int) context.getResources().getDimension(R.dimen.feed_item_padding);
        // Integer halving, so an odd padding such as 17 gives 8.
        this.halfPadding = padding / 2;
        this.elementPadding = (int) context.getResources().getDimension(R.dimen.feed_item_element_padding);

        this.showDatePlate = showDatePlate;

        if (showDatePlate) {
            initPaint(paint, context);

            blueDatePlate = BitmapFactory.decodeResource(resources, R.drawable.plate_divider_center_blue);
            whiteDatePlate = BitmapFactory.decodeResource(resources, R.drawable.plate_divider_center_white);

            datePlatePaddingLeft = (int) resources.getDimension(R.dimen.feed_date_plate_padding_left);
        }

        this.dateProvider = dateProvider;
    }

    private void initPaint(Paint paint, Context context) {
        Resources resources = context.getResources();
        paint.setColor(resources.getColor(R.color.feed_date_text));
        paint.setTextSize(resources.getDimension(R.dimen.feed_date_plate_textSize));
        // Left alignment lets drawDatePlate start the text at a fixed offset from the plate's left
        // edge.
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTypeface(ResourcesCompat.getFont(context, R.font.roboto_medium));
        paint.setAntiAlias(true);
    }

    /**
     * Maps a divider type to its drawable and tiles it to the requested width: type 0 uses the
     * regular element divider, types 1 to 4 share the light one, and any other value throws
     * AssertionError. Each call decodes the drawable anew, which is why callers go through
     * drawDivider's cache.
     */
    private Bitmap createDivider(int size, int dividerType) {
        int dividerId;
        switch (dividerType) {
            case 0:
                dividerId = R.drawable.feed_divider_element;
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                dividerId = R.drawable.feed_light_divider_element;
                break;
            default:
                throw new AssertionError();
        }

        Bitmap srcDivider = BitmapFactory.decodeResource(resources, dividerId);
        return tileBitmap(size, srcDivider);
    }

    private Bitmap tileBitmap(int size, Bitmap srcDivider) {
        // The result is as high as the source, and tiles are placed from x = 0 in steps of the
        // source width; a last partial tile is clipped, e.g. width 100 with 30 px tiles draws at
        // 0, 30, 60 and 90, the last showing 10 px.
        Bitmap destDivider = Bitmap.createBitmap(size, srcDivider.getHeight(), Bitmap.Config.ARGB_8888);
        int tileWidth = srcDivider.getWidth();
        Canvas canvas = new Canvas(destDivider);

        for (int i = 0; i < size; i += tileWidth) {
            canvas.drawBitmap(srcDivider, i, 0, null);
        }
        return destDivider;
    }

    private void drawBlueDatePlate(Canvas canvas, int left, int top, String dateText) {
        drawDatePlate(canvas, left, top, blueDatePlate, dateText);
    }

    private void drawDivider(Canvas canvas, int left, int top, int size, int dividerType) {
        // Built on first use per type at the size of that call, then reused as is whatever size
        // later calls pass.
        Bitmap divider = dividers[dividerType];
        if (divider == null) {
            divider = createDivider(size, dividerType);
            dividers[dividerType] = divider;
        }
        canvas.drawBitmap(divider, left, top, null);
    }

    private void drawWhiteDatePlate(Canvas canvas, int left, int top, String dateText) {
        drawDatePlate(canvas, left, top, whiteDatePlate, dateText);
    }

    /**
     * Draws the plate centred on the canvas, then a type 4 line on each side at the plate's
     * vertical middle, then the date text.
     */
    private void drawDatePlate(Canvas canvas, int left, int top, Bitmap datePlate, String dateText) {
        // Simplifies to (canvas width − plate width) / 2, so left and padding cancel out; e.g.
        // canvas 1080 and plate 200 give x = 440.
        int platePaddingLeft = (canvas.getWidth() - left * 2 - datePlate.getWidth() - padding * 2) / 2 + padding + left;
        // Each side line runs from left up to the plate, and the right one is equally wide from
        // the plate's right edge, so both stop left pixels from the canvas edges; with left 32 and
        // x 440, each is 408 px wide.
        int dividerOffsetX = platePaddingLeft - left;

        canvas.drawBitmap(datePlate, platePaddingLeft, top, null);

        int dividerTop = top + datePlate.getHeight() / 2;
        drawDivider(canvas, left, dividerTop, dividerOffsetX, 4);
        drawDivider(canvas, platePaddingLeft + datePlate.getWidth(), dividerTop, dividerOffsetX, 4);

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();

        // Full line height including leading, centred within the plate below.
        float textHeight = fontMetrics.descent - fontMetrics.ascent + fontMetrics.leading;
        float datePlateHeight = datePlate.getHeight();
        float datePlateVerticalPadding = (datePlateHeight - textHeight) / 2;
        // Baseline is top plus the vertical margin minus ascent; ascent is negative, so this
        // lowers the baseline by the text's ascent and centres the text box in the plate.
        canvas.drawText(dateText, platePaddingLeft + datePlatePaddingLeft, top + datePlateVerticalPadding - fontMetrics.ascent, paint);
    }

    /**
     * Refresh tag params for concrete view.
     * This method get access to adapter, and detect all parameters
     * for saving to {@link ItemTag} and then use it for drawing dividers
     * and date plate.
     */
    private void updateItemTag(View child, RecyclerView parent) {
        // The tag is fetched or created before the position check, so a detached view still has a
        // tag, keeping earlier values or all defaults.
        ItemTag tag = getItemTag(child);
        FeedAdapter adapter = (FeedAdapter) parent.getAdapter();
        int itemCount = adapter.getItemCount();
        int position = parent.getChildAdapterPosition(child);

        /**
         * In some cases view may be detached and position return -1,
         * so we keep of finding only valid position.
         */
        if (position < 0 || position >= itemCount) {
            return;
        }

        BaseItem curItem = null;

        if (position > -1) {
            curItem = adapter.getItem(position);
        }

        int curType = curItem.getItemType();
        long curItemTimestamp = getItemTimestamp(curItem, position, adapter);

        tag.viewType = curItem.getItemType();
        tag.timestamp = curItemTimestamp;

        int prevPos = position - 1;
        if (prevPos > -1) {
            BaseItem prevItem = adapter.getItem(prevPos);
            int prevType = prevItem.getItemType();

            // The first item always starts a group (else branch); later items start one when their
            // day differs from the previous item's, comparing the fallback timestamps from
            // getItemTimestamp.
            tag.startsDateGroup = !isSameDay(curItemTimestamp, getItemTimestamp(prevItem, prevPos, adapter));
            // Neighbours are joined when both are type 9 without images, both satisfy
            // ItemType.isTweet, or both satisfy ItemType.isVk; short-circuiting means hasImage2,
            // which casts to NewsItem, runs only once both types are 9.
            tag.hasDividerAbove = (curType == 9 && prevType == 9 && !hasImage2(curItem) && !hasImage2(prevItem)) ||
                    (ItemType.isTweet(curType) && ItemType.isTweet(prevType)) ||
                    (ItemType.isVk(curType) && ItemType.isVk(prevType));
        } else {
            tag.startsDateGroup = true;
            tag.timestamp = getItemTimestamp(curItem, position, adapter);
            tag.hasDividerAbove = false;
        }

        // Reset first so the last item, which has no next neighbour, gets no divider below;
        // otherwise the same joining rule as above decides it.
        tag.hasDividerBelow = false;
        int nextPos = position + 1;
        if (nextPos > -1 && nextPos < itemCount) {
            BaseItem nextItem = adapter.getItem(nextPos);
            int nextType = nextItem.getItemType();
            tag.hasDividerBelow = (curType == 9 && nextType == 9 && !hasImage2(curItem) && !hasImage2(nextItem)) ||
                    (ItemType.isTweet(curType) && ItemType.isTweet(nextType)) ||
                    (ItemType.isVk(curType) && ItemType.isVk(nextType));
        }
    }

    /**
     * Получить время публикации элемента.
     * Для элементов, которые не имеют времени,
     * время будет искаться у предыдущих элементов, до начала списка.
     * Если это не поможет, будет взято текущее время.
     *
     * @return время публикации, если оно не равно {@link Long#MIN_VALUE},
     * или время последней публикации, начиная отсчет с {@code position},
     * или текущее время.
     */
    private long getItemTimestamp(BaseItem curItem, int position, FeedAdapter adapter) {
        // Long.MIN_VALUE marks an item without a time; e.g. with timestamps [1000, MIN, MIN],
        // position 2 walks back to index 0 and returns 1000.
        if (curItem.getTimestamp() != Long.MIN_VALUE) return curItem.getTimestamp();
        for (int i = position - 1; i > -1; i--) {
            BaseItem item = adapter.getItem(i);
            if (item != null && item.getTimestamp() != Long.MIN_VALUE) return item.getTimestamp();
        }
        return dateProvider.now();
    }

    /**
     * Get saved {@link ItemTag} from {@link View#getTag()}.
     * If it not exist, new instance created.
     */
    private static ItemTag getItemTag(View child) {
        // The cast requires the item views' tag slot to hold only ItemTag objects; any other tag
        // set there would fail here.
        ItemTag itemTag = ((ItemTag) child.getTag());
        if (itemTag == null) {
            itemTag = new ItemTag();
            child.setTag(itemTag);
        }
        return itemTag;
    }

    private boolean hasImage2(BaseItem item) {
        // Casts unconditionally, so it is valid only for news items; updateItemTag calls it only
        // for type 9.
        return ((NewsItem) item).getFeedItem().hasImage();
    }

    private static boolean isFullWidthType(int viewType) {
        // Types 0 to 5 count as full width, which includes the compact types 0 to 2.
        return viewType == 5 ||
                viewType == 4 ||
                viewType == 3 ||
                isCompactType(viewType);
    }

    private static boolean isCompactType(int viewType) {
        return viewType == 0 ||
                viewType == 1 ||
                viewType == 2;
    }

    private boolean isSameDay(long firstTimestamp, long secondTimestamp) {
        // Same day means DateUtils.startOfDay returns equal values for both timestamps using the
        // shared calendar.
        return DateUtils.startOfDay(calendar, firstTimestamp)
                == DateUtils.startOfDay(calendar, secondTimestamp);
    }

    /**
     * Draw date plate on top of current view.
     */
    public void drawDateHeader(Canvas canvas, View view, long timestamp) {
        long todayTimestamp = dateProvider.now();

        // Puts the plate padding above the view's top, sized by the blue plate for both colours,
        // and clamps it to at least padding; e.g. view top 50, plate 40 and padding 16 give −6,
        // raised to 16.
        int paddingTop = view.getTop() - blueDatePlate.getHeight() - padding;
        if (paddingTop < padding) paddingTop = padding;

        int paddingLeft = view.getLeft();

        // Today's date gets the blue plate, and any other day the white one.
        if (isSameDay(timestamp, todayTimestamp)) {
            drawBlueDatePlate(canvas, paddingLeft, paddingTop, dateFormat.format(timestamp));
        } else {
            drawWhiteDatePlate(canvas, paddingLeft, paddingTop, dateFormat.format(timestamp));
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Tags must be refreshed here, since onDrawOver only reads them and never recomputes them.
        updateItemTag(view, parent);
        ItemTag tag = ((ItemTag) view.getTag());

        int top = 0;

        // A group start with plates reserves room for the plate plus padding above and below it,
        // e.g. padding 16 and plate 40 give 72.
        if (showDatePlate) top = padding * 2 + blueDatePlate.getHeight();
        // Without plates or inside a group, top spacing is half the padding, or zero when joined
        // to the item above; with padding 16, two unjoined neighbours get 8 + 8 = 16 px between
        // them.
        if (!showDatePlate || !tag.startsDateGroup) top = tag.hasDividerAbove ? 0 : halfPadding;

        // Saved so onDrawOver can place dividers just below each item's bottom spacing.
        tag.topInset = top;

        int bottom = tag.hasDividerBelow ? 0 : halfPadding;
        tag.bottomInset = bottom;

        // Left and right always get the full padding.
        outRect.set(padding, top, padding, bottom);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Count minus one, because the loop pairs each child with the next and the last child is
        // handled after the loop.
        int childCountM1 = parent.getChildCount() - 1;

        for (int i = 0; i < childCountM1; ++i) {
            View child = parent.getChildAt(i);

            ItemTag tag = (ItemTag) child.getTag();
            ItemTag nextTag = (ItemTag) parent.getChildAt(i + 1).getTag();

            int paddingLeft;
            int paddingTop;
            int width;

            // A divider is not drawn above an element that starts a new date group.
            if (!showDatePlate || !nextTag.startsDateGroup) {
                // A full-width item followed by a compact one gets a type 3 divider across the
                // child's full width, whether or not the two are joined.
                if (isFullWidthType(tag.viewType) && isCompactType(nextTag.viewType)) {
                    paddingLeft = child.getLeft();
                    paddingTop = child.getBottom() + tag.bottomInset;
                    width = child.getWidth();

                    int dividerType = 3;
                    drawDivider(canvas, paddingLeft, paddingTop, width, dividerType);
                } else {
                    if (tag.hasDividerBelow) {

                        // Joined items get a divider inset by elementPadding on both sides: type 0
                        // by default, 1 after an isTweet item and 2 after an isVk item.
                        paddingLeft = child.getLeft() + elementPadding;
                        width = child.getRight() - elementPadding - paddingLeft;

                        int dividerType = 0;

                        if (ItemType.isTweet(tag.viewType)) {
                            dividerType = 1;
                        } else if (ItemType.isVk(tag.viewType)) {
                            dividerType = 2;
                        }

                        // Placed at the child's bottom plus its bottom inset, which is 0 when
                        // joined.
                        paddingTop = child.getBottom() + tag.bottomInset;

                        drawDivider(canvas, paddingLeft, paddingTop, width, dividerType);
                    }
                }
            }
            if (showDatePlate) {
                // Group starts get a header, and so does the first visible child, so the topmost
                // item's date is always drawn, kept near the top by the clamp in drawDateHeader.
                if (tag.startsDateGroup ||
                        i == 0) {
                    drawDateHeader(canvas, child, tag.timestamp);
                }
            }
        }

        // The last child's header is drawn here; childCountM1 > -1 means at least one child, and a
        // lone child is also the first, so it always gets a header.
        if (showDatePlate && childCountM1 > -1) {
            View child = parent.getChildAt(childCountM1);
            final ItemTag tag = ((ItemTag) child.getTag());
            if (tag.startsDateGroup ||
                    childCountM1 == 0) {
                drawDateHeader(canvas, child, tag.timestamp);
            }
        }
    }

    /**
     * Per-view layout state written by getItemOffsets through updateItemTag and read by onDrawOver
     * for that view and the one above it.
     */
    private static class ItemTag {
        boolean hasDividerAbove;
        boolean hasDividerBelow;

        boolean startsDateGroup;

        /**
         * Item time, or the fallback from getItemTimestamp, used for the header text and its
         * colour.
         */
        long timestamp;

        int viewType;
        int topInset;
        int bottomInset;
    }
}
