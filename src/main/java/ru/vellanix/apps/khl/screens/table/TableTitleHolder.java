/*
 * Holds an expandable block header made of a title, a toggle button and two dividers. Clicking the
 * button hands the holder to the supplied listener, which the adapters use to find its position.
 * Binding sets the text and the activated state, and it hides the dividers only for an expanded
 * DEFAULT-style header.
 */
package ru.vellanix.apps.khl.screens.table;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.vellanix.apps.khl.utils.HolderListener;

import ru.mirerix.khl.R;

class TableTitleHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.toggle_button)
    View mButton;

    @BindView(R.id.left_divider)
    View mLeftDivider;

    @BindView(R.id.right_divider)
    View mRightDivider;

    void bindTitleRes(int titleRes, boolean expanded, TitleStyle dividerStyle) {
        Context c = itemView.getContext();
        bindTitle(c.getResources().getString(titleRes), expanded, dividerStyle);
    }

    void bindTitle(String title, boolean expanded, TitleStyle dividerStyle) {
        mTitle.setText(title);
        // Activated mirrors expanded, so the header's look can follow the block state.
        itemView.setActivated(expanded);

        // Example: an expanded DEFAULT header hides both dividers, while a PERSISTENT_DEVIDERS
        // header shows them in either state.
        final boolean hideDividers = expanded && dividerStyle == TitleStyle.DEFAULT;
        final int visibility = hideDividers ? View.INVISIBLE : View.VISIBLE;
        mLeftDivider.setVisibility(visibility);
        mRightDivider.setVisibility(visibility);
    }

    TableTitleHolder(View itemView, HolderListener l) {
        super(itemView);

        // Replaces only the left padding, overriding whatever the creating adapter set there.
        final int padding = (int) itemView.getResources().getDimension(R.dimen.club_additive_padding);
        itemView.setPadding(padding, itemView.getPaddingTop(), itemView.getPaddingRight(), itemView.getPaddingBottom());
        // Binding has to come before the listener below, because mButton is null until ButterKnife
        // fills it.
        ButterKnife.bind(this, itemView);

        mButton.setOnClickListener(v -> onButtonClick(l, v));
    }

    private void onButtonClick(HolderListener l, View v) {
        // Passes the holder itself so the listener can read its current adapter position.
        l.onHolderSelected(this);
    }

    enum TitleStyle {
        DEFAULT,
        PERSISTENT_DEVIDERS
    }
}
