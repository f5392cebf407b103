/*
 * Shows an ad as a RecyclerView row by wrapping a CalendarCubeAdView: bind passes the Ad to the
 * view, recycle and destroy forward the matching lifecycle calls to it, and unbind does the same
 * as recycle.
 */
package ru.vellanix.apps.khl.screens.calendar;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import ru.vellanix.apps.khl.model.Ad;
import ru.vellanix.apps.khl.widgets.Bindable;

final class CubeAdViewHolder extends RecyclerView.ViewHolder implements AdHolder, Bindable {

    private final CalendarCubeAdView mAdView;

    CubeAdViewHolder(@NonNull final ViewGroup parent) {
        super(new CalendarCubeAdView(parent.getContext()));
        // The cast always holds, because the constructor gave super a CalendarCubeAdView and super
        // stores it as itemView.
        mAdView = (CalendarCubeAdView) itemView;
    }

    void bind(final Ad ad) {
        mAdView.displayAd(ad);
    }

    @Override
    public void unbind() {
        recycle();
    }

    @Override
    public void recycle() {
        mAdView.onRecycle();
    }

    @Override
    public void destroy() {
        mAdView.onDestroy();
    }

    @NonNull
    static CubeAdViewHolder cast(@NonNull final RecyclerView.ViewHolder viewHolder) {
        // Throws ClassCastException if the holder was built for a different row type.
        return (CubeAdViewHolder) viewHolder;
    }
}
