/*
 * Shows a centered logo image in a full-width row and reports taps on the logo to a handler
 * supplied at bind time. The click listener is created once in the constructor and is attached
 * only while a handler is set. recycle detaches both, so a recycled holder forwards no clicks
 * until it is bound again.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.feed.items.FonbetOvertimeItem;

import recyclerview.InflatedViewHolder;
import recyclerview.ViewHolderBoundListener;
import recycling.Recyclable;

import ru.mirerix.khl.R;

final class FonbetOvertimeViewHolder extends InflatedViewHolder implements Recyclable {
    private final ImageView logoView;
    private final View.OnClickListener clickListener;

    /**
     * Set by bind and cleared by recycle. onClick relies on it being non-null, which holds because
     * the logo listener is removed whenever this is null.
     */
    private ViewHolderBoundListener clickHandler;

    @Override
    public void recycle() {
        clickHandler = null;
        logoView.setOnClickListener(null);
    }

    private void onClick(View v) {
        clickHandler.onViewHolderBound(this);
    }

    /**
     * The item itself is not read; only the handler decides whether the logo is clickable.
     */
    public void bind(FonbetOvertimeItem item, ViewHolderBoundListener clickHandler) {
        this.clickHandler = clickHandler;
        logoView.setOnClickListener(clickHandler == null ? null : clickListener);
    }

    public FonbetOvertimeViewHolder(ViewGroup parent) {
        super(new FrameLayout(parent.getContext()));
        clickListener = (View v) -> onClick(v);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(lp);
        logoView = new ImageView(parent.getContext());
        logoView.setImageResource(R.drawable.vc_fonbet_overtime_logo);
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.gravity = Gravity.CENTER;
        ((ViewGroup) itemView).addView(logoView, lp2);
    }
}
