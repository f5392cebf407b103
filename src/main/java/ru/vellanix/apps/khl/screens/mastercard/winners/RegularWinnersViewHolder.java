/*
 * Shows one regular-season winners row in a list, drawing only the first entry of the row through
 * a shared WinnersViewHelper. The holder builds its layered background once when it is created.
 * bind passes a click relay to the helper, and the relay forwards player and team clicks to
 * whichever outer callback is currently set. unbind clears that callback and the helper, so clicks
 * on a recycled view reach nobody until the next bind.
 */
package ru.vellanix.apps.khl.screens.mastercard.winners;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.mastercard.McPlayer;
import ru.vellanix.apps.khl.model.mastercard.McTeam;
import ru.vellanix.apps.khl.model.mastercard.McWinners;
import ru.vellanix.apps.khl.screens.mastercard.OverallRatingExtractor;
import ru.vellanix.apps.khl.utils.Utils;
import ru.vellanix.apps.khl.widgets.Bindable;

final class RegularWinnersViewHolder extends RecyclerView.ViewHolder implements Bindable {

    private final WinnersViewHelper mHelper;
    /**
     * Created once per holder and handed to the helper on every bind; it reads mCallback at click
     * time, so clicks that come after unbind are dropped.
     */
    private final WinnersViewHelper.Callback mHelperCallback = new WinnersViewHelper.Callback() {
        @Override
        public void onPlayerClick(@NonNull final McPlayer player) {
            if (mCallback != null) {
                mCallback.onPlayerClick(RegularWinnersViewHolder.this, player);
            }
        }

        @Override
        public void onTeamClick(@NonNull final McTeam team) {
            if (mCallback != null) {
                mCallback.onTeamClick(RegularWinnersViewHolder.this, team);
            }
        }
    };

    /**
     * Set in bind and cleared in unbind; null means clicks are ignored.
     */
    private RegularWinnersViewHolder.Callback mCallback;

    RegularWinnersViewHolder(@NonNull final ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.winners_view, parent, false));

        // Full width and content height, overriding whatever the inflated layout declared.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Gradient first and border second: LayerDrawable draws layers in array order, so the
        // border is painted over the gradient.
        Drawable[] dst = new Drawable[] {
                ContextCompat.getDrawable(parent.getContext(), R.drawable.winners_view_gradient),
                ContextCompat.getDrawable(parent.getContext(), R.drawable.winners_view_border)
        };
        LayerDrawable background = new LayerDrawable(Utils.toArray(dst));
        ViewCompat.setBackground(itemView, background);

        mHelper = new WinnersViewHelper(itemView);
    }

    void bind(@NonNull final McWinners[] items, @Nullable final Callback callback) {
        // An empty row leaves nothing to show, so the holder is reset as if recycled instead of
        // binding stale data.
        if (items.length > 0) {
            mCallback = callback;
            // Only items[0] is displayed; any further entries in the row are ignored.
            mHelper.bind(items[0], OverallRatingExtractor.INSTANCE, mHelperCallback);
        } else {
            unbind();
        }
    }

    @Override
    public void unbind() {
        mCallback = null;

        mHelper.unbind();
    }

    interface Callback {

        void onPlayerClick(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull McPlayer player);

        void onTeamClick(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull McTeam team);
    }
}
