/*
 * Shows the about text from the cached common data as HTML in a web view, under a toolbar titled
 * with the about string. The views are bound in onViewCreated and released in onDestroyView, so
 * the toolbar layout and web view fields can be used only between those two calls.
 */
package ru.vellanix.apps.khl.screens.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.nav.ToolbarFragment;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.storage.CommonDataStorage;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;

/**
 * The "about" screen: the about text of the cached common data, shown as HTML.
 */
public final class AppAboutKhlFragment extends ToolbarFragment {

    @BindView(R.id.web_view) WebView mWebView;
    @BindView(R.id.toolbar_layout) ToolbarLayout mToolbarLayout;
    private Unbinder unbinder;

    @Override
    protected Toolbar getToolbar() {
        return mToolbarLayout.getToolbar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.about_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        mToolbarLayout.getToolbar().setTitle(R.string.main_menu_about);
        CommonData commonData = CommonDataStorage.getCachedCommonData();
        // If no common data is cached yet, or its about text is missing, an empty string is loaded
        // so the page stays blank instead of the web view getting null.
        String html = commonData == null ? null : commonData.getAboutKhl();
        mWebView.loadDataWithBaseURL(null, html == null ? "" : html, "text/html", "UTF-8", null);
    }

    @Override
    public void onDestroyView() {
        // The unbinder is dropped after unbinding so the fragment no longer holds the binding once
        // its view is gone.
        unbinder.unbind();
        unbinder = null;
        super.onDestroyView();
    }
}
