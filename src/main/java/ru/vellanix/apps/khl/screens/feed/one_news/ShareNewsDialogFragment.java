/*
 * Shows a full-screen, transparent share sheet for one FeedItem with Facebook, VK and Twitter
 * buttons. show adds it by tag with the caller as target fragment. onCreate reads the item,
 * retains the instance and registers on the event bus, and each dismiss or cancel reports
 * REQUEST_CODE_SHARE back to the target. VK sharing needs a session with the listed scopes, so
 * onVk may start a login first, and two pending flags carry the share across the login event and
 * the next resume.
 */
package ru.vellanix.apps.khl.screens.feed.one_news;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.squareup.otto.Subscribe;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKSdk;
import com.vk.sdk.dialogs.VKShareDialog;
import com.vk.sdk.dialogs.VKShareDialogBuilder;

import java.net.MalformedURLException;
import java.net.URL;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.helpers.vk.VkLoginEvent;
import ru.vellanix.apps.khl.model.FeedItem;
import ru.vellanix.apps.khl.utils.AnimationUtils;
import ru.vellanix.apps.khl.utils.EventBus;
import ru.vellanix.apps.khl.utils.compat.Compat;

public class ShareNewsDialogFragment extends DialogFragment {

    /**
     * The target fragment gets this request code; OneNews matches on it in onActivityResult.
     */
    public static final int REQUEST_CODE_SHARE = 123;

    private static final String FEED_ITEM = "feed_item";

    /**
     * The current token must hold these scopes for the VK dialog to open without a new login; the
     * same array is requested on login.
     */
    private static final String[] VK_SHARE_SCOPE = new String[]{"wall", "groups", "messages"};

    @Bind(R.id.title)
    TextView mTitle;

    @Bind(R.id.fb)
    protected View mFacebookButton;

    @Bind(R.id.vk)
    protected View mVkButton;

    @Bind(R.id.twitter)
    protected View mTwitterButton;

    private FeedItem mFeedItem;

    /**
     * mPendingVkLogin means a login started here is under way. mPendingVkSharing means that login
     * finished and the VK dialog should open once the fragment is resumed.
     */
    private boolean mPendingVkLogin;
    private boolean mPendingVkSharing;

    private void parseArgs(Bundle args) {
        // show always puts this key. Without it mFeedItem stays null, and onCreateView has no item
        // to read the title from.
        if (args.containsKey(FEED_ITEM)) {
            mFeedItem = (FeedItem) args.getSerializable(FEED_ITEM);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseArgs(getArguments());
        setRetainInstance(true);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TransparentDialog);
        // Registration lasts from onCreate to onDestroy, not per view, so a login event that
        // arrives while the view is recreated still updates the flags.
        EventBus.register(this);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.one_news_share, container, false);
        ButterKnife.bind(this, v);
        // A tap on the root view, outside the buttons, dismisses the sheet.
        // dismissAllowingStateLoss does not throw when the activity state has already been saved.
        v.setOnClickListener(view -> dismissAllowingStateLoss());

        mFacebookButton.setOnTouchListener(AnimationUtils.makeOnTouchListenerPerformScaleUpAnimation());
        mVkButton.setOnTouchListener(AnimationUtils.makeOnTouchListenerPerformScaleUpAnimation());
        mTwitterButton.setOnTouchListener(AnimationUtils.makeOnTouchListenerPerformScaleUpAnimation());

        mTitle.setText(mFeedItem.getTitle());

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final Dialog dialog = getDialog();
        // Copies the current window attributes and overrides only width and height, so the sheet
        // fills the screen.
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(layoutParams);
        Compat.setTranslucentStatus(dialog.getWindow());
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onDestroyView() {
        // Clearing the dismiss message keeps a retained dialog from firing onDismiss, and so
        // reporting to the target, when only its view is being torn down.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // If fragment is destroying - clear VK state.
        mPendingVkLogin = false;
        mPendingVkSharing = false;
        EventBus.unregister(this);
        super.onDestroy();
    }

    private void dispatchDismiss() {
        // With no target nothing is reported. The result is always RESULT_CANCELED with no data,
        // whichever network was used.
        Fragment fragment = getTargetFragment();
        if (fragment != null) {
            fragment.onActivityResult(REQUEST_CODE_SHARE, Activity.RESULT_CANCELED, null);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        dispatchDismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // onCancel and onDismiss both report. OneNews clears the same state each time, so a
        // repeated report changes nothing there.
        super.onCancel(dialog);
        dispatchDismiss();
    }

    @Subscribe
    public void onVKLoginEvent(VkLoginEvent event) {
        // Ignores events unless this fragment started the login. If a login event comes while
        // paused, only the flags change, and onResume then calls onVk through mPendingVkSharing.
        if (mPendingVkLogin) {
            mPendingVkLogin = false;
            mPendingVkSharing = true;
            if (isResumed()) {
                onVk();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPendingVkSharing) {
            onVk();
        }
    }

    @OnClick(R.id.vk)
    protected void onVk() {
        // Check that we already logged in

        boolean isLoggedIn = VKSdk.wakeUpSession(getContext());
        boolean exactScopes = false;
        if (isLoggedIn) {
            exactScopes = VKAccessToken.currentToken().hasScope(VK_SHARE_SCOPE);
        }

        if (isLoggedIn && exactScopes) {
            VKShareDialogBuilder builder = new VKShareDialogBuilder();

            final String url = getUrl();
            final String name = getText();
            // The link is attached only when both URL and title are non-null; otherwise the VK
            // dialog opens with nothing attached.
            if (url != null && name != null) {
                builder.setAttachmentLink(name, url);
            }

            // Cleared before showing, so a later onResume does not open a second VK dialog.
            mPendingVkSharing = false;
            builder.show(getFragmentManager(), VKShareDialog.class.getName());
        } else {
            // The flag makes onVKLoginEvent act on the next VkLoginEvent and carry on with
            // sharing.
            mPendingVkLogin = true;
            VKSdk.login(getActivity(), VK_SHARE_SCOPE);
        }
    }

    @OnClick(R.id.fb)
    protected void onFacebook() {
        ShareLinkContent.Builder builder = new ShareLinkContent.Builder();

        final String url = getUrl();
        // Without a URL the Facebook dialog opens with empty content. The quote is the title and
        // may be null.
        if (url != null) {
            builder
            .setContentUrl(Uri.parse(url))
            .setQuote(getText());
        }

        ShareDialog.show(getActivity(), builder.build());
    }

    @OnClick(R.id.twitter)
    protected void onTwitter() {
        TweetComposer.Builder builder = new TweetComposer.Builder(getActivity());

        final String url = getUrl();
        if (url != null) {
            try {
                // text is set before the URL is parsed, so a malformed URL leaves the tweet with
                // the title but no link. A null URL sets neither.
                builder.text(getText())
                .url(new URL(url));
            } catch (MalformedURLException ignored) { }
        }

        builder.show();
    }

    @Nullable
    private String getUrl() {
        // Both getters return whatever the item holds, possibly null, and each caller checks
        // before use.
        return mFeedItem.getOuterUrl();
    }

    @Nullable
    private String getText() {
        return mFeedItem.getTitle();
    }

    public static void show(Fragment caller, FeedItem feedItem) {
        final FragmentManager fm = caller.getFragmentManager();
        // Returns without showing anything if the caller has no fragment manager or that manager
        // is destroyed.
        if (fm == null || fm.isDestroyed()) {
            return;
        }

        final String tag = ShareNewsDialogFragment.class.getName();

        final Fragment exist = fm.findFragmentByTag(tag);
        // If a sheet under this tag is already added, nothing new is shown, so a repeated tap does
        // not stack dialogs.
        if (exist instanceof ShareNewsDialogFragment && exist.isAdded()) {
            return;
        }

        DialogFragment fragment = new ShareNewsDialogFragment();

        final Bundle args = new Bundle();
        args.putSerializable(FEED_ITEM, feedItem);
        fragment.setArguments(args);

        // This target receives the results sent from dispatchDismiss.
        fragment.setTargetFragment(caller, REQUEST_CODE_SHARE);

        FragmentTransaction ft = fm.beginTransaction();
        ft.add(fragment, tag);
        // commitAllowingStateLoss lets the add proceed even after state saving, though it may then
        // be lost on restore.
        ft.commitAllowingStateLoss();
    }
}
