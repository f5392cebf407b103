/*
 * Shows one news item full screen. Builder packs a FeedItem into the fragment arguments and
 * onCreate reads it back. onCreateView binds views, sets up and starts the banner ad, configures
 * the WebView and fills title, date, time and HTML body. The instance is retained, so
 * mShouldLoadAd and mPendingSharing outlive view recreation. Sharing goes through
 * ShareNewsDialogFragment, which targets this fragment and reports its dismissal to
 * onActivityResult, where the pending share state is cleared.
 */
package ru.vellanix.apps.khl.screens.feed.one_news;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ivengo.ads.AdType;
import com.ivengo.ads.AdView;
import com.ivengo.ads.DefaultAdViewListener;
import com.ivengo.ads.Request;

import java.text.SimpleDateFormat;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.FeedItem;
import ru.vellanix.apps.khl.storage.CommonDataStorage;
import ru.vellanix.apps.khl.utils.TimeUtils;

public class OneNews extends Fragment {
    private static final String FEED_ITEM = "feed_item";

    /**
     * Date prints as day.month.year with two-digit parts, the year keeping its last two digits.
     * Time prints as 24-hour hour:minute, so 9 hours 7 minutes gives "09:07".
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd.MM.yy");
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");

    @Bind(R.id.webview)
    WebView mWebView;

    @Bind(R.id.date)
    TextView mDate;

    @Bind(R.id.time)
    TextView mTime;

    @Bind(R.id.toolbar_share)
    View mShareBtn;

    @Bind(R.id.title)
    TextView mTitle;

    @Bind(R.id.date_container)
    View mDateContainer;

    @Bind(R.id.toolbar)
    View mToolbar;

    @Bind(R.id.ad)
    AdView mAd;

    @Bind(R.id.ad_container)
    View mAdContainer;

    /**
     * Goes false at the first ad request. Because the instance is retained, later onCreateView
     * calls skip the request, and new banners then come only from the listener in configAdView.
     */
    private boolean mShouldLoadAd = true;

    private FeedItem mFeedItem;

    /**
     * Set when the share dialog is opened and cleared in onActivityResult. fillViews copies it
     * onto the share button's activated state.
     */
    private boolean mPendingSharing;

    public static class Builder {
        private final FeedItem mFeedItem;

        public Builder(FeedItem feedItem) {
            mFeedItem = feedItem;
        }

        /**
         * Arguments are the only path for the item into the fragment; onCreate reads it under
         * FEED_ITEM.
         */
        public OneNews build() {
            final OneNews fragment = new OneNews();
            final Bundle params = new Bundle();
            params.putSerializable(FEED_ITEM, mFeedItem);
            fragment.setArguments(params);
            return fragment;
        }
    }

    public OneNews() {
        setRetainInstance(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments set by Builder.build. Without them the bundle is null and
        // initFromBundle cannot read the item.
        initFromBundle(getArguments());
    }

    private void initFromBundle(Bundle bundle) {
        mFeedItem = (FeedItem) bundle.getSerializable(FEED_ITEM);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.feed_one_news, container, false);
        ButterKnife.bind(this, v);

        // The status_shadow background is applied only on API 21 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mToolbar.setBackgroundResource(R.drawable.status_shadow);
        }

        // The listener is attached before the first loadRequest, so an error on that first request
        // already hides the ad container.
        configAdView(mAd, mAdContainer);
        // The first ad request is made only once per retained fragment instance.
        if (mShouldLoadAd) {
            mShouldLoadAd = false;
            mAd.loadRequest(new Request());
        }

        configWebView(mWebView);

        fillViews(mFeedItem);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        mAd.onResume();
    }

    @Override
    public void onPause() {
        // The ad is paused before the super call here, while onResume resumes it after super, so
        // it mirrors the fragment's state.
        mAd.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The listener is removed before destroy, so the ad view holds no callback into
        // mAdContainer once the view goes. unbind then nulls the fields.
        mAd.setAdViewListener(null);
        mAd.onDestroy();
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    private void fillViews(FeedItem item) {
        mTitle.setText(item.getTitle());
        mDate.setText(DATE_FORMAT.format(item.getDate()));
        mTime.setText(TIME_FORMAT.format(item.getDate()));

        // The today check compares local day starts of the item time and the server clock from
        // cached common data, not the device clock. For example, an item at 23:50 with a server
        // time of 00:10 the next day gives different day starts, so the plate is gray.
        long curTime = CommonDataStorage.getCachedCommonData().getCurrentServerTimeMs();
        boolean taday = TimeUtils.getLocalDayStart(item.getRawDate()) == TimeUtils.getLocalDayStart(curTime);
        mDateContainer.setBackgroundResource(taday ? R.drawable.one_news_blue_plate : R.drawable.one_news_gray_plate);

        final String html = getWellFormedHtml(item.getBodyWMedia());
        // The body is wrapped first. Base URL and MIME type are null and the encoding is utf-8.
        mWebView.loadDataWithBaseURL(null, html, null, "utf-8", null);

        // Restore the share button state kept in the retained fragment.
        mShareBtn.setActivated(mPendingSharing);
    }

    @OnClick(R.id.toolbar_cancel)
    void onCancel(View v) {
        getActivity().onBackPressed();
    }

    /**
     * Returns null, or any string already containing "<html", unchanged. Anything else is wrapped
     * in a document whose style shrinks images to the view width, so "<p>Hi</p>" ends up inside
     * html, head, style and body tags.
     */
    private static String getWellFormedHtml(String rawString) {
        if (rawString == null || rawString.contains("<html")) {
            return rawString;
        }
        return "<html><head><style>img{max-width: 100%; width:auto; height: auto;}</style></head><body>" + rawString + "</body></html>";
    }

    private void configWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        // SINGLE_COLUMN puts the content into one column as wide as the view.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }

    private static void configAdView(@NonNull AdView ad, @NonNull final View adContainer) {
        ad.setAdType(AdType.BANNER_STANDART);

        // When a banner finishes, the same view requests a new one, so banners keep rotating. On
        // error the whole container is hidden and this listener makes no new request.
        ad.setAdViewListener(new DefaultAdViewListener() {
            @Override
            public void onAdViewDidFinishAd(AdView adView) {
                adView.loadRequest(new Request());
            }

            @Override
            public void onAdViewFailWithError(AdView adView, com.ivengo.ads.Error error) {
                adContainer.setVisibility(View.GONE);
            }
        });
    }

    @OnClick(R.id.toolbar_share)
    void shareNews() {
        // Flag and button state are set before show. If show returns early because the manager is
        // gone or a dialog is already added, they stay set until a result with the share code
        // arrives.
        mShareBtn.setActivated(true);
        mPendingSharing = true;
        ShareNewsDialogFragment.show(this, mFeedItem);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result with the share code clears the pending state, whatever the result code. The
        // dialog only ever sends RESULT_CANCELED.
        if (requestCode == ShareNewsDialogFragment.REQUEST_CODE_SHARE) {
            mShareBtn.setActivated(false);
            mPendingSharing = false;
        }
    }

}
