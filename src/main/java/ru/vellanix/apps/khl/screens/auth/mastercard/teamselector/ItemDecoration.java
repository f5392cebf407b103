/*
 * Spaces and separates the rows of the team selector list. getItemOffsets gives every item side
 * and top margins, and gives only team rows a bottom margin. onDrawOver paints a divider line in
 * the gap under team rows that are followed by more team rows. Both paths branch on the
 * orientation read in the constructor: portrait checks one following child, while landscape checks
 * two, matching how LandTeamAdapter orders teams in pairs.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.teamselector;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.utils.Utils;

class ItemDecoration extends RecyclerView.ItemDecoration {

    private final int mDividerElementResId;
    private final int mVerticalMargin;
    private final int mHorizontalMargin;
    /**
     * Full-width divider reused across frames and rebuilt by drawDivider only when the row width
     * changes.
     */
    private       Bitmap mCachedLine;
    private       int    mCachedLineWidth = -1;
    /**
     * Set only in the constructor, so switching layouts after creation needs a new decoration.
     */
    private       boolean mIsLandOrientation;

    ItemDecoration(Context context) {
        final Resources res = context.getResources();
        mDividerElementResId = R.drawable.feed_light_divider_element;
        mVerticalMargin = (int) res.getDimension(R.dimen.filters_item_vertical_margin);
        mHorizontalMargin = (int) res.getDimension(R.dimen.filters_horizontal_margin);
        mIsLandOrientation = Utils.isLandscapeOrientation(context);
    }

    /**
     * A line goes under a team row only when the next attached child is also a team row. No line
     * is drawn above a header or the warning item, or below the last visible child.
     */
    private void onDrawOverPort(Canvas canvas, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        final int lastPosition = childCount - 1;
        final Context context = parent.getContext();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if (isRegularItem(child, parent) && i < lastPosition) {
                // check next child
                final View nextChild = parent.getChildAt(i + 1);
                if (isRegularItem(nextChild, parent)) {
                    drawDivider(context, canvas, child.getLeft(), child.getBottom(), child.getWidth());
                }
            }
        }
    }

    /**
     * Each team is checked against the two children after it, so the loop stops two short of the
     * end. In LandTeamAdapter's order those two are the next pair of teams, and a header among
     * them ends the section. The last two attached children never get a line.
     */
    private void onDrawOverLand(Canvas canvas, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        final int lastPosition = childCount - 2;

        for (int i = 0; i < lastPosition; i++) {
            final View child = parent.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            final Context context = parent.getContext();
            final int type = getType(child, parent);
            if (type == TeamAdapter.TYPE_TEAM) {
                final View c1 = parent.getChildAt(i + 1);
                final View c2 = parent.getChildAt(i + 2);

                final int t1 = getType(c1, parent);
                final int t2 = getType(c2, parent);

                if (t1 != TeamAdapter.TYPE_HEADER && t2 != TeamAdapter.TYPE_HEADER) {
                    drawDivider(context, canvas, child.getLeft(), child.getBottom(), child.getWidth());
                }
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mIsLandOrientation) {
            onDrawOverLand(c, parent);
        } else {
            onDrawOverPort(c, parent);
        }
    }

    /**
     * The bottom margin on team rows is the gap that drawDivider paints into.
     */
    private void getItemOffsetsPort(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int bottom = isRegularItem(view, parent) ? mVerticalMargin : 0;
        outRect.set(mHorizontalMargin, mVerticalMargin,
                mHorizontalMargin, bottom);
    }

    private void getItemOffsetsLand(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int type = getType(view, parent);
        if (type == TeamAdapter.TYPE_TEAM) {
            outRect.set(mHorizontalMargin, mVerticalMargin,
                    mHorizontalMargin, mVerticalMargin);
        } else {
            outRect.set(mHorizontalMargin, mVerticalMargin,
                    mHorizontalMargin, 0);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mIsLandOrientation) {
            getItemOffsetsLand(outRect, view, parent, state);
        } else {
            getItemOffsetsPort(outRect, view, parent, state);
        }
    }

    private void drawDivider(Context context, Canvas canvas, int left, int top, int width) {
        // Rebuild the cached line bitmap only when the width changes
        if (mCachedLineWidth != width || mCachedLine == null) {
            mCachedLine = createLine(width, context);
            mCachedLineWidth = width;
        }

        int margin = mVerticalMargin;
        int topOffset = mCachedLine.getHeight() / 2 + margin;
        topOffset += top;

        canvas.drawBitmap(mCachedLine, left, topOffset, null);
    }

    /**
     * Repeats the drawable from left to right across a bitmap as wide as the row. For example,
     * width 100 with a 30 px element draws copies at 0, 30, 60 and 90, and the bitmap edge cuts
     * the last copy to 10 px.
     */
    private Bitmap createLine(int lineWidth, Context context) {
        Bitmap dividerBmp = BitmapFactory.decodeResource(context.getResources(), mDividerElementResId);

        Bitmap line = Bitmap.createBitmap(lineWidth, dividerBmp.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(line);

        final int divWidth = dividerBmp.getWidth();
        int left = 0;
        while (left < lineWidth) {
            canvas.drawBitmap(dividerBmp, left, 0, null);
            left += divWidth;
        }
        return line;
    }

    private static int getType(View view, RecyclerView parent) {
        return parent.getChildViewHolder(view).getItemViewType();
    }

    private static boolean isRegularItem(View view, RecyclerView parent) {
        return getType(view, parent) == TeamAdapter.TYPE_TEAM;
    }
}
