/*
 * Builds the section header row in code, with no layout file, and fills it with a HeaderItem's
 * text. makeHeaderView wraps a styled FontTextView in a FrameLayout as wide as the row, so the
 * label, sized to its text, sits centred horizontally. The constructor then takes the label as the
 * container's first child and keeps it for bind.
 */
package ru.vellanix.apps.khl.screens.game.lineup.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.R;
import app.match.items.HeaderItem;
import ru.vellanix.apps.khl.widgets.FontTextView;

public final class HeaderViewHolder extends RecyclerView.ViewHolder {

    private final TextView mText;

    public HeaderViewHolder(ViewGroup parent) {
        super(makeHeaderView(parent.getContext()));

        final ViewGroup container = (ViewGroup) this.itemView;
        // Relies on makeHeaderView having added the label as child 0 of the container.
        final TextView text = (TextView) container.getChildAt(0);
        this.mText = text;
    }

    public void bind(HeaderItem headerItem) {
        this.mText.setText(headerItem.getText());
    }

    private static View makeHeaderView(Context context) {
        final FontTextView header = new FontTextView(context);
        header.setBackgroundResource(R.drawable.division_header_no_offsets);
        header.setFontFamily(R.font.roboto_medium);
        header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        header.setTextColor(Color.parseColor("#2c3031"));
        header.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        final FrameLayout container = new FrameLayout(context);
        // The container spans the row's full width, so the child's horizontal gravity can centre
        // the label within it.
        container.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        container.addView(header, params);
        return container;
    }

}
