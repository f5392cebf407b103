/*
 * Draws a frame over the selected half of each lineup row in a RecyclerView. A row opts in when
 * its ViewHolder implements SelectionMarker and reports left or right. onDrawOver measures that
 * half of the child, and draw paints four clipped edge strips. The top and bottom strips use a
 * horizontal gradient from the start colour to the end colour. The left and right strips use those
 * same two colours solid, so they meet the gradient's ends.
 */
package ru.vellanix.apps.khl.screens.game.lineup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import ru.vellanix.apps.khl.R;

public final class LineUpSelectionDecoration extends RecyclerView.ItemDecoration {

    public static final int PLAYER_POSITION_NONE = 0;
    public static final int PLAYER_POSITION_LEFT = 1;
    public static final int PLAYER_POSITION_RIGHT = 2;
    private final Paint mLeftLinePaint;
    private final Paint mRightLinePaint;
    private final Paint mGradientPaint;
    private final int[] mGradientColors;
    private final int mLineSize;
    /**
     * Start at -1 so that the first call to getGradientPaint sees a differing width and sets a
     * shader before the gradient paint is first used.
     */
    private int mGradientWidth = -1;
    private int mGradientX = -1;

    public LineUpSelectionDecoration(Context ctx, int lineSize) {
        ctx.getResources();

        mGradientPaint = new Paint();

        mLineSize = lineSize;
        int startColor = ContextCompat.getColor(ctx, R.color.mastercard_border_gradient_start);
        int endColor = ContextCompat.getColor(ctx, R.color.mastercard_border_gradient_end);
        mGradientColors = new int[]{startColor, endColor};

        mLeftLinePaint = new Paint();
        mLeftLinePaint.setColor(startColor);

        mRightLinePaint = new Paint();
        mRightLinePaint.setColor(endColor);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            final View v = parent.getChildAt(i);
            RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(v);
            if (viewHolder instanceof SelectionMarker) {
                SelectionMarker selectionMarker = (SelectionMarker) viewHolder;
                final int selectedPlayerPosition = selectionMarker.getSelectedPlayerPosition();
                if (selectedPlayerPosition == PLAYER_POSITION_LEFT) {

                    int left = v.getLeft();
                    int top = v.getTop();
                    int right = v.getLeft() + v.getWidth() / 2;
                    int bottom = v.getBottom();
                    draw(c, left, top, right, bottom);
                } else if (selectedPlayerPosition == PLAYER_POSITION_RIGHT) {
                    int left = v.getLeft() + v.getWidth() / 2;
                    int top = v.getTop();
                    int right = v.getRight();
                    int bottom = v.getBottom();
                    draw(c, left, top, right, bottom);
                }
            }
        }
    }

    /**
     * leftX and rightX are the inner edges of the side strips, and width is the span between them.
     * For example, with left 0, right 200 and a line size of 4, leftX is 4, rightX is 196 and
     * width is 192. Each drawPaint fills only the current clip rectangle. save and restore undo
     * the clip before the next strip is drawn.
     */
    private void draw(@NonNull Canvas c, int left, int top, int right, int bottom) {
        int leftX = left + mLineSize;
        int rightX = right - mLineSize;
        int width = right - left - mLineSize * 2;

        Paint gradientPaint = getGradientPaint(leftX, width);

        c.save();
        c.clipRect(leftX, top, rightX, top + mLineSize);
        c.drawPaint(gradientPaint);
        c.restore();

        c.save();
        c.clipRect(leftX, bottom - mLineSize, rightX, bottom);
        c.drawPaint(gradientPaint);
        c.restore();

        c.save();
        c.clipRect(left, top, leftX, bottom);
        c.drawPaint(mLeftLinePaint);
        c.restore();

        c.save();
        c.clipRect(rightX, top, right, bottom);
        c.drawPaint(mRightLinePaint);
        c.restore();
    }

    /**
     * The shader runs horizontally from gradientX across gradientWidth. MIRROR tiling reflects the
     * colours beyond those ends.
     */
    private Paint getGradientPaint(int gradientX, int gradientWidth) {
        if (gradientWidth != mGradientWidth || gradientX != mGradientX) {
            LinearGradient gradient = new LinearGradient(gradientX, 0, gradientX + gradientWidth, 0,
                mGradientColors, null, Shader.TileMode.MIRROR);
            mGradientPaint.setShader(gradient);
            mGradientWidth = gradientWidth;
        }
        return mGradientPaint;
    }

    /**
     * Implemented by ViewHolders that want a side of their row framed by this decoration.
     */
    public interface SelectionMarker {

        @PlayerPosition
        int getSelectedPlayerPosition();

    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({PLAYER_POSITION_NONE, PLAYER_POSITION_LEFT, PLAYER_POSITION_RIGHT})
    @interface PlayerPosition {
    }
}
