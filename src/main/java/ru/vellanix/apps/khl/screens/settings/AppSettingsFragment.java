/*
 * Shows the settings rows in a vertical list. The list is backed by one adapter kept for the
 * fragment's whole life, attached to each new view and detached when that view goes. Every start
 * rebinds all the rows.
 */
package ru.vellanix.apps.khl.screens.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.nav.ToolbarFragment;

import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.mirerix.khl.R;

/**
 * The settings screen: the list of SettingsAdapter's rows, each of which opens its own screen.
 */
public final class AppSettingsFragment extends ToolbarFragment {

    @BindView(R.id.content_view) RecyclerView mContentView;
    @BindView(R.id.toolbar_layout) ToolbarLayout mToolbarLayout;
    private Unbinder unbinder;

    /**
     * Created with the fragment rather than with the view, so the same adapter serves every view
     * this fragment creates.
     */
    private final SettingsAdapter adapter = new SettingsAdapter();

    @Override
    protected Toolbar getToolbar() {
        return mToolbarLayout.getToolbar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        mToolbarLayout.getToolbar().setTitle(R.string.settings_title);
        mContentView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        mContentView.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The rows read their texts at bind time, so coming back from a row's screen rebinds them.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        // Detaching the adapter before unbinding removes the list's observer from the long-lived
        // adapter, which would otherwise keep the old RecyclerView reachable.
        mContentView.setAdapter(null);
        unbinder.unbind();
        unbinder = null;
        super.onDestroyView();
    }
}
