/*
 * Shows the setup agreement page in a WebView and reports "shown" and "accept" events through
 * AgreementAnalyticsHelper. A skip tap asks a SetupActivity host to advance, and the mail icon
 * opens feedback through the main router. Views are bound in onCreateView and released in
 * onDestroyView. Because the instance is retained, the fields outlive each view and are rebound
 * every time the view is recreated.
 */
package ru.vellanix.apps.khl.screens.start;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.analytics.AgreementAnalyticsHelper;
import ru.vellanix.apps.khl.router.Routers;
import ru.vellanix.apps.khl.screens.ActionBarFragment;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;

public final class SetupAgreementFragment extends ActionBarFragment {

    /**
     * Lives as long as the retained fragment, so it is not recreated on rotation.
     */
    private final AgreementAnalyticsHelper mAnalyticsHelper = new AgreementAnalyticsHelper();

    @BindView(R.id.toolbar_layout)
    protected ToolbarLayout mToolbarLayout;

    @BindView(R.id.web_view)
    protected WebView mWebView;

    private Unbinder mUnbinder;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained fragment does not get onCreate again on configuration change, so the shown
        // event is reported once per fragment instance.
        setRetainInstance(true);
        mAnalyticsHelper.reportShownAgreement();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.setup_agreement_fragment, container, false);
        mUnbinder = ButterKnife.bind(this, v);
        // Without a client the WebView would hand link navigation off to another app; this keeps
        // pages inside the view.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.getSettings().setDisplayZoomControls(false);
        // Wide viewport off with overview mode on lays the page out at screen width, and zoom is
        // disabled below.
        mWebView.getSettings().setUseWideViewPort(false);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setSupportZoom(false);
        mWebView.loadUrl(getString(R.string.start_agreement_url));
        return v;
    }

    @Override
    public void onDestroyView() {
        // Must run before unbind, which sets mWebView to null.
        mWebView.destroy();
        mUnbinder.unbind();
        // Cleared so the next onCreateView starts from a fresh binding.
        mUnbinder = null;
        super.onDestroyView();
    }

    @OnClick(R.id.toolbar_mail)
    protected void onReport() {
        final FragmentActivity activity = getActivity();
        Routers.getMainRouter(activity).openFeedback();
    }

    @OnClick(R.id.skip_button)
    protected void onSkip() {
        mAnalyticsHelper.reportClickAccept();
        final FragmentActivity activity = getActivity();
        // With any other host the tap only records the analytics event and the screen stays.
        if (activity instanceof SetupActivity) {
            ((SetupActivity) activity).toNextScreenFrom(this);
        }
    }

    @Override
    protected Toolbar getToolbar() {
        // Only valid between bind and unbind; outside that window mToolbarLayout is null.
        return mToolbarLayout.getToolbar();
    }
}
