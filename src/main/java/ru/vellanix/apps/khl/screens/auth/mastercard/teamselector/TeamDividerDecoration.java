/*
 * Spaces and draws dividers for the team chooser list, choosing between a tablet mode and a phone
 * mode once, from whether the context is in landscape. getItemOffsets gives every row side and top
 * margins and adds a bottom margin only to team rows; both modes produce the same offsets.
 * onDrawOver then paints a horizontal divider under qualifying team rows. The divider is one
 * resource image tiled across the row width into a bitmap that is cached and rebuilt only when the
 * width changes.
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

import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.mirerix.khl.R;

class TeamDividerDecoration extends RecyclerView.ItemDecoration {

    //START Reading values from resources
    private final int verticalMargin;
    private final int horizontalMargin;
    /**
     * Only the id is kept; the image is decoded again each time the tiled bitmap is rebuilt.
     */
    private final int dividerResId;
    //END Reading values from resources

    private Bitmap tiledBitmap;
    /**
     * Together with a null bitmap this forces the first drawDivider call to build the tiled
     * bitmap.
     */
    private int cachedWidth = -1;

    private boolean tabletLayout;

    TeamDividerDecoration(Context context) {
        final Resources r = context.getResources();
        dividerResId = R.drawable.feed_light_divider_element;
        verticalMargin = (int) r.getDimension(R.dimen.filters_item_vertical_margin);
        horizontalMargin = (int) r.getDimension(R.dimen.filters_horizontal_margin);
        // Read once here, so a later orientation change needs a new decoration instance.
        tabletLayout = AndroidUtils.isLandscape(context);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (tabletLayout) {
            getOffsetsForTablet(outRect, view, parent, state);
        } else {
            getOffsetsForPhone(outRect, view, parent, state);
        }
    }

    private void getOffsetsForTablet(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        switch (getViewType(view, parent)) {
            case BaseTeamAdapter.TYPE_TEAM: {
                outRect.set(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
                break;
            }
            default: {
                // Warning and division rows get no bottom margin.
                outRect.set(horizontalMargin, verticalMargin, horizontalMargin, 0);
            }
        }
    }

    private void getOffsetsForPhone(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final boolean isTeamView = isTeamView(view, parent);
        final int bottom = isTeamView ? verticalMargin : 0;
        outRect.set(horizontalMargin, verticalMargin, horizontalMargin, bottom);
    }

    private static int getViewType(View view, RecyclerView parent) {
        return parent.getChildViewHolder(view).getItemViewType();
    }

    private static boolean isTeamView(View view, RecyclerView parent) {
        return parent.getChildViewHolder(view).getItemViewType() == BaseTeamAdapter.TYPE_TEAM;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (tabletLayout) {
            drawTabletDividers(canvas, parent);
        } else {
            drawPhoneDividers(canvas, parent);
        }
    }

    private void drawTabletDividers(Canvas canvas, RecyclerView parent) {
        final int count = parent.getChildCount();
        // The check looks two children ahead, so the loop stops two short of the child count and
        // the last two attached children get no divider from here.
        final int end = count - 2;
        for (int i = 0; i < end; i++) {
            final View viewCurrent = parent.getChildAt(i);
            // Only the current child's visibility is checked; the two children ahead are tested by
            // type alone.
            if (viewCurrent.getVisibility() == View.VISIBLE) {
                final Context context = parent.getContext();
                // For attached children team, team, header, child 0 is skipped because child 2 is
                // a header.
                if (getViewType(viewCurrent, parent) == BaseTeamAdapter.TYPE_TEAM &&  // is team view
                        getViewType(parent.getChildAt(i + 1), parent) != BaseTeamAdapter.TYPE_DIVISION &&  // next is not division header
                        getViewType(parent.getChildAt(i + 2), parent) != BaseTeamAdapter.TYPE_DIVISION) {   // the one after next is not division header
                    drawDivider(context, canvas, viewCurrent.getLeft(), viewCurrent.getBottom(), viewCurrent.getWidth());
                }
            }
        }
    }

    private void drawPhoneDividers(Canvas canvas, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        // This is the last child index; the i < adapterSize test keeps getChildAt(i + 1) within
        // the attached children.
        final int adapterSize = childCount - 1;
        final Context context = parent.getContext();
        View divider;
        for (int i = 0; i < childCount; i++) {
            divider = parent.getChildAt(i);
            // A divider goes only between two consecutive team rows, so none is drawn under the
            // last team before a header.
            if (isTeamView(divider, parent) && i < adapterSize && isTeamView(parent.getChildAt(i + 1), parent)) {
                drawDivider(context, canvas, divider.getLeft(), divider.getBottom(), divider.getWidth());
            }
        }
    }

    private void drawDivider(Context context, Canvas canvas, int left, int bottom, int width) {
        if (cachedWidth != width || tiledBitmap == null) {
            tiledBitmap = createTiledBitmap(width, context);
            cachedWidth = width;
        }

        // The bitmap starts below the view by the vertical margin plus half its own height; for a
        // 4px bitmap and an 8px margin it starts 10px below the view's bottom.
        int correctedBottom = bottom + tiledBitmap.getHeight() / 2 + verticalMargin;
        canvas.drawBitmap(tiledBitmap, left, correctedBottom, null);
    }

    private Bitmap createTiledBitmap(int width, Context context) {
        // The result is exactly width pixels wide and as tall as the source image.
        final Bitmap source = BitmapFactory.decodeResource(context.getResources(), dividerResId);
        final Bitmap tiledBitmap = Bitmap.createBitmap(width, source.getHeight(), Bitmap.Config.ARGB_8888);

        final Canvas canvas = new Canvas(tiledBitmap);

        final int sourceWidth = source.getWidth();
        // Copies are laid left to right from x = 0 and the last one is clipped at the edge; a 30px
        // source over 100px gives copies at 0, 30, 60 and 90.
        for (int offset = 0; offset < width; offset += sourceWidth) {
            canvas.drawBitmap(source, offset, 0, null);
        }

        return tiledBitmap;
    }
}
