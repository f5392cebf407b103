/*
 * Connects ClubInfo's view fields and handlers to the views of its inflated layout, and later
 * disconnects them. The constructor looks up each view by id, casts it to the field's type and
 * stores it on the target. Clickable views and pagers also get listeners that forward to the
 * target's handler methods. unbind nulls the target's fields and removes every listener, and it
 * may run only once.
 */
package ru.vellanix.apps.khl.screens.club.info;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

public class ClubInfo_ViewBinding implements Unbinder {
    private ClubInfo target;

    /**
     * Views that carry listeners are kept here as well. unbind can then still detach their
     * listeners after nulling the target's fields.
     */
    private View leftButtonView;
    private View rightButtonView;
    private View infoPagerView;
    private ViewPager.OnPageChangeListener infoPagerListener;
    private View linksPagerView;
    private ViewPager.OnPageChangeListener linksPagerListener;
    private View appsLinksView;
    private View socialLinksView;
    private View feedButtonView;

    public ClubInfo_ViewBinding(final ClubInfo target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent from the layout, and the error text names
        // the field or method that needed it.
        target.mProgressBar = Utils.findRequiredView(source, R.id.progress, "field 'mProgressBar'");
        target.mErrorMessenger = Utils.findRequiredViewAsType(source, R.id.error_messenger, "field 'mErrorMessenger'", ErrorMessenger.class);
        target.mLocation = Utils.findRequiredViewAsType(source, R.id.location, "field 'mLocation'", TextView.class);
        view = Utils.findRequiredView(source, R.id.left_btn, "field 'mLeftButton' and method 'oLeftBtnClick'");
        target.mLeftButton = Utils.castView(view, R.id.left_btn, "field 'mLeftButton'", TextView.class);
        leftButtonView = view;
        // The debouncing listener lets rapid repeat taps call the handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.oLeftBtnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.right_btn, "field 'mRightButton' and method 'oRightBtnClick'");
        target.mRightButton = Utils.castView(view, R.id.right_btn, "field 'mRightButton'", TextView.class);
        rightButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.oRightBtnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.info_pager, "field 'mInfoPager' and method 'onInfoPageSelected'");
        target.mInfoPager = Utils.castView(view, R.id.info_pager, "field 'mInfoPager'", ViewPager.class);
        infoPagerView = view;
        // Only onPageSelected is forwarded; the scroll callbacks are empty. ClubInfo therefore
        // also updates its buttons itself in populateViews, for the page that is already shown.
        infoPagerListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                target.onInfoPageSelected(position);
            }
        };
        ((ViewPager) view).addOnPageChangeListener(infoPagerListener);
        view = Utils.findRequiredView(source, R.id.links_pager, "field 'mLinksPager' and method 'onLinksPageSelected'");
        target.mLinksPager = Utils.castView(view, R.id.links_pager, "field 'mLinksPager'", ViewPager.class);
        linksPagerView = view;
        linksPagerListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                target.onLinksPageSelected(position);
            }
        };
        ((ViewPager) view).addOnPageChangeListener(linksPagerListener);
        view = Utils.findRequiredView(source, R.id.apps_links, "field 'mAppsLinksBtn' and method 'onAppsLinksBtnClick'");
        target.mAppsLinksBtn = view;
        appsLinksView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAppsLinksBtnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.social_links, "field 'mSocialLinksBtn' and method 'onSocialLinksBtnClick'");
        target.mSocialLinksBtn = view;
        socialLinksView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSocialLinksBtnClick();
            }
        });
        target.mLinksTitle = Utils.findRequiredViewAsType(source, R.id.links_title, "field 'mLinksTitle'", TextView.class);
        target.mContent = Utils.findRequiredView(source, R.id.content, "field 'mContent'");
        target.mNews = Utils.findRequiredViewAsType(source, R.id.news, "field 'mNews'", NewsLayout.class);
        target.mTableHolder = Utils.findRequiredViewAsType(source, R.id.table_holder, "field 'mTableHolder'", ViewGroup.class);
        target.mTableTitle = Utils.findRequiredViewAsType(source, R.id.table_title, "field 'mTableTitle'", TextView.class);
        // The feed button is not stored on the target; only its click listener is installed.
        view = Utils.findRequiredView(source, R.id.feed_btn, "method 'onFeedBtnClick'");
        feedButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFeedBtnClick();
            }
        });
    }

    @Override
    public void unbind() {
        ClubInfo target = this.target;
        // A second unbind throws rather than silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // ClubInfo's null checks on these fields depend on them being cleared here.
        target.mProgressBar = null;
        target.mErrorMessenger = null;
        target.mLocation = null;
        target.mLeftButton = null;
        target.mRightButton = null;
        target.mInfoPager = null;
        target.mLinksPager = null;
        target.mAppsLinksBtn = null;
        target.mSocialLinksBtn = null;
        target.mLinksTitle = null;
        target.mContent = null;
        target.mNews = null;
        target.mTableHolder = null;
        target.mTableTitle = null;

        leftButtonView.setOnClickListener(null);
        leftButtonView = null;
        rightButtonView.setOnClickListener(null);
        rightButtonView = null;
        ((ViewPager) infoPagerView).removeOnPageChangeListener(infoPagerListener);
        infoPagerListener = null;
        infoPagerView = null;
        ((ViewPager) linksPagerView).removeOnPageChangeListener(linksPagerListener);
        linksPagerListener = null;
        linksPagerView = null;
        appsLinksView.setOnClickListener(null);
        appsLinksView = null;
        socialLinksView.setOnClickListener(null);
        socialLinksView = null;
        feedButtonView.setOnClickListener(null);
        feedButtonView = null;
    }
}
