/*
 * Draws date plates over a RecyclerView feed so that videos are grouped by local calendar day.
 * getItemOffsets reserves space above each item that starts a new day, and onDrawOver paints a
 * plate there. Both rely on getHeaderTimeMs, which compares an item's time with that of the
 * nearest earlier video. Today's date uses the accent bitmap and other days the normal one, and
 * each plate is centred with a divider on either side. The adapter must be a ListAdapter whose
 * VIDEO items are VideoItem instances.
 */
package ru.vellanix.apps.khl.screens.video;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.time.TimeProvider;
import ru.vellanix.apps.khl.utils.TimeUtils;
import ru.vellanix.apps.khl.utils.resource.AttrHelper;

public class HeaderDecoration extends RecyclerView.ItemDecoration {
    /**
     * Means "no plate". It equals the Long.MIN_VALUE that getVideoTimeBeforePosition returns when
     * no earlier video exists.
     */
    private static final long NO_TIME = Long.MIN_VALUE;

    private final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy");
    private final Resources mResources;
    private final TimeProvider mTimeProvider;
    private final Paint mTextPaint;
    private final int mGapSize;
    private final int mTopOffset;

    private Drawable mDividerDrawable;
    private Bitmap mAccentPlate;
    private Bitmap mNormalPlate;

    /**
     * Single-entry cache of the last formatted time. It starts at NO_TIME so that the first plate
     * is always formatted.
     */
    private long mCachedTimeMs;
    private String mCachedTimeText;

    public HeaderDecoration(Context context, int gapSize, TimeProvider timeProvider) {
        mCachedTimeMs = NO_TIME;
        mTextPaint = new Paint();
        mResources = context.getResources();
        mGapSize = gapSize;
        mDividerDrawable = AttrHelper.getDrawableByAttributeId(context, R.attr.dotDivider);
        configTextPaint(mTextPaint, context);
        mAccentPlate = BitmapFactory.decodeResource(mResources, R.drawable.plate_divider_center_blue);
        mNormalPlate = BitmapFactory.decodeResource(mResources, R.drawable.plate_divider_center_white);
        // Room for one plate plus a gap, using the accent plate's height for both kinds. For
        // example, an 8 px gap and a 40 px plate reserve 48 px.
        mTopOffset = mGapSize + mAccentPlate.getHeight();
        mTimeProvider = timeProvider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final ListAdapter adapter = (ListAdapter) parent.getAdapter();
        final int layoutPosition = parent.getChildLayoutPosition(view);
        final int adapterPosition = parent.getChildAdapterPosition(view);
        // Here layoutPosition is the item's place in the layout, so 0 means the first item. A
        // child without a position gets no offset.
        if (layoutPosition == RecyclerView.NO_POSITION || adapterPosition == RecyclerView.NO_POSITION
                || getHeaderTimeMs(adapterPosition, layoutPosition, adapter) == NO_TIME) {
            return;
        }

        outRect.set(0, mTopOffset, 0, 0);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final ListAdapter adapter = (ListAdapter) parent.getAdapter();
        final int count = adapter.getItemCount();
        final int childCount = parent.getChildCount();
        // The child index i is passed as layoutPosition. So the first visible child gets a plate
        // whenever it is a video or follows one, which keeps a header at the top while scrolling.
        for (int i = 0; i < childCount; ++i) {
            final View view = parent.getChildAt(i);
            final int adapterPosition = parent.getChildAdapterPosition(view);
            // Skips removed children and positions past the current count, so getItem is never
            // called out of range.
            if (adapterPosition == RecyclerView.NO_POSITION || adapterPosition >= count) {
                continue;
            }

            final long timeMs = getHeaderTimeMs(adapterPosition, i, adapter);
            if (timeMs == NO_TIME) {
                continue;
            }

            drawDatePlateForView(c, view, timeMs);

        }
    }

    /**
     * Время хедера возвращается для видео, если выполняется одно из условий:
     * 1. Видео расположено на первой позиции
     * 2. День видео отличается от дня предыдущего видео
     * Для прочих элементов на первой позиции возвращается время предыдущего видео.
     * Иначе возвращается NO_TIME.
     */
    private long getHeaderTimeMs(int adapterPosition, int layoutPosition, ListAdapter adapter) {
        final Item item = adapter.getItem(adapterPosition);
        if (item.getItemType() == ItemType.VIDEO) {
            final long timeMs = ((VideoItem) item).getTimeMs();
            if (layoutPosition == 0 || adapterPosition == 0) {
                return timeMs;
            }

            // Videos on the same local day share one plate, even with other items between them.
            final long previousTimeMs = getVideoTimeBeforePosition(adapterPosition, adapter);
            return isSameDay(previousTimeMs, timeMs) ? NO_TIME : timeMs;
        } else if (layoutPosition == 0) {
            // For a non-video first row this takes the time of the nearest earlier video, or
            // NO_TIME when there is none, in which case the row gets no plate.
            return getVideoTimeBeforePosition(adapterPosition, adapter);
        }

        return NO_TIME;
    }

    private long getVideoTimeBeforePosition(int position, ListAdapter adapter) {
        long videoTime = Long.MIN_VALUE;

        // Walks down from position - 1 and stops at the first video; for position 0 the loop does
        // not run.
        for (int i = position - 1; i > -1; i--) {
            final Item item = adapter.getItem(i);
            if (item.getItemType() != ItemType.VIDEO) {
                continue;
            }

            videoTime = ((VideoItem) item).getTimeMs();
            break;
        }

        return videoTime;
    }

    public void drawDatePlateForView(Canvas canvas, View view, long timeMs) {
        final long now = mTimeProvider.getTimeMs();
        int topDateLineY = view.getTop() - mTopOffset;
        // Keeps the plate at least one gap below the top. For example, a child top of 10 with a 48
        // offset gives -38, which is raised to 8, so the plate stays pinned while the item scrolls
        // under it.
        if (topDateLineY < mGapSize) topDateLineY = mGapSize;
        int left = view.getLeft();

        final String text;
        // When consecutive plates carry exactly the same timestamp, the formatted text is reused
        // instead of formatted again.
        if (mCachedTimeMs == timeMs) {
            text = mCachedTimeText;
        } else {
            text = DATE_FORMAT.format(timeMs);
            mCachedTimeText = text;
            mCachedTimeMs = timeMs;
        }

        if (isSameDay(timeMs, now)) {
            drawAccentPlate(canvas, left, topDateLineY, text);
        } else {
            drawNormalPlate(canvas, left, topDateLineY, DATE_FORMAT.format(timeMs));
        }
    }

    private void drawAccentPlate(Canvas canvas, int startX, int startY, String text) {
        drawPlate(canvas, startX, startY, mAccentPlate, text);
    }

    private void drawNormalPlate(Canvas canvas, int startX, int startY, String text) {
        drawPlate(canvas, startX, startY, mNormalPlate, text);
    }

    private void drawPlate(Canvas canvas, int startX, int startY, Bitmap plateBmp, String text) {
        final int availableSpaceWidth = canvas.getWidth() - startX * 2; // учитываем смещение по обоим краям
        final int plateWidth = plateBmp.getWidth();
        // Centres the plate in the width left after insetting startX on both sides; the gap terms
        // cancel up to rounding. For example, with a 1080 px canvas, startX 0, a 200 px plate and
        // a 16 px gap: (1080 - 200 - 32) / 2 + 16 = 440, so the plate spans 440 to 640.
        final int leftBound = ((availableSpaceWidth - plateWidth - mGapSize * 2) / 2) + mGapSize + startX;

        canvas.drawBitmap(plateBmp, leftBound, startY, null);

        int textWidth = (int) mTextPaint.measureText(text);
        int textLeft = (plateWidth - textWidth) / 2;
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float textHeight = (fm.descent - fm.ascent + fm.leading);
        // ascent is negative, so subtracting it moves from the top of the centred line box down to
        // the baseline that drawText expects.
        float textTop = (plateBmp.getHeight() - textHeight) / 2 - fm.ascent;
        canvas.drawText(text, leftBound + textLeft, startY + textTop, mTextPaint);

        int dividerY = startY + plateBmp.getHeight() / 2;
        int dividerLeftWidth = leftBound - startX;
        drawDivider(canvas, startX, dividerY, dividerLeftWidth);
        // The right divider mirrors the left width from the plate's right edge; in the example it
        // fills 640 to 1080.
        int dividerRightWidth = dividerLeftWidth;
        drawDivider(canvas, leftBound + plateWidth, dividerY, dividerRightWidth);
    }

    private void drawDivider(Canvas canvas, int left, int top, int width) {
        Drawable d = mDividerDrawable;
        // Bounds are set at the origin and the canvas is translated; save and restore keep that
        // translation from affecting later draws.
        d.setBounds(0, 0, width, d.getIntrinsicHeight());
        canvas.save();
        canvas.translate(left, top);
        d.draw(canvas);
        canvas.restore();
    }

    private void configTextPaint(Paint paint, Context context) {
        final Resources r = context.getResources();
        paint.setColor(r.getColor(R.color.feed_date_text));
        paint.setTextSize(r.getDimension(R.dimen.feed_date_plate_textSize));
        paint.setTextAlign(Paint.Align.LEFT);
        final Typeface tf = ResourcesCompat.getFont(context, R.font.roboto_medium);
        paint.setTypeface(tf);
        paint.setAntiAlias(true);
    }

    private static boolean isSameDay(long timestamp1, long timestamp2) {
        return TimeUtils.getLocalDayStart(timestamp1) == TimeUtils.getLocalDayStart(timestamp2);
    }
}
