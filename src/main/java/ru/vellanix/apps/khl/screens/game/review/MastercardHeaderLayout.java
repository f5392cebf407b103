/*
 * Draws a vertical block with a centred title strip on top and a gradient frame around the rest of
 * its children. init adds the title as the first child and pads the layout by the border size so
 * children sit inside the frame. dispatchDraw then paints the gradient only into the frame strip
 * below the title before letting the children draw. The shader is rebuilt only when the canvas
 * width or the title width changes, and those two widths are kept in fields between draws.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Region;
import android.graphics.Shader;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.widgets.FontTextView;

/**
 * Блок лидеров матча акции mastercard: заголовок сверху и рамка с горизонтальным градиентом
 * вокруг содержимого.
 */
public class MastercardHeaderLayout extends LinearLayout {

    /**
     * Holds the current gradient shader; assigned in init, which every constructor calls.
     */
    private @NonNull Paint mGradientPaint;
    private int[] mGradientColors;
    private TextView mHeader;
    private int mBorderSize;
    /**
     * Canvas width the shader was last built for; -1 forces a build on the first draw, as does -1
     * in mHeaderWidth.
     */
    private int mGradientWidth = -1;
    private int mHeaderWidth = -1;

    public MastercardHeaderLayout(Context context) {
        super(context);
        init();
    }

    public MastercardHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MastercardHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MastercardHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        mGradientPaint = new Paint();

        final Resources res = getResources();
        final int startColor = res.getColor(R.color.mastercard_border_gradient_start);
        final int endColor = res.getColor(R.color.mastercard_border_gradient_end);
        // Each colour appears twice so the gradient is flat at both ends and changes colour only
        // over the middle span set in setupGradient.
        mGradientColors = new int[] { startColor, startColor, endColor, endColor };

        // getDimension returns pixels as a float; the cast truncates them.
        mBorderSize = (int) res.getDimension(R.dimen.game_line_up_leaders_border_size);

        // Clears the will-not-draw flag that a ViewGroup starts with.
        setWillNotDraw(false);
        setGravity(Gravity.CENTER_HORIZONTAL);

        mHeader = makeHeaderView(getContext());
        mHeader.setText(R.string.mastercard_match_leader);
        // Index 0 puts the title before any children declared in XML. When the title is added, the
        // LinearLayout turns its frame params into its own params type, which the margin cast
        // below relies on, so the margin must be set after this call.
        addView(mHeader, 0);

        // There is no top padding: the title sits flush at the top, and its bottom margin of one
        // border width supplies the frame's top edge.
        setPadding(mBorderSize, 0, mBorderSize, mBorderSize);

        ((LinearLayout.LayoutParams) mHeader.getLayoutParams()).setMargins(0, 0, 0, mBorderSize);
    }

    private TextView makeHeaderView(final Context context) {
        final FontTextView result = new FontTextView(context);
        result.setBackgroundResource(R.drawable.mastercard_header_no_offsets);
        result.setFontFamily(R.font.roboto_medium);
        result.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // -1 is opaque white as an ARGB colour.
        result.setTextColor(-1);
        result.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        result.setLayoutParams(layoutParams);
        return result;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        final int canvasWidth = canvas.getWidth();
        // Only the middle 70% of the title width drives the gradient's colour change.
        final int headerWidth = (int) (mHeader.getWidth() * 0.7f);
        // Вырезаем из отображаемой площади часть, отведенную под блок.
        canvas.clipRect(0, mHeader.getHeight(), canvasWidth, canvas.getHeight());
        // Вырезаем из отображаемой площади часть, занимаемую дочерними View, т.к. нас не нужно
        // заполнять дочерние View.
        canvas.clipRect(mBorderSize, mHeader.getHeight() + mBorderSize, canvasWidth - mBorderSize, canvas.getHeight() - mBorderSize, Region.Op.DIFFERENCE);
        // Изменим градиент, когда будет изменяться размер View.
        if (canvasWidth != mGradientWidth || headerWidth != mHeaderWidth) {
            setupGradient(canvasWidth, headerWidth);
        }
        // drawPaint fills the whole clip, which is now just the frame: the area below the title
        // minus the inner rectangle inset by mBorderSize. restore then lifts the clip so the
        // children draw unclipped on top.
        canvas.drawPaint(mGradientPaint);
        canvas.restore();
        super.dispatchDraw(canvas);
    }

    private void setupGradient(final int width, final int headerWidth) {
        // Converts the centred span to fractions of the width. With width 1000 and headerWidth
        // 280, headerStart is 360/1000 = 0.36 and headerEnd is 640/1000 = 0.64. The start colour
        // holds to 36%, blends into the end colour by 64%, then stays flat.
        final float headerStart = (width - headerWidth) / 2f / width;
        final float headerEnd = (width + headerWidth) / 2f / width;
        final float[] positions = new float[]{0f, headerStart, headerEnd, 1f};
        // The gradient runs from x 0 to width, the full canvas, so the mirror mode only matters
        // outside that range.
        LinearGradient gradient = new LinearGradient(0, 0, width, 0, mGradientColors, positions, Shader.TileMode.MIRROR);
        mGradientPaint.setShader(gradient);
        // Cached so dispatchDraw can skip rebuilding while both sizes stay the same.
        mGradientWidth = width;
        mHeaderWidth = headerWidth;
    }
}
