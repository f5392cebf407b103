/*
 * Generated ButterKnife binding for AppTournamentFragment. It assigns the six view fields and
 * wires two debounced clicks: toolbar_skip calls onSkipClick and current_layout calls onCurrent.
 * unbind nulls every field and removes both click listeners; calling it a second time throws.
 */
package ru.vellanix.apps.khl.screens.tournament;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.mirerix.khl.R;

public final class AppTournamentFragment_ViewBinding implements Unbinder {
    private AppTournamentFragment target;

    /**
     * Kept on the binding so unbind can remove the click listeners after the target's own fields
     * are cleared.
     */
    private View skipButton;
    private View currentButton;

    @Override
    public void unbind() {
        AppTournamentFragment target = this.target;
        // Guards against a double unbind; the fragment nulls its Unbinder right after calling
        // this.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbarSkipButton = null;
        target.mContentView = null;
        target.mCurrentLayout = null;
        target.mTournamentYearTextView = null;
        target.mTournamentNameTextView = null;
        target.mToolbarLayout = null;

        // Removing the listeners drops the anonymous classes that reference the fragment.
        skipButton.setOnClickListener(null);
        skipButton = null;
        currentButton.setOnClickListener(null);
        currentButton = null;
    }

    public AppTournamentFragment_ViewBinding(AppTournamentFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.toolbar_skip, "field 'mToolbarSkipButton' and method 'onSkipClick'");
        target.mToolbarSkipButton = view;
        skipButton = view;
        // ButterKnife's debouncing listener suppresses rapid repeat clicks, so one tap triggers
        // onSkipClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSkipClick();
            }
        });
        target.mContentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mContentView'", RecyclerView.class);
        // Looked up as a plain View first, because the same view is both a typed field and a click
        // source.
        view = Utils.findRequiredView(source, R.id.current_layout, "field 'mCurrentLayout' and method 'onCurrent'");
        // Fails if current_layout is not a ViewGroup.
        target.mCurrentLayout = Utils.castView(view, R.id.current_layout, "field 'mCurrentLayout'", ViewGroup.class);
        currentButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCurrent();
            }
        });
        target.mTournamentYearTextView = Utils.findRequiredViewAsType(source, R.id.tournament_year, "field 'mTournamentYearTextView'", TextView.class);
        target.mTournamentNameTextView = Utils.findRequiredViewAsType(source, R.id.tournament_name, "field 'mTournamentNameTextView'", TextView.class);
        target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ToolbarLayout.class);
    }
}
