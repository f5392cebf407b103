/*
 * Builds the scores row: inflates its layout, binds the button through ButterKnife and forwards
 * each button click to the listener last given to bind, passing this holder so the receiver can
 * resolve which row was tapped.
 */
package ru.vellanix.apps.khl.screens.mastercard.tradition;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Objects;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.widgets.recyclerview.OnViewHolderClickListener;

final class ScoresViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.button) protected Button mButton;

    private OnViewHolderClickListener mCallback;

    ScoresViewHolder(@NonNull final ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        super(LayoutInflater.from(Objects.requireNonNull(parent, "parent is marked non-null but is null").getContext())
                .inflate(R.layout.mastercard_tradition_scores, parent, false));
        ButterKnife.bind(this, itemView);
        final View.OnClickListener onClickListener = (final View v) -> {
            // Reads the field at click time, so a listener set after construction takes effect and
            // clicks before any bind do nothing.
            final OnViewHolderClickListener callback = mCallback;
            if (callback != null) {
                callback.onClick(ScoresViewHolder.this);
            }
        };
        mButton.setOnClickListener(onClickListener);
    }

    void bind(@NonNull final OnViewHolderClickListener callback) {
        Objects.requireNonNull(callback, "callback is marked non-null but is null");
        mCallback = callback;
    }

}
