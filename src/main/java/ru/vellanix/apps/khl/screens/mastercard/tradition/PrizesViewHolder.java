/*
 * Builds the list item for the prizes block: it inflates the layout, sets a center-cropped
 * background, and opens the prize URL in a tab when tapped. The title text is painted with a
 * horizontal gradient. A layout-change listener rebuilds that gradient whenever the title's width
 * changes, so the shader always spans the current width.
 */
package ru.vellanix.apps.khl.screens.mastercard.tradition;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.utils.MasterCard;
import ru.vellanix.apps.khl.utils.Utils;
import ru.vellanix.apps.khl.utils.compat.Compat;

final class PrizesViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.title)
    protected TextView mTitleTextView;

    public PrizesViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.mastercard_prizes_view, parent, false));
        ButterKnife.bind(this, itemView);

        // The gradient needs a real width, which is only known after layout, so it is built in the
        // listener rather than here.
        mTitleTextView.addOnLayoutChangeListener(mOnLayoutChangeListener);
        // Replaces any layout params from inflation so the item fills the parent's width and wraps
        // its content height.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Compat.setBackground(itemView, Utils.getCenterCropDrawable(context, R.drawable.mastercard_prizes_background));

        itemView.setOnClickListener(v -> onClick(v));
    }

    final void onClick(View v) {
        final String url = v.getResources().getString(R.string.mastercard_prize_url);
        Utils.openUrlTab(url, v.getContext());
    }

    private final View.OnLayoutChangeListener mOnLayoutChangeListener = new View.OnLayoutChangeListener() {

        // Last width a shader was built for; 0 means none has been built yet.
        private int mWidth = 0;

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            int width = mTitleTextView.getWidth();
            // Skips unmeasured views and repeat layouts at the same width, so a new shader is made
            // only on an actual width change.
            if (width <= 0 || mWidth == width) return;
            mWidth = width;

            // The gradient runs from -x to x, i.e. one full width centered on the origin; MIRROR
            // tiling reflects the colors beyond that span. For example, width 300 gives a span
            // from -150 to 150.
            float x = width / 2f;

            Shader linearGradient = new LinearGradient(-x, 0, x, 0, MasterCard.MASTERCARD_GRADIENT_COLORS, null, Shader.TileMode.MIRROR);
            mTitleTextView.getPaint().setShader(linearGradient);
            mTitleTextView.invalidate();
        }
    };

}
