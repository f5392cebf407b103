/*
 * Fragment that shows one news item: title, date and time, a date plate coloured by whether the
 * item is from today, and the body in a WebView. The item is read from the fragment arguments in
 * onCreate. After the view is bound, the WebView's first layout converts its size to dp and hands
 * it to NewsBodyFormatter, and the resulting page is loaded. The chrome client adds full-screen
 * custom views to the activity's content container and removes them again on hide. Toolbar buttons
 * close the screen and share the item's outer URL.
 */
package ru.vellanix.apps.khl.screens.onenews;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.analytics.AppStartCounter;
import app.nav.ToolbarFragment;

import ru.vellanix.apps.khl.screens.mvp.Parameters;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;


import time.clock.Clock;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import ru.vellanix.apps.khl.model.FeedItem;
import ru.vellanix.apps.khl.utils.DateUtils;
import ru.vellanix.apps.khl.utils.ShareUtils;
import ru.mirerix.khl.R;

public final class OneNews extends ToolbarFragment {

    /**
     * Both patterns use the default locale and time zone.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yy");
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    private Unbinder unbinder;

    private Clock clock;
    private NewsBodyFormatter bodyFormatter;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.date)
    TextView mDate;
    @BindView(R.id.time)
    TextView mTime;
    @BindView(R.id.webview)
    WebView mWebView;
    @BindView(R.id.date_container)
    View mDateContainer;
    @BindView(R.id.toolbar)
    View mToolbar;

    /**
     * View handed over by onShowCustomView while it is on screen; null otherwise.
     */
    private View customView;
    /**
     * The activity's android.R.id.content. It is set in onViewCreated and cleared in
     * onDestroyView, so it is null while there is no view.
     */
    private ViewGroup contentContainer;

    private FeedItem feedItem;

    public OneNews() {
        super();
        // The instance, with feedItem, clock and formatter, is kept across configuration changes,
        // while its view is still rebuilt.
        setRetainInstance(true);
    }

    @OnClick
    protected void onCancel(View v) {
        getActivity().onBackPressed();
    }

    @OnClick
    protected void shareNews() {
        String url = feedItem.getOuterUrl();
        // With no outer URL the share click does nothing.
        if (!TextUtils.isEmpty(url)) {
            ShareUtils.shareText(requireActivity(), url);
        }
    }

    /**
     * The share button's bounds in window coordinates, which ShareNewsDialogFragment centres its
     * arrow on; null while there is no view.
     */
    Rect getShareButtonRect() {
        // Looks the button up in this fragment's view, not the activity's.
        final View button = getView() == null ? null : getView().findViewById(R.id.toolbar_share);
        if (button == null) {
            return null;
        }
        final Rect rect = new Rect();
        button.getGlobalVisibleRect(rect);
        return rect;
    }

    @Override
    protected Toolbar getToolbar() {
        return null;
    }

    private void loadFeedItem(Bundle args) {
        OneNewsParameters params = Parameters.fromBundle(args, OneNewsParameters.class);
        this.feedItem = params.getFeedItem();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OneNewsDependencies dependencies = OneNewsDependencies.create(getActivity());
        clock = dependencies.getClock();
        bodyFormatter = dependencies.getBodyFormatter();
        loadFeedItem(getArguments());
        // Counts the opening only on a fresh creation, not when restoring from saved state.
        if (savedInstanceState == null) {
            AppStartCounter.getInstance(getContext()).incrementNewsOpenings();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.feed_one_news, container, false);
    }

    @Override
    public void onDestroyView() {
        // The chrome client is detached before unbind, because unbind sets mWebView to null.
        contentContainer = null;
        mWebView.setWebChromeClient(null);
        unbinder.unbind();
        unbinder = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentContainer = getActivity().getWindow().findViewById(android.R.id.content);
        unbinder = ButterKnife.bind(this, view);

        WebSettings settings = mWebView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(chromeClient);
        // Loading waits for the first layout, since the page needs the WebView's size.
        mWebView.addOnLayoutChangeListener(layoutChangeListener);
        mTitle.setText(feedItem.getTitle());

        mDate.setText(dateFormat.format(feedItem.getDate()));

        mTime.setText(timeFormat.format(feedItem.getDate()));
        final long now = clock.now();
        final Calendar cal = Calendar.getInstance();
        // Both instants are cut to the start of their day with the same Calendar, so equal values
        // mean the same calendar day.
        final long itemDate = DateUtils.startOfDay(cal, feedItem.getRawDate());
        final long currentDate = DateUtils.startOfDay(cal, now);
        final boolean sameDay = itemDate == currentDate;
        mDateContainer.setBackgroundResource(sameDay ? R.drawable.one_news_blue_plate : R.drawable.one_news_gray_plate);
    }

    private final View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Removes itself so the page is built and loaded once per view, on the first layout
            // change.
            mWebView.removeOnLayoutChangeListener(this);

            final float displayMetrics = OneNews.this.getResources().getDisplayMetrics().density;
            // Sizes are passed in dp so they match the page's CSS pixels, e.g. 1080 px at density
            // 3.0 gives 360.
            final int contentWidth = (int) (v.getWidth() / displayMetrics);
            final int contentHeigth = (int) (v.getHeight() / displayMetrics);
            final String body = bodyFormatter.buildPage(feedItem.getBodyWMedia(), contentWidth, contentHeigth);
            // A null MIME type makes the WebView treat the data as text/html.
            mWebView.loadDataWithBaseURL(null, body, null, "utf-8", null);
        }
    };

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onHideCustomView() {
            // Only removes a view that onShowCustomView added.
            if (customView != null) {
                contentContainer.removeView(customView);
                customView = null;
            }
        }

        @Override
        public void onShowCustomView(View view,CustomViewCallback callback) {
            customView = view;
            contentContainer.addView(customView);
        }
    };

}
