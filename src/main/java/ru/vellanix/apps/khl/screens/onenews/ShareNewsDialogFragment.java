/*
 * Full-screen share popup for a news item, offering VK and Twitter sharing of the item's title and
 * outer URL. show stores the FeedItem as a serializable argument, targets the calling fragment and
 * adds one instance tagged with the class name; onCreate reads the item back before the view uses
 * it. The instance is retained across configuration changes, and the arrow is aligned on each
 * onStart with the share button rect reported by the OneNews target. Closing the dialog by dismiss
 * or cancel reports RESULT_CANCELED with REQUEST_CODE_SHARE to the target. The VK share result
 * toast waits until the process is resumed, and the subscription is disposed in onDestroy.
 */
package ru.vellanix.apps.khl.screens.onenews;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.net.MalformedURLException;
import java.net.URL;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.helpers.vk.VkHelper;
import ru.vellanix.apps.khl.model.FeedItem;
import ru.vellanix.apps.khl.utils.AnimationUtils;
import ru.vellanix.apps.khl.utils.EventBus;
import ru.vellanix.apps.khl.utils.RxProcessLifecycle;
import ru.vellanix.apps.khl.utils.compat.Compat;
import ru.vellanix.apps.khl.utils.rx.Rx;
import ru.vellanix.apps.khl.utils.rx.SubscriptionDisposer;

import rx.Completable;
import rx.Subscription;

public class ShareNewsDialogFragment extends AppCompatDialogFragment {

    /**
     * Argument key under which show stores the serialized FeedItem.
     */
    private static final String FEED_ITEM = "feed_item";


    /**
     * Passed to setTargetFragment and sent back to the target when the dialog closes.
     */
    public static final int REQUEST_CODE_SHARE = 123;

    @BindView(R.id.arrow)
    protected View mArrowView;

    @BindView(R.id.title)
    protected TextView mTitle;

    @BindView(R.id.vk)
    protected View mVkButton;

    @BindView(R.id.twitter)
    protected View mTwitterButton;

    private Unbinder mUnbinder;
    private VkHelper mVkHelper;
    private FeedItem mFeedItem;

    private final SubscriptionDisposer mShareSubscription = new SubscriptionDisposer();
    /**
     * A single Runnable instance, so onStop can remove exactly the callback that onStart posted.
     */
    private final Runnable mUpdateArrowPositionCallback = this::updateArrowPosition;

    /**
     * Reads the arguments bundle despite the parameter name; when the key is absent, mFeedItem
     * keeps its current value.
     */
    private void parseArgs(Bundle savedInstanceState) {
        if (savedInstanceState.containsKey(FEED_ITEM)) {
            mFeedItem = (FeedItem) savedInstanceState.getSerializable(FEED_ITEM);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseArgs(getArguments());
        // The retained instance keeps mFeedItem and the share subscription through configuration
        // changes; onDestroyView adjusts the dialog for this.
        setRetainInstance(true);
        mVkHelper = VkHelper.getInstance(requireContext());
        // The frameless transparent style lets the layout draw its own backdrop and arrow.
        setStyle(STYLE_NO_FRAME, R.style.TransparentDialog);
        EventBus.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.one_news_share, container, false);
        mUnbinder = ButterKnife.bind(this, view);

        view.setOnClickListener(v -> dismissAllowingStateLoss());
        mVkButton.setOnTouchListener(AnimationUtils.makeOnTouchListenerPerformScaleUpAnimation());
        mTwitterButton.setOnTouchListener(AnimationUtils.makeOnTouchListenerPerformScaleUpAnimation());
        // Depends on mFeedItem having been set from the arguments in onCreate.
        mTitle.setText(mFeedItem.getTitle());

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Dialog dialog = getDialog();
        // Copying the current window attributes keeps every other setting while only width and
        // height are widened to fill the screen.
        WindowManager.LayoutParams dialogLayoutParams = new WindowManager.LayoutParams();
        dialogLayoutParams.copyFrom(dialog.getWindow().getAttributes());
        dialogLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(dialogLayoutParams);
        Compat.setTranslucentStatus(dialog.getWindow());

        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Posted so that it runs later on the UI thread, once layout has given mArrowView a width
        // to centre with.
        mArrowView.post(mUpdateArrowPositionCallback);
    }

    @Override
    public void onStop() {
        // Removes a pending alignment so that it does not run while the fragment is stopped.
        mArrowView.removeCallbacks(mUpdateArrowPositionCallback);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // With a retained instance, clearing the dismiss message keeps the dialog's teardown
        // during a configuration change from delivering onDismiss, which would report a result and
        // close the popup.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        mUnbinder.unbind();
        mUnbinder = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        mShareSubscription.dispose();
        EventBus.unregister(this);
        super.onDestroy();
    }

    /**
     * Called from both onDismiss and onCancel; when there is no target fragment, nothing is
     * reported.
     */
    private void dispatchDismiss() {
        Fragment targetFragment = getTargetFragment();
        if (targetFragment != null) {
            targetFragment.onActivityResult(REQUEST_CODE_SHARE, Activity.RESULT_CANCELED, null);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        dispatchDismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        dispatchDismiss();
    }

    @OnClick(R.id.vk)
    protected void onVk() {
        Completable vkShareOb =
                mVkHelper.share(requireActivity(), getText(), getUrl())
                        .compose(Rx.completableEmitAfter(waitForeground()));
        Subscription subscription = vkShareOb.subscribe(this::onSuccessShare, this::onShareError);
        mShareSubscription.set(subscription);
    }

    private void onSuccessShare() {
        Toast.makeText(getContext(), R.string.share_success, Toast.LENGTH_LONG).show();
    }

    private void onShareError(Throwable cause) {
        // Login error code CODE_CANCELLED produces no toast; other errors show share_error.
        if (cause instanceof VkHelper.LoginError && ((VkHelper.LoginError) cause).getCode() == VkHelper.LoginError.CODE_CANCELLED) {
            return;
        }
        Toast.makeText(getContext(), R.string.share_error, Toast.LENGTH_LONG).show();
    }

    private static Completable waitForeground() {
        return RxProcessLifecycle.state()
                .filter(state -> state.isAtLeast(Lifecycle.State.RESUMED))
                .take(1)
                .toCompletable();
    }

    @OnClick(R.id.twitter)
    protected void onTwitter() {
        TweetComposer.Builder b = new TweetComposer.Builder(getActivity());
        String url = getUrl();
        if (url != null) {
            try {
                // text is applied before new URL runs, so a malformed URL still leaves the title
                // set with no link, and a null URL sets neither.
                b.text(getText()).url(new URL(url));
            } catch (MalformedURLException ignored) {
            }
        }
        b.show();
    }

    private void updateArrowPosition() {
        // The target must be a OneNews or the cast throws; a missing target or a null rect leaves
        // the arrow where it is.
        OneNews targetFragment = (OneNews) getTargetFragment();
        if (targetFragment != null) {
            Rect shareRect = targetFragment.getShareButtonRect();
            if (shareRect != null) {
                // With a rect centreX of 500 and an arrow width of 40, the translation is 500 - 20
                // = 480, which centres the arrow over the button.
                mArrowView.setTranslationX(shareRect.centerX() - mArrowView.getWidth() * 0.5f /* center */);
            }
        }
    }

    private String getUrl() {
        return mFeedItem.getOuterUrl();
    }

    private String getText() {
        return mFeedItem.getTitle();
    }

    /**
     * Returns without doing anything when there is no usable FragmentManager or an instance with
     * this tag is already added; commitAllowingStateLoss allows the add after state has been
     * saved.
     */
    public static void show(Fragment fragment, FeedItem item) {
        FragmentManager fm = fragment.getFragmentManager();
        if (fm == null || fm.isDestroyed()) {
            return;
        }
        String tag = ShareNewsDialogFragment.class.getName();
        Fragment existingFragment = fm.findFragmentByTag(tag);
        if (existingFragment instanceof ShareNewsDialogFragment && existingFragment.isAdded()) {
            return;
        }
        DialogFragment ShareNewsDialogFragment = new ShareNewsDialogFragment();
        Bundle args = new Bundle();
        // Arguments survive recreation, which is how onCreate gets the item back through
        // parseArgs.
        args.putSerializable(FEED_ITEM, item);
        ShareNewsDialogFragment.setArguments(args);

        ShareNewsDialogFragment.setTargetFragment(fragment, REQUEST_CODE_SHARE);
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(ShareNewsDialogFragment, tag);
        ft.commitAllowingStateLoss();
    }
}
