/*
 * Connects the news detail fragment to its layout. Each annotated field is looked up by id and
 * cast, and the share and close toolbar buttons get click listeners that call OneNews.shareNews
 * and OneNews.onCancel. unbind nulls every field it set but leaves the listeners on the views.
 */
package ru.vellanix.apps.khl.screens.feed.one_news;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ivengo.ads.AdView;

import ru.vellanix.apps.khl.R;

public class OneNews$$ViewBinder<T extends OneNews> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
        target.mWebView = finder.castView(view, R.id.webview, "field 'mWebView'");
        view = finder.findRequiredView(source, R.id.date, "field 'mDate'");
        target.mDate = finder.castView(view, R.id.date, "field 'mDate'");
        view = finder.findRequiredView(source, R.id.time, "field 'mTime'");
        target.mTime = finder.castView(view, R.id.time, "field 'mTime'");
        // The share button is stored as a plain View, uncast. The same view also gets the click
        // handler, so this one id serves both the field and shareNews.
        view = finder.findRequiredView(source, R.id.toolbar_share, "field 'mShareBtn' and method 'shareNews'");
        target.mShareBtn = view;
        // The debouncing listener ignores further clicks until its reset, posted to the main
        // thread, has run. A quick double tap therefore calls shareNews once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shareNews();
            }
        });
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.date_container, "field 'mDateContainer'");
        target.mDateContainer = view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = view;
        view = finder.findRequiredView(source, R.id.ad, "field 'mAd'");
        target.mAd = finder.castView(view, R.id.ad, "field 'mAd'");
        view = finder.findRequiredView(source, R.id.ad_container, "field 'mAdContainer'");
        target.mAdContainer = view;
        // The cancel button has no field; only its listener is set, and the clicked view is passed
        // on to onCancel.
        view = finder.findRequiredView(source, R.id.toolbar_cancel, "method 'onCancel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancel(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Runs from ButterKnife.unbind in OneNews.onDestroyView; after that the fields stay null
        // until the next bind.
        target.mWebView = null;
        target.mDate = null;
        target.mTime = null;
        target.mShareBtn = null;
        target.mTitle = null;
        target.mDateContainer = null;
        target.mToolbar = null;
        target.mAd = null;
        target.mAdContainer = null;
    }
}
