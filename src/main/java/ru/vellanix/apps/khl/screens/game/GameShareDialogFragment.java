/*
 * Shows a share popup for a game event, offering VK and Twitter sharing of the event's name and
 * outer URL as returned by getEventFromTarget. The static show method adds a single instance,
 * tagged with the class name and targeting the calling fragment. A VK share runs as a Completable
 * that is held in mShareSubscription, and its success or error toast is deferred until the process
 * is at least RESUMED. The inherited dialog logic calls onRefreshArrowPosition to place the arrow
 * and the panel under the toolbar share button, and calls onDispatchResult to report
 * RESULT_CANCELED back to the target.
 */
package ru.vellanix.apps.khl.screens.game;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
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
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.utils.AnimationUtils;
import ru.vellanix.apps.khl.utils.RxProcessLifecycle;
import ru.vellanix.apps.khl.utils.rx.Rx;
import ru.vellanix.apps.khl.utils.rx.SubscriptionDisposer;

import rx.Completable;
import rx.Subscription;

public class GameShareDialogFragment extends GameDialogFragment {

    /**
     * Passed to setTargetFragment in show and echoed back to the target in onDispatchResult.
     */
    public static final int REQUEST_CODE_SHARE = 99;

    @BindView(R.id.arrow)
    protected View mArrowView;

    @BindView(R.id.layout)
    protected View mLayoutView;

    @BindView(R.id.content_view)
    protected View mContentView;

    @BindView(R.id.vk)
    protected View mVkButton;

    @BindView(R.id.twitter)
    protected View mTwitterButton;

    private Unbinder mUnbinder;
    private VkHelper mVkHelper;
    /**
     * Holds the running VK share subscription and is disposed in onDestroy, so a share that
     * outlives the fragment is not left subscribed.
     */
    private final SubscriptionDisposer mShareSubscription = new SubscriptionDisposer();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireContext throws if the fragment is not attached, so the helper is only obtained
        // after attach.
        mVkHelper = VkHelper.getInstance(requireContext());
    }

    @Override
    public void onDestroy() {
        mShareSubscription.dispose();
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.game_dialog_share, container, false);
        mUnbinder = ButterKnife.bind(this, view);

        // Tapping the full-screen content area outside the panel closes the dialog.
        mContentView.setOnClickListener(v -> dismissAllowingStateLoss());
        mLayoutView.setOnClickListener(p -> {}); // Stub to block dismiss of dialog by clicking on it.
        mVkButton.setOnTouchListener(AnimationUtils.makeOnTouchListenerPerformScaleUpAnimation());
        mTwitterButton.setOnTouchListener(AnimationUtils.makeOnTouchListenerPerformScaleUpAnimation());

        // Without an event there is nothing to share, so the dialog dismisses itself, but the
        // inflated view is still returned to satisfy onCreateView.
        if (getEventFromTarget() == null) {
            dismissAllowingStateLoss();
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // The binding throws IllegalStateException on a second unbind, so the field is nulled to
        // mark the bindings as already released.
        mUnbinder.unbind();
        mUnbinder = null;
        super.onDestroyView();
    }

    @OnClick(R.id.vk)
    protected void onVk() {
        // Passing through Rx.completableEmitAfter(waitForeground()) delays the outcome until the
        // app is back in the foreground after the VK flow, so the toast is shown to a resumed app.
        Completable vkShareOb =
                mVkHelper.share(requireActivity(), getEventName(), getEventUrl())
                .compose(Rx.completableEmitAfter(waitForeground()));
        Subscription subscription = vkShareOb.subscribe(this::onSuccessShare, this::onShareError);
        mShareSubscription.set(subscription);
    }

    private void onSuccessShare() {
        Toast.makeText(getContext(), R.string.share_success, Toast.LENGTH_LONG).show();
    }

    private void onShareError(Throwable cause) {
        // A login error with code CODE_CANCELLED is passed over silently, with no error toast; any other
        // failure shows one.
        if (cause instanceof VkHelper.LoginError && ((VkHelper.LoginError) cause).getCode() == VkHelper.LoginError.CODE_CANCELLED) {
            return;
        }
        Toast.makeText(getContext(), R.string.share_error, Toast.LENGTH_LONG).show();
    }

    /**
     * Filters the process lifecycle stream for RESUMED or later, and take(1) makes the Completable
     * finish on the first match instead of following later state changes.
     */
    private static Completable waitForeground() {
        return RxProcessLifecycle.state()
                .filter(state -> state.isAtLeast(Lifecycle.State.RESUMED))
                .take(1)
                .toCompletable();
    }

    @OnClick(R.id.twitter)
    protected void onTwitter() {
        // Only the URL is attached, with no text; when the URL is null or malformed, the composer
        // still opens without a link.
        TweetComposer.Builder b = new TweetComposer.Builder(getActivity());
        String url = getEventUrl();
        if (url != null) {
            try {
                b.url(new URL(url));
            } catch (MalformedURLException ignored) {}
        }
        b.show();
    }

    @Nullable
    private String getEventName() {
        Event event = getEventFromTarget();
        return event == null ? null : event.getName();
    }

    @Nullable
    private String getEventUrl() {
        Event event = getEventFromTarget();
        return event == null ? null : event.getOuterUrl();
    }

    @Override
    protected int getToolbarButtonResourceId() {
        return R.id.toolbar_share;
    }

    @Override
    protected void onDispatchResult(Fragment target) {
        target.onActivityResult(REQUEST_CODE_SHARE, Activity.RESULT_CANCELED, null);
    }

    @Override
    protected void onRefreshArrowPosition(int shareX, int toolbarHeight) {
        // Centres the arrow on the share button x: with shareX 300 and an arrow width of 41,
        // integer division gives 300 - 20 = 280.
        mArrowView.setTranslationX(shareX - mArrowView.getWidth() / 2);
        mArrowView.setTranslationY(toolbarHeight);
        // Both the arrow and the panel are shifted down by the toolbar height so that they start
        // below the toolbar.
        mLayoutView.setTranslationY(toolbarHeight);
    }

    /**
     * Returns without doing anything when there is no FragmentManager, when it is destroyed or
     * when the target has no host; commitAllowingStateLoss lets the add go through even after
     * state has been saved.
     */
    public static void show(Fragment targetFragment) {
        FragmentManager fm = targetFragment.getFragmentManager();
        if (fm == null || fm.isDestroyed() || targetFragment.getHost() == null) {
            return;
        }
        String tag = GameShareDialogFragment.class.getName();
        Fragment existingFragment = fm.findFragmentByTag(tag);
        // An added instance under the same tag means the popup is already showing, so a second one
        // is not stacked on top.
        if (existingFragment instanceof GameShareDialogFragment && existingFragment.isAdded()) {
            return;
        }
        DialogFragment fragment = new GameShareDialogFragment();
        fragment.setTargetFragment(targetFragment, REQUEST_CODE_SHARE);
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(fragment, tag);
        ft.commitAllowingStateLoss();
    }
}
