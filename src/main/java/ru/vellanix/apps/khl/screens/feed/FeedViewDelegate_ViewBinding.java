/*
 * Binds FeedViewDelegate's annotated fields to views found by id in a source view, and attaches
 * debouncing click listeners that call its three click handlers. The constructor does all lookups
 * at once. unbind clears the fields and listeners and can be called only once.
 */
package ru.vellanix.apps.khl.screens.feed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

public final class FeedViewDelegate_ViewBinding implements Unbinder {

    /**
     * Clears target first so a second call throws, then nulls every view field and detaches the
     * three listeners, which hold the target.
     */
    @Override
    public void unbind() {
        final FeedViewDelegate view = this.target;
        if (view == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        view.mContentView = null;
        view.mAddNewElements = null;
        view.mSwipeRefresh = null;
        view.mErrorMessenger = null;
        view.mProgress = null;
        view.mMyClubBtn = null;
        view.mMyClubBtnHolder = null;
        view.mNoElemetsText = null;
        view.mToolbarLayout = null;
        this.addNewElementsView.setOnClickListener(null);
        this.addNewElementsView = null;
        this.myClubBtnHolderView.setOnClickListener(null);
        this.myClubBtnHolderView = null;
        this.filtersView.setOnClickListener(null);
        this.filtersView = null;
    }

    /**
     * References to the three clickable views are kept only so unbind can remove their listeners.
     */
    private FeedViewDelegate target;

    private View addNewElementsView;
    private View myClubBtnHolderView;
    private View filtersView;

    public FeedViewDelegate_ViewBinding(final FeedViewDelegate target, View source) {
        this.target = target;

        // Butter Knife's findRequired helpers throw IllegalStateException when a view is missing,
        // quoting the description in the message; the typed variant also fails when the view has a
        // different class.
        target.mContentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mContentView'", RecyclerView.class);

        final View addNewElements = Utils.findRequiredView(source, R.id.add_new_elements, "field 'mAddNewElements' and method 'onAddNewElementsClick'");
        target.mAddNewElements = addNewElements;
        this.addNewElementsView = addNewElements;

        // DebouncingOnClickListener ignores further clicks until the main thread has run the
        // re-enable it posts after each accepted click, so rapid taps reach onAddNewElementsClick
        // once.
        addNewElements.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onAddNewElementsClick(view);
            }
        });
        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
        target.mErrorMessenger = Utils.findRequiredViewAsType(source, R.id.error_messenger,
                "field 'mErrorMessenger'", ErrorMessenger.class);
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressWheel.class);
        target.mMyClubBtn = Utils.findRequiredViewAsType(source, R.id.my_club_btn, "field 'mMyClubBtn'", SimpleDraweeView.class);

        final View myClubBtnHolder = Utils.findRequiredView(source, R.id.my_club_btn_holder, "field 'mMyClubBtnHolder' and method 'onMyClubBtnClick'");
        target.mMyClubBtnHolder = myClubBtnHolder;
        this.myClubBtnHolderView = myClubBtnHolder;

        myClubBtnHolder.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onMyClubBtnClick();
            }
        });
        target.mNoElemetsText = Utils.findRequiredView(source, R.id.no_elements_text, "field 'mNoElemetsText'");
        target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ToolbarLayout.class);

        // The toolbar filter button gets only a click binding; no field of the delegate holds it.
        final View filters = Utils.findRequiredView(source, R.id.toolbar_filters, "method 'onFilterBtnClick'");
        this.filtersView = filters;

        filters.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onFilterBtnClick(view);
            }
        });
    }
}
