/*
 * Creates the holder for the title row above the fan list. The inflated root is used as a
 * TextView, and a TextGradientOverlayHelper is attached to it with the MasterCard gradient
 * colours. The title has no per-row data, so the holder has no bind step.
 */
package ru.vellanix.apps.khl.screens.mastercard.winners;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.utils.MasterCard;
import ru.vellanix.apps.khl.utils.TextGradientOverlayHelper;

final class TopTitleViewHolder extends RecyclerView.ViewHolder {

    private final TextGradientOverlayHelper mHelper;

    TopTitleViewHolder(@NonNull final ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.winners_top_title_view, parent, false));

        // The root of winners_top_title_view must be a TextView, or this cast throws.
        TextView titleTextView = (TextView) itemView;

        mHelper = new TextGradientOverlayHelper(titleTextView, MasterCard.MASTERCARD_GRADIENT_COLORS);
        mHelper.attachToTextView();

        titleTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
