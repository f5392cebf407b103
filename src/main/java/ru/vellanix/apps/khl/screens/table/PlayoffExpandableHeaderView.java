/*
 * Header row for an expandable playoff pair that inflates its own layout and restyles itself
 * whenever a pair is selected. The constructor inflates and binds its views and starts the title
 * on the white background. onPairSelected copies the pair's title, marks the toggle as activated
 * when the pair is disabled, and uses the blue title background while the pair is expanded.
 */
package ru.vellanix.apps.khl.screens.table;

import eventstate.EventStateProvider;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import ru.vellanix.apps.khl.utils.compat.Compat;


import ru.mirerix.khl.R;

public final class PlayoffExpandableHeaderView extends FrameLayout implements PlayoffPairItem.OnPairSelectedListener {

    @BindView(R.id.toggle_button) protected View mButton;
    @BindView(R.id.title) protected TextView mTitleTextView;
    @BindDrawable protected Drawable mBlueDrawable;
    @BindDrawable protected Drawable mWhiteDrawable;

    public PlayoffExpandableHeaderView(Context context) {
        super(context);

        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.expandable_playoff_header, this, true);
        // Binding must follow inflation because it looks up the children just added, and it
        // supplies the drawables that the next line uses.
        ButterKnife.bind(this);
        Compat.setBackground(mTitleTextView, mWhiteDrawable);
    }

    @Override
    public void onPairSelected(PlayoffPairItem pairItem, EventStateProvider provider) {
        mTitleTextView.setText(pairItem.title);
        // Activated is the inverse of enabled, so a disabled pair shows the activated toggle
        // state. The provider argument is not used here.
        mButton.setActivated(!pairItem.enabled);
        Compat.setBackground(mTitleTextView, pairItem.expanded ? mBlueDrawable : mWhiteDrawable);
    }
}
