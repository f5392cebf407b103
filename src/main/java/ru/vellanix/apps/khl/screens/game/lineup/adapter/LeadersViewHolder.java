/*
 * Builds a list header row in code, with no layout file: a full-width frame holding one label with
 * white, centred 12sp text and a drawable background. The constructor builds the views once and
 * keeps the label, so bind only has to swap the label's text from a LeadersHeaderItem, and a
 * recycled holder can serve any header item.
 */
package ru.vellanix.apps.khl.screens.game.lineup.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.screens.game.lineup.entities.LeadersHeaderItem;
import ru.vellanix.apps.khl.widgets.FontTextView;

public final class LeadersViewHolder extends RecyclerView.ViewHolder {

    private final TextView mText;

    public LeadersViewHolder(@NonNull final ViewGroup parent) {
        // makeHeaderView has to be static because it runs inside the super call, before this
        // holder exists.
        super(makeHeaderView(parent.getContext()));

        // the header text view is the only child of the container built in makeHeaderView
        this.mText = (TextView) ((ViewGroup) this.itemView).getChildAt(0);
    }

    public void bind(@NonNull final LeadersHeaderItem leadersHeaderItem) {
        this.mText.setText(leadersHeaderItem.getText());
    }

    private static View makeHeaderView(final Context context) {
        FontTextView header = new FontTextView(context);
        header.setBackgroundResource(R.drawable.mastercard_header_no_offsets);
        header.setFontFamily(R.font.roboto_medium);
        header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        header.setTextColor(Color.WHITE);
        header.setGravity(Gravity.CENTER);

        FrameLayout widgetFrame = new FrameLayout(context);
        // The frame spans the list's width while the label wraps its text, so the background
        // covers only the text, which the params below centre horizontally.
        widgetFrame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        widgetFrame.addView(header, lp);

        return widgetFrame;
    }
}
