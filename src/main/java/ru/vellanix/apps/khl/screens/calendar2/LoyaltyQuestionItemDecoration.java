/*
 * Paints a padded background drawable behind each RecyclerView row whose view type is 13. It draws
 * in onDraw, so the background sits beneath the row's own content, and the dp inset is converted
 * to pixels once at construction and reused on every frame.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.R;

final class LoyaltyQuestionItemDecoration extends RecyclerView.ItemDecoration {

    private static final int INSET_PADDING_DIP = 16;

    private final Drawable mDrawable;
    private final int mClipPadding;

    LoyaltyQuestionItemDecoration(Context context) {
        final Resources res = context.getResources();
        // applyDimension returns pixels as a float and the cast truncates it; at density 2.0 the
        // 16 dp inset becomes 32 px.
        mClipPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, INSET_PADDING_DIP,
                res.getDisplayMetrics());
        mDrawable = ContextCompat.getDrawable(context, R.drawable.loyalty_question_background);
    }

    @Override
    public final void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        final int count = layoutManager.getChildCount();
        for (int i = 0; i < count; i++) {
            final View view = layoutManager.getChildAt(i);
            final int type = layoutManager.getItemViewType(view);
            // 13 is the loyalty question item view type
            if (type != 13) {
                continue;
            }
            // The background is the row's rectangle, narrowed by the inset on the left and right
            // and raised by half the inset at the top. The view's translation is added so the
            // background follows rows during item animations; with a 32 px inset the top edge sits
            // 16 px above the row.
            final int left = view.getLeft() + mClipPadding + (int) view.getTranslationX();
            final int top = view.getTop() - (mClipPadding / 2) + (int) view.getTranslationY();
            final int right = view.getRight() - mClipPadding + (int) view.getTranslationX();
            final int bottom = view.getBottom() + (int) view.getTranslationY();

            mDrawable.setBounds(left, top, right, bottom);
            mDrawable.draw(c);
        }
    }
}
