/*
 * Drives the menu layout: a list of items, a season text and a title with a team logo. The
 * presenter calls it to show the loading or tournament text, the item list and the selected team's
 * logo. It sends item taps and season clicks back to the presenter. It pads the views for system
 * window insets and releases listeners and the adapter when the view is destroyed. logoRes keeps
 * the last team id, so the logo can be reapplied when a retained fragment gets a new view.
 */
package ru.vellanix.apps.khl.screens.menu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowInsets;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.background.BackgroundDrawables;
import ru.vellanix.apps.khl.screens.mvp.ButterKnifeViewDelegate;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import app.listitems.ListItem;

import ru.vellanix.apps.khl.screens.menu.adapter.MenuAdapter;
import ru.vellanix.apps.khl.utils.ViewAnimations;
import ru.mirerix.khl.R;

final class MenuViewDelegate extends ButterKnifeViewDelegate implements MenuView {

    @BindView(R.id.menu_content_view)
    protected RecyclerView mContentView;
    @BindView(R.id.season)
    protected TextView mSeasonTextView;
    @BindView(R.id.khl_title)
    protected TextView mKhlTitle;
    private final MenuAdapter adapter = new MenuAdapter();
    private MenuRouter2 presenter;
    private View rootView;
    private int paddingLeft;
    private int paddingTop;
    /**
     * Null until the first setSelectedItem; it also serves as the cache that onViewCreated
     * reapplies.
     */
    private Integer logoRes;

    @Override
    public void showLoading() {
        mSeasonTextView.setText(R.string.tournament_select);
    }

    @Override
    public void showMessage(String text, boolean animate) {
        mSeasonTextView.setText(text);
        // The pulse marks a change of tournament; the presenter passes false when the same
        // tournament is shown again.
        if (animate) ViewAnimations.pulse(mSeasonTextView);
    }

    @Override
    public void showItems(List items) {
        adapter.setItems(items);
    }

    @Override
    public void attachPresenter(Object presenter) {
        bindPresenter((MenuRouter2) presenter);
    }

    @Override
    public void setSelectedItem(int section) {
        // The Integer is unboxed here, so the check compares values: calling setSelectedItem(3)
        // twice redraws the logo only once.
        if (logoRes == null || logoRes != section) {
            logoRes = section;
            setTitleIcon(section);
        }
    }

    @Override
    public void onDestroyView() {
        // Clears every listener and the adapter set in onViewCreated, so none of them keeps the
        // destroyed view.
        rootView.setOnApplyWindowInsetsListener(null);
        adapter.setItemClickListener(null);
        mContentView.setAdapter(null);
        super.onDestroyView();
    }

    public void bindPresenter(MenuRouter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onViewCreated(View view) {
        // Kept first, because every later step uses the bound view fields.
        super.onViewCreated(view);
        Context context = view.getContext();
        Resources res = context.getResources();
        paddingLeft = res.getDimensionPixelSize(R.dimen.menu_padding_left);
        paddingTop = res.getDimensionPixelSize(R.dimen.menu_padding_top);
        rootView = view;
        view.setBackground(BackgroundDrawables.getMenuBackground(context));
        // Restores a logo that was chosen while no view existed.
        if (logoRes != null) {
            setTitleIcon(logoRes);
        }
        view.setOnApplyWindowInsetsListener(this::applyInsets);
        // Asks for a fresh insets pass, so applyInsets runs for this new view.
        ViewCompat.requestApplyInsets(view);
        setupRecyclerView();
        adapter.setItemClickListener(this::dispatchMenuItem);
    }

    private void setupRecyclerView() {
        Context context = mContentView.getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        mContentView.setLayoutManager(layoutManager);
        mContentView.setAdapter(adapter);
    }

    private void dispatchMenuItem(ListItem it) {
        presenter.openItem(it);
    }

    private WindowInsets applyInsets(View view, WindowInsets insets) {
        // Left padding is the larger of the design value and the inset: with 16 px and a 24 px
        // inset, it is 24 px; top padding is added, for example 8 + 24 = 32 px.
        int paddingLeft = Math.max(this.paddingLeft, insets.getSystemWindowInsetLeft());
        int paddingTop = this.paddingTop + insets.getSystemWindowInsetTop();
        rootView.setPadding(paddingLeft, paddingTop, 0, 0);
        int paddingBottom = insets.getSystemWindowInsetBottom();
        // Bottom inset goes on the list, so its last rows can scroll clear of the navigation bar.
        mContentView.setPadding(0, 0, 0, paddingBottom);
        // The insets are returned unconsumed, so child views still receive them.
        return insets;
    }

    private void setTitleIcon(int res) {
        Context context = mContentView.getContext();
        Drawable logo = BackgroundDrawables.getTeamLogo(context, res);
        // The logo goes in the end position of the title, at its own size.
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(mKhlTitle, null, null, logo, null);
    }

    @OnClick
    protected void onSeason() {
        // A tap on the season text asks the presenter to go back to tournament selection.
        presenter.navigateBack();
    }
}
