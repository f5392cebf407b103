/*
 * Retained dialog fragment showing a title, a text and up to two buttons, configured through a
 * Builder that fills a State and shows it on a host fragment's FragmentManager under one tag. show
 * reuses a visible instance by copying the new State into it. Otherwise it replaces any fragment
 * under the tag with a new one and runs the transaction at once. The fragment's own State is
 * pushed to the views whenever a dialog exists, and onActivityCreated pushes it again once the
 * views are bound. Cancelling either finishes the activity or runs the cancel action, depending on
 * the cancelable flag.
 */
package ru.vellanix.apps.khl.billing;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import drawables.DrawableUtils;

import lombok.Data;
import lombok.experimental.Accessors;

import ru.mirerix.khl.R;

public final class SubscriptionUpgradeDialogFragment extends AppCompatDialogFragment {
    /**
     * Does nothing when the host has no FragmentManager, the state is already saved or the host is
     * detached. Otherwise it dismisses whatever added DialogFragment sits under TAG, allowing
     * state loss.
     */
    public static void dismissDialog(@NonNull Fragment host) {
        final FragmentManager mgr = host.getFragmentManager();

        if (mgr != null && !mgr.isStateSaved() && host.getHost() != null) {
            final Fragment fInStack = mgr.findFragmentByTag(TAG);
            if (fInStack instanceof DialogFragment && fInStack.isAdded()) {
                ((DialogFragment)fInStack).dismissAllowingStateLoss();
            }
        }
    }

    public static void dismiss(@NonNull Fragment host) {
        dismissDialog(host);
    }

    /**
     * These view fields are filled by ButterKnife.bind in onCreateView and nulled by the unbinder
     * in onDestroyView.
     */
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.text)
    TextView mText;

    @BindView(android.R.id.button1)
    Button mButton1;
    @BindView(android.R.id.button2)
    Button mButton2;

    private Unbinder unbinder;
    /**
     * The fragment's own copy of its configuration; it is never replaced, only overwritten through
     * copyFrom, so a Builder's State can change later without affecting this dialog.
     */
    private final State state;

    /**
     * The framework re-creates fragments through a public no-argument constructor, so
     * configuration arrives afterwards through applyState.
     */
    public SubscriptionUpgradeDialogFragment() {
        state = new State();
    }

    private static final String TAG = "SubscriptionUpgradeDialogFragment";

    /**
     * Silently shows nothing under the same conditions that make dismissDialog a no-op.
     */
    private static void show(@NonNull final Fragment host, @NonNull final State state) {
        final FragmentManager mgr = host.getFragmentManager();

        if (mgr != null && !mgr.isStateSaved() && host.getHost() != null) {
            final Fragment fInStack = mgr.findFragmentByTag(TAG);
            // isVisible requires the fragment to be added, not hidden and attached to a window.
            // Only then is the instance updated in place; any other fragment under TAG is removed
            // and replaced.
            if (fInStack instanceof SubscriptionUpgradeDialogFragment && fInStack.isVisible()) {
                final SubscriptionUpgradeDialogFragment uf = (SubscriptionUpgradeDialogFragment) fInStack;
                uf.applyState(state);
            } else {
                final SubscriptionUpgradeDialogFragment uf = new SubscriptionUpgradeDialogFragment();
                // The new fragment has no dialog yet, so updateViews returns early here and the
                // views are filled later in onActivityCreated.
                uf.applyState(state);
                final FragmentTransaction t = mgr.beginTransaction();
                if (fInStack != null) {
                    t.remove(fInStack);
                }

                t.add(uf, TAG);
                t.commitAllowingStateLoss();
                // Executing at once adds the fragment before show returns, so an immediate second
                // show or dismiss finds it by TAG.
                mgr.executePendingTransactions();
            }
        }
    }

    /**
     * Hides the button and clears its text and listener when the pair or either element is
     * missing. For example, setButton1(res, null) stores (res, null), whose second element is
     * null, so the button is hidden.
     */
    private static void bindButton(@NonNull final Button buttonView, @Nullable final androidx.core.util.Pair buttonInfo) {
        final int visibility;
        if (buttonInfo == null || buttonInfo.first == null || buttonInfo.second == null) {
            visibility = View.GONE;
            buttonView.setText(null);
            buttonView.setOnClickListener(null);
        } else {
            visibility = View.VISIBLE;
            // The first element is unboxed from the Integer stored by the Builder; a non-Integer
            // would throw ClassCastException.
            buttonView.setText((int) buttonInfo.first);
            buttonView.setOnClickListener(v -> runAction(buttonInfo, v));
        }

        buttonView.setVisibility(visibility);
    }

    /**
     * Casts the pair's second element to Runnable and runs it.
     */
    private static void runAction(@NonNull final androidx.core.util.Pair buttonInfo, @Nullable final View view) {
        ((Runnable) buttonInfo.second).run();
    }

    private void updateViews() {
        // No dialog exists before the fragment creates one, and the early return keeps the State
        // stored for later.
        if (getDialog() == null) {
            return;
        }

        // With cancelable false an outside touch does nothing, but back still cancels and reaches
        // onCancel, which then finishes the activity.
        getDialog().setCanceledOnTouchOutside(state.isCancelable());

        mTitle.setText(state.getTitle());
        mText.setText(state.getText());
        bindButton(mButton1, state.getButton1Info());
        bindButton(mButton2, state.getButton2Info());
    }

    private void applyState(@NonNull final State state) {
        // Pairs are re-created on copy, while the strings and Runnables are shared with the
        // source.
        this.state.copyFrom(state);
        updateViews();
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DrawableUtils.setupWindow(getDialog().getWindow());
        // The views are bound and the dialog exists by now, so State stored earlier finally
        // reaches the screen.
        updateViews();
    }

    @Override
    public void onCancel(@NonNull final DialogInterface dialogInterface) {
        // A non-cancelable dialog ends the whole host activity on cancel; otherwise the optional
        // cancel action runs, and either way the dialog is then dismissed.
        if (state.isCancelable() == false) {
            getActivity().finish();
        } else {
            if (state.getCancelAction() != null) {
                state.getCancelAction().run();
            }
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance and its State survive configuration changes, while its views are re-created
        // and rebound through onCreateView.
        setRetainInstance(true);
        setStyle(STYLE_NO_TITLE, R.style.Theme_AppCompat_Dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.subscription_upgrade_dialog_fragment, container, false);

        unbinder = ButterKnife.bind(this, root);

        return root;
    }

    @Override
    public void onDestroyView() {
        if (getDialog() != null && getRetainInstance()) {
            // Drop the dismiss message of the retained dialog before its view is destroyed
            getDialog().setDismissMessage(null);
        }
        // This assumes onCreateView ran; unbind nulls the bound view fields and throws if called
        // twice.
        unbinder.unbind();
        unbinder = null;
        super.onDestroyView();
    }

    /**
     * Every setter mutates one shared State and returns the builder for chaining. show hands that
     * State over and the fragment copies it, so the builder may be reused afterwards.
     */
    public static class Builder {
        private final SubscriptionUpgradeDialogFragment.State state = new State();

        public Builder setTitle(@Nullable final String title) {
            state.setTitle(title);
            return this;
        }

        public Builder setText(@Nullable final String text) {
            state.setText(text);
            return this;
        }

        /**
         * The text resource is boxed into the pair's first element and the action into its second;
         * a null action hides the button.
         */
        public Builder setButton1(@StringRes final int textRes, @Nullable final Runnable action) {
            state.setButton1Info(androidx.core.util.Pair.create(textRes, action));
            return this;
        }

        public Builder setButton2(@StringRes final int textRes, @Nullable final Runnable action) {
            state.setButton2Info(androidx.core.util.Pair.create(textRes, action));
            return this;
        }

        public Builder setCancelable(final boolean cancelable) {
            state.setCancelable(cancelable);
            return this;
        }

        public void show(@NonNull final Fragment host) {
            SubscriptionUpgradeDialogFragment.show(host, state);
        }

        // Short names for the builder calls above, as the billing fragments write them.
        public Builder title(@Nullable final String title) {
            return setTitle(title);
        }

        public Builder text(@Nullable final String text) {
            return setText(text);
        }

        public Builder button1(@StringRes final int textRes, @Nullable final Runnable action) {
            return setButton1(textRes, action);
        }

        public Builder button2(@StringRes final int textRes, @Nullable final Runnable action) {
            return setButton2(textRes, action);
        }

        public Builder cancelable(final boolean cancelable) {
            return setCancelable(cancelable);
        }

        /**
         * Same as show, under the short naming.
         */
        public void apply(@NonNull final Fragment host) {
            show(host);
        }
    }

    /**
     * Lombok generates accessors without the m prefix, such as getTitle and isCancelable.
     * cancelable starts true, so dialogs can be cancelled unless the builder says otherwise.
     */
    @Data
    @Accessors(prefix = "m")
    private static class State {
        private String mTitle;

        private String mText;

        private androidx.core.util.Pair mButton1Info;

        private androidx.core.util.Pair mButton2Info;

        private Runnable mCancelAction;

        private boolean mCancelable = true;

        @Nullable
        private static androidx.core.util.Pair copyInfo(@Nullable final androidx.core.util.Pair info) {
            return info == null ? null : androidx.core.util.Pair.create(info.first, info.second);
        }

        /**
         * Overwrites every field of this State with the source's values.
         */
        public void copyFrom(@NonNull final State source) {
            mTitle = source.mTitle;
            mText = source.mText;
            mCancelable = source.mCancelable;

            mButton1Info = copyInfo(source.mButton1Info);
            mButton2Info = copyInfo(source.mButton2Info);
            mCancelAction = source.mCancelAction;
            mText = source.mText;
        }
    }
}
