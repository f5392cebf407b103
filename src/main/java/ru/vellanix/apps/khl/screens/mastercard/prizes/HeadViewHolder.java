/*
 * Holds the header row of the prizes list: it inflates the head layout, binds the title and
 * attaches a TextGradientOverlayHelper built with the MasterCard gradient colors.
 */
package ru.vellanix.apps.khl.screens.mastercard.prizes;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.utils.MasterCard;
import ru.vellanix.apps.khl.utils.TextGradientOverlayHelper;

final class HeadViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.title)
    protected TextView mTitleTextView;

    HeadViewHolder(@NonNull ViewGroup viewGroup) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mastercard_prizes_head_layout, viewGroup, false));
        // Must run before the helper is built, because mTitleTextView is null until bound.
        ButterKnife.bind(this, itemView);
        TextGradientOverlayHelper textGradientOverlayHelper = new TextGradientOverlayHelper(mTitleTextView, MasterCard.MASTERCARD_GRADIENT_COLORS);
        textGradientOverlayHelper.attachToTextView();
    }

}
