/*
 * Row view for a banner with one button that reports clicks to a callback.
 */
package ru.vellanix.apps.khl.screens.mastercard.tradition;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import lombok.NonNull;

import ru.vellanix.apps.khl.R;

final class BannerViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.learn)
    protected Button mButton;

    private Callback mCallback;

    BannerViewHolder(Context context, ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        super(LayoutInflater.from(context).inflate(R.layout.mastercard_tradition_banner, parent, false));
        // Binding must run before the listener is set, or mButton would still be null.
        ButterKnife.bind(this, itemView);
        // Clicks that arrive before bind() has set a callback are ignored.
        View.OnClickListener listener = v -> {
            if (mCallback != null) {
                mCallback.onClick(BannerViewHolder.this);
            }
        };
        mButton.setOnClickListener(listener);
    }

    /**
     * Each call replaces the previous callback, so a recycled holder reports to whichever callback
     * was set last.
     */
    void bind(@NonNull Callback callback) {
        mCallback = callback;
    }

    interface Callback {
        void onClick(@NonNull RecyclerView.ViewHolder vh);
    }
}
