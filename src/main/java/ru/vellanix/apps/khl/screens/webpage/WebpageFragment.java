/*
 * Base screen that gets a URL asynchronously from subclasses and shows it in a WebView, with a
 * progress view and an error panel that offers retries. onViewCreated binds the views and installs
 * the clients and settings. It then either restores the saved WebView state or starts loadContent,
 * which subscribes to url() on the main thread. The inner WebViewClient reveals the page when
 * loading ends, offers a retry on main-frame errors and passes each navigation to the delegate.
 * The instance is retained, so fields such as embedded outlive view re-creation, while the view
 * fields are rebound each time.
 */
package ru.vellanix.apps.khl.screens.webpage;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import rx.android.schedulers.AndroidSchedulers;

import app.nav.ToolbarFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import rx.android.DisposableBag;

import navigation.Routers;

import ru.vellanix.apps.khl.utils.ArrayUtils;
import ru.vellanix.apps.khl.utils.ConditionCheck;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

import rx.Single;
import rx.Subscription;

public abstract class WebpageFragment extends ToolbarFragment implements ConditionCheck {

    private static final String KEY_EMBEDDED = "isEmbedded";

    @BindView(R.id.webview)
    WebView mWebView;
    @BindView(R.id.error_messenger)
    ErrorMessenger mErrorMessenger;
    @BindView(R.id.toolbar_layout)
    ToolbarLayout mToolbarLayout;
    @BindView(R.id.progress)
    View mProgress;

    /**
     * Schemes the WebView loads itself. The comparison uses the lowercased scheme.
     */
    private static final String[] SCHEMES = { "http", "https" };

    private Unbinder unbinder;
    private final DisposableBag disposables = new DisposableBag();

    private boolean embedded = false;

    private WebpageDelegate delegate = new WebpageDelegate() {

        @Override
        public void configureSettings(WebSettings settings) {
            settings.setJavaScriptEnabled(true);
            settings.setUseWideViewPort(false);
        }

        @Override
        public boolean handleUrl(String url) {
            final Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if (scheme != null && !ArrayUtils.contains(SCHEMES, scheme.toLowerCase())) {
                //  Загрузить данный url, при помощи встроенных средств навигации
                Routers.createNavigator(getActivity()).openUrl(url);
                return true;
            }
            return false;
        }
    };

    protected abstract Single<String> url();

    public WebpageFragment() {
        super();
        setRetainInstance(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        embedded = savedInstanceState == null ? embedded : savedInstanceState.getBoolean(KEY_EMBEDDED, embedded);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(embedded ? R.layout.webpage_fragment_content : R.layout.webpage_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        disposables.cancel();
        unbinder.unbind();
        unbinder = null;
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // mWebView is null before binding and after unbinding, so saving is skipped then. The
        // WebView history goes into the same bundle that onViewCreated restores from.
        if (mWebView != null) {
            mWebView.saveState(outState);
        }
        outState.putBoolean(KEY_EMBEDDED, embedded);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        unbinder = ButterKnife.bind(this, view);

        mWebView.setWebViewClient(new WebpageViewClient());
        mWebView.setWebChromeClient(new WebChromeClient());

        delegate.configureSettings(mWebView.getSettings());

        boolean loadRequired = true;

        if (savedInstanceState != null) {
            // restoreState returns null when nothing could be restored. A restored state with no
            // current URL still counts as needing a load.
            if (mWebView.restoreState(savedInstanceState) != null) {
                if (mWebView.getUrl() != null) {
                    loadRequired = false;
                }
            }
        }

        if (loadRequired) {
            // Hides the WebView behind the progress view until onPageFinished reveals it.
            showProgress(false);
            loadContent();
        }
    }

    @Override
    public boolean isAvailable() {
        // Takes one step back in the web history and returns true when there is one. Otherwise it
        // returns false and leaves the WebView unchanged.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }

        return false;
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbarLayout == null ? null : mToolbarLayout.getToolbar();
    }

    protected void setTitle(CharSequence title) {
        if (mToolbarLayout != null) {
            mToolbarLayout.getToolbar().setTitle(title);
        }
    }

    private class WebpageViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            showProgress(true);
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only a main-frame error offers a retry of that request's URL; sub-resource errors are ignored.
            if (request.isForMainFrame()) {
                retryLoad(view, request.getUrl().toString());
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return delegate.handleUrl(url);
        }
    }

    private void loadContent() {
        // Results are delivered on the main thread because loadUrl and the error panel both touch
        // views.
        final Single<String> source = url().observeOn(AndroidSchedulers.mainThread());
        final Subscription disposable = source.subscribe(mWebView::loadUrl, this::onLoadError);
        // The subscription is held in disposables, which onDestroyView cancels before unbinding
        // the views.
        disposables.replace(disposable);
    }

    private void onLoadError(Throwable throwable) {
        if (mErrorMessenger != null) {
            // The retry callback repeats the whole url() subscription instead of reloading a fixed
            // address.
            mErrorMessenger.showWithCallback(this::loadContent);
        }
    }

    private static void loadUrl(WebView webView, String url) {
        webView.loadUrl(url);
    }

    private void retryLoad(WebView webView, String url) {
        if (mErrorMessenger != null) {
            // Unlike onLoadError, this retry reloads the exact URL that failed, in the given
            // WebView.
            mErrorMessenger.showWithCallback(() -> loadUrl(webView, url));
        }
    }

    /**
     * The argument means "show the WebView": true hides the progress view, and false shows it and
     * hides the page. INVISIBLE keeps both views laid out. Nothing changes while mProgress is
     * unbound.
     */
    private void showProgress(boolean showWebView) {
        if (mProgress != null) {
            if (showWebView) {
                mProgress.setVisibility(View.INVISIBLE);
                mWebView.setVisibility(View.VISIBLE);
            } else {
                mProgress.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
