/*
 * Shows a check-in dialog for the event taken from the target fragment. The user can add a comment
 * and share it through VK or a Twitter composer. The static show and dismiss methods find the
 * dialog by its class-name tag in the parent's fragment manager, and show makes the parent its
 * target with REQUEST_CODE_CHECK_IN. onCreateView binds the views and fills in the title and tags,
 * or dismisses the dialog at once when no event or arena is available. A VK share runs as an Rx
 * subscription that is held until onDestroy, while the Twitter share opens a composer whose text
 * and link come from the event and the comment box.
 */
package ru.vellanix.apps.khl.screens.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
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

public class GameCheckInDialogFragment extends GameDialogFragment {
    /**
     * Request code passed with setTargetFragment in show and returned to the target in
     * onDispatchResult.
     */
    public static final int REQUEST_CODE_CHECK_IN = 66;
    @BindView(R.id.arrow)
    protected View mArrowView;
    @BindView(R.id.layout)
    protected View mLayoutView;
    @BindView(R.id.content_view)
    protected View mContentView;
    @BindView(R.id.title_text)
    protected TextView mTitleTextView;
    @BindView(R.id.share_tags)
    protected TextView mTagsTextView;
    @BindView(R.id.share_comment)
    protected EditText mCommentEditText;
    @BindView(R.id.twitter)
    protected View mTwitterButton;
    @BindView(R.id.vk)
    protected View mVkButton;
    /**
     * Set by ButterKnife.bind in onCreateView and cleared in onDestroyView, so it is null while no
     * view exists.
     */
    private Unbinder mUnbinder;
    private VkHelper mVkHelper;
    /**
     * Holds the current VK share subscription so that onDestroy can dispose it.
     */
    private final SubscriptionDisposer mShareSubscription = new SubscriptionDisposer();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched once per fragment instance; requireContext does not throw here because onCreate
        // runs after the fragment is attached.
        mVkHelper = VkHelper.getInstance(requireContext());
    }

    @Override
    public void onDestroy() {
        // Disposes the pending VK share, if any, before the base class tears down.
        mShareSubscription.dispose();
        super.onDestroy();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.game_dialog_check_in, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // Tapping the content view closes the dialog; dismissAllowingStateLoss also works after
        // the state has been saved.
        mContentView.setOnClickListener(v -> dismissAllowingStateLoss());
        // A no-op listener makes the layout clickable, so taps on it are consumed by it and are
        // not passed on to a parent.
        mLayoutView.setOnClickListener(v -> {
        });
        mCommentEditText.clearFocus();
        // These touch listeners only animate; the click handling for the same buttons is wired by
        // the view binding.
        mTwitterButton.setOnTouchListener(AnimationUtils.makeOnTouchListenerPerformScaleUpAnimation());
        mVkButton.setOnTouchListener(AnimationUtils.makeOnTouchListenerPerformScaleUpAnimation());
        // Without an event or its arena the title cannot be built, so the dialog dismisses itself,
        // but a view is still returned because onCreateView must return one.
        final Event event = getEventFromTarget();
        if (event != null && event.getArena() != null) {
            displayEvent(event);
        } else {
            dismissAllowingStateLoss();
        }
        return view;
    }

    /**
     * Precondition: event.getArena() is non-null, which the caller checks. Hashtags are joined
     * with single spaces, so ["#khl", "#hockey"] shows as "#khl #hockey".
     */
    private void displayEvent(final Event event) {
        mTagsTextView.setText(TextUtils.join(" ", event.getHashTags()));
        mTitleTextView.setText(getString(R.string.game_check_in_title,
                event.getName(),
                event.getArena().getName(),
                event.getArena().getCity()));
    }

    @Override
    public void onDestroyView() {
        mUnbinder.unbind();
        mUnbinder = null;
        super.onDestroyView();
    }

    @Override
    protected void onDispatchResult(final Fragment fragment) {
        fragment.onActivityResult(REQUEST_CODE_CHECK_IN, Activity.RESULT_CANCELED, null);
    }

    @Override
    protected void onRefreshArrowPosition(final int arrowXPosition, final int arrowYPosition) {
        // Centres the arrow on the given x: with x = 300 and a 40 px wide arrow the translation is
        // 280. The division is integer division, so a 41 px arrow also gives 280. The layout moves
        // down by the same y as the arrow.
        mArrowView.setTranslationX(arrowXPosition - mArrowView.getWidth() / 2);
        mArrowView.setTranslationY(arrowYPosition);
        mLayoutView.setTranslationY(arrowYPosition);
    }

    @Override
    protected int getToolbarButtonResourceId() {
        return R.id.toolbar_check_in;
    }

    @OnClick(R.id.vk)
    protected void onVk() {
        // The name and URL are null when the target has no event. The result passes through
        // Rx.completableEmitAfter with waitForeground() and then goes to onSuccessShare or
        // onShareError, and the subscription is stored in mShareSubscription.
        final Subscription subscription = mVkHelper.share(requireActivity(), getEventName(), getEventUrl())
                .compose(Rx.completableEmitAfter(waitForeground()))
                .subscribe(this::onSuccessShare, this::onShareError);
        mShareSubscription.set(subscription);
    }

    private void onSuccessShare() {
        Toast.makeText(getContext(), R.string.share_success, Toast.LENGTH_LONG).show();
    }

    private void onShareError(Throwable throwable) {
        // A LoginError with code CODE_CANCELLED gets no toast; every other failure, including other login
        // codes, shows the share error.
        if (!(throwable instanceof VkHelper.LoginError) || ((VkHelper.LoginError) throwable).getCode() != VkHelper.LoginError.CODE_CANCELLED) {
            Toast.makeText(getContext(), R.string.share_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Completes on the first emitted process state at or above RESUMED, or earlier if the state
     * stream itself ends.
     */
    private static Completable waitForeground() {
        return RxProcessLifecycle.state()
                .filter(state -> state.isAtLeast(Lifecycle.State.RESUMED))
                .take(1)
                .toCompletable();
    }

    @OnClick(R.id.twitter)
    protected void onTwitter() {
        // The text comes from getCheckInText. A null or malformed event URL leaves the tweet
        // without a link, and the composer is still shown.
        final TweetComposer.Builder builder = new TweetComposer.Builder(getActivity());
        builder.text(getCheckInText());
        final String link = getEventUrl();
        if (link != null) {
            try {
                builder.url(new URL(link));
            } catch (MalformedURLException ignored) {
            }
        }
        builder.show();
    }

    @Nullable
    private String getEventName() {
        final Event event = getEventFromTarget();
        return event == null ? null : event.getName();
    }

    @Nullable
    private String getEventUrl() {
        final Event event = getEventFromTarget();
        return event == null ? null : event.getOuterUrl();
    }

    /**
     * Without an event or arena this returns only the typed comment, which may be empty. Otherwise
     * it fills game_check_in_format with the event name, arena name, city, comment and
     * space-joined hashtags, in that order.
     */
    private String getCheckInText() {
        final Event event = getEventFromTarget();
        final String comment = mCommentEditText.getText().toString();
        if (event == null || event.getArena() == null) {
            return comment;
        }
        return getString(R.string.game_check_in_format,
                event.getName(),
                event.getArena().getName(),
                event.getArena().getCity(),
                comment,
                TextUtils.join(" ", event.getHashTags()));
    }

    /**
     * Does nothing if the parent has no fragment manager, the manager is destroyed, or the parent
     * has no host. Any added DialogFragment under the class-name tag is dismissed with state loss
     * allowed.
     */
    public static void dismiss(final Fragment parent) {
        final FragmentManager fragmentManager = parent.getFragmentManager();
        if (fragmentManager != null && !fragmentManager.isDestroyed() && parent.getHost() != null) {
            final String tag = GameCheckInDialogFragment.class.getName();
            final Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if ((fragment instanceof DialogFragment) && fragment.isAdded()) {
                ((DialogFragment) fragment).dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Uses the same guards as dismiss. If an instance is already added under the tag, the call
     * does nothing, so repeated calls show a single dialog. The new dialog is added without a
     * container, targeted at the parent, and committed with state loss allowed, so calls made
     * after onSaveInstanceState do not throw.
     */
    public static void show(final Fragment parent) {
        final FragmentManager fragmentManager = parent.getFragmentManager();
        if (fragmentManager != null && !fragmentManager.isDestroyed() && parent.getHost() != null) {
            final String tag = GameCheckInDialogFragment.class.getName();
            final Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if ((fragment instanceof GameCheckInDialogFragment) && fragment.isAdded()) {
                return; // Уже показано
            }
            final DialogFragment instance = new GameCheckInDialogFragment();
            instance.setTargetFragment(parent, REQUEST_CODE_CHECK_IN);
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(instance, tag);
            transaction.commitAllowingStateLoss();
        }
    }
}
