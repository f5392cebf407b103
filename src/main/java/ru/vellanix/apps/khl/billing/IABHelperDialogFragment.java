/*
 * Shows a retained dialog that switches between a message layout with up to three buttons and a
 * progress layout with text. Callers fill a State through Builder and call show. The static show
 * copies the new State into a dialog already visible under a fixed tag, or else replaces whatever
 * is under that tag with a new instance. updateViews turns the stored State into visibility, texts
 * and button listeners; it runs again in onActivityCreated because a State set before the views
 * are bound finds no views. Cancelling runs the State's cancel action, or finishes the activity
 * when the State is not cancelable.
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
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import androidx.core.util.Pair;

import drawables.DrawableUtils;

import ru.mirerix.khl.R;

public final class IABHelperDialogFragment extends AppCompatDialogFragment {

    /**
     * Bound in onCreateView and released through mUnbinder in onDestroyView; updateViews checks
     * mMessageLayout for null to tell whether the views exist.
     */
    @BindView(R.id.message_layout)
    protected View mMessageLayout;

    @BindView(R.id.message_text)
    protected TextView mMessageTextView;

    @BindView(android.R.id.button2)
    protected Button mMessageNegativeButton;

    @BindView(android.R.id.button3)
    protected Button mMessageNeutralButton;

    @BindView(android.R.id.button1)
    protected Button mMessagePositiveButton;

    @BindView(R.id.progress_layout)
    protected View mProgressLayout;

    @BindView(R.id.progress_text)
    protected TextView mProgressTextView;

    private Unbinder mUnbinder;

    @NonNull
    private final State state = new State();

    public static void dismissDialog(Fragment fragment) {
        // Nothing happens when there is no manager or its state is already saved; otherwise, if
        // the fragment has a host, a dialog found under the tag that is still added is dismissed
        // with state loss allowed.
        Object obj = fragment.getFragmentManager();
        if ((obj == null) || (((FragmentManager) (obj)).isStateSaved()));
        else if (fragment.getHost() != null) {
            obj = ((FragmentManager) (obj)).findFragmentByTag("IABHelperDialogFragment");
            if ((obj instanceof DialogFragment) && ((Fragment) obj).isAdded())
                ((DialogFragment) obj).dismissAllowingStateLoss();
        }

    }

    public static void dismiss(Fragment fragment) {
        dismissDialog(fragment);
    }

    private static void runButtonAction(Pair buttonPayload, View buttonView) {
        // The pair's second element must be a Runnable, which is run on click.
        Runnable actionRunnable = (Runnable) buttonPayload.second;
        actionRunnable.run();
    }

    private void updateViews() {
        // Before onCreateView binds the views, or while there is no dialog, the call returns
        // without effect and onActivityCreated applies the State later.
        if (mMessageLayout != null) {
            if (getDialog() != null) {
                // Touching outside the dialog cancels it only when the State is cancelable;
                // onCancel decides what a cancel does.
                getDialog().setCanceledOnTouchOutside(state.isCancelable());
                TextView textView;
                Object buttonInfo;
                // layout 1 is the message layout, layout 0 the progress layout
                if (state.getLayout() == 1) {
                    mMessageLayout.setVisibility(View.VISIBLE);
                    mProgressLayout.setVisibility(View.GONE);
                } else {
                    mProgressLayout.setVisibility(View.VISIBLE);
                    mMessageLayout.setVisibility(View.GONE);
                }

                // A non-zero resource id wins over the String text. The chosen text goes into the
                // text view of the visible layout and the other text view is cleared; when neither
                // is set, both views are cleared.
                if (state.getTextResId() != 0) {
                    if (state.getLayout() == 0) {
                        mProgressTextView.setText(state.getTextResId());
                        textView = mMessageTextView;
                    } else {
                        mMessageTextView.setText(state.getTextResId());
                        textView = mProgressTextView;
                    }
                } else if (state.getText() == null) {
                    mProgressTextView.setText(null);
                    textView = mMessageTextView;
                } else if (state.getLayout() == 0) {
                    mProgressTextView.setText(state.getText());
                    textView = mMessageTextView;
                } else {
                    mMessageTextView.setText(state.getText());
                    textView = mProgressTextView;
                }

                textView.setText(null);
                buttonInfo = null;
                Button positiveButton;
                // Only the message layout shows buttons; in the progress layout all three are
                // hidden by binding null.
                if (state.getLayout() == 1) {
                    bindButton(mMessageNegativeButton, state.getNegativeButtonInfo());
                    bindButton(mMessageNeutralButton, state.getNeutralButtonInfo());
                    positiveButton = mMessagePositiveButton;
                    buttonInfo = state.getPositiveButtonInfo();
                } else {
                    bindButton(mMessageNegativeButton, null);
                    bindButton(mMessageNeutralButton, null);
                    positiveButton = mMessagePositiveButton;
                }
                bindButton(positiveButton, (Pair) buttonInfo);
            }
        }
    }

    private static void bindButton(Button button, Pair buttonInfo) {
        // A button is shown only when its pair has both a title and an action; otherwise its text
        // and listener are cleared and it is hidden. The first element must be an Integer string
        // resource id.
        int visibility;
        if (buttonInfo == null || buttonInfo.first == null || buttonInfo.second == null) {
            button.setText(null);
            button.setOnClickListener(null);
            visibility = View.GONE;
        } else {
            button.setText(((Integer) buttonInfo.first).intValue());
            button.setOnClickListener((v) -> runButtonAction(buttonInfo, v));
            visibility = View.VISIBLE;
        }
        button.setVisibility(visibility);
    }

    private void setState(IABHelperDialogFragment.State state1) {
        // Because the State is copied before updateViews, the views always reflect this fragment's
        // State rather than the caller's object.
        state.copyFrom(state1);
        updateViews();
    }

    private static void show(Fragment target, IABHelperDialogFragment.State state) {
        // Returns without showing anything when the manager is missing or has already saved its
        // state, or when the target has no host.
        FragmentManager fragmentManager = target.getFragmentManager();
        if (fragmentManager == null || fragmentManager.isStateSaved()) {
            return;
        }

        if (target.getHost() == null) {
            return;
        }

        Fragment existing = fragmentManager.findFragmentByTag("IABHelperDialogFragment");
        // A visible dialog under the tag is updated in place instead of being recreated, so
        // repeated show calls don't stack dialogs.
        if (existing instanceof IABHelperDialogFragment && existing.isVisible()) {
            ((IABHelperDialogFragment) existing).setState(state);
            return;
        }

        // The State is set before the fragment is added; updateViews finds no views yet, and the
        // State is applied in onActivityCreated.
        IABHelperDialogFragment fr = new IABHelperDialogFragment();
        fr.setState(state);
        FragmentTransaction transaction0 = fragmentManager.beginTransaction();
        // Any other fragment under the tag, such as one that isn't visible, is removed in the same
        // transaction, so only one fragment holds the tag.
        if (existing != null) {
            transaction0.remove(existing);
        }

        transaction0.add(fr, "IABHelperDialogFragment");
        transaction0.commitAllowingStateLoss();
        // Running the transaction at once lets a following show or dismissDialog find this
        // fragment by its tag.
        fragmentManager.executePendingTransactions();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog exists by now, so its window can be set up and the stored State applied to
        // the bound views.
        DrawableUtils.setupWindow(getDialog().getWindow());
        updateViews();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A non-cancelable dialog that still gets cancelled, for example by the back key, finishes
        // the whole activity; a cancelable one runs its cancel action when one is set. In both
        // cases the dialog is dismissed afterwards.
        if (!state.isCancelable()) {
            getActivity().finish();
        } else if (state.getCancelAction() != null) {
            state.getCancelAction().run();
        }

        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained, so the fragment and its State survive configuration changes; onDestroyView
        // checks for this.
        setRetainInstance(true);
        setStyle(STYLE_NO_TITLE, R.style.LightDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.consume_helper_dialog_fragment, container, false);
        mUnbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        if (getDialog() != null && getRetainInstance()) {
            // For a retained instance the dialog's dismiss message is cleared, so destroying the
            // view does not dismiss the fragment with it.
            getDialog().setDismissMessage(null);
        }

        // Unbinding sets the view fields back to null, which updateViews checks before it touches
        // any view.
        mUnbinder.unbind();
        mUnbinder = null;
        super.onDestroyView();
    }

    /**
     * Everything the dialog shows: layout 1 or 0, a text given as resource id or String, three
     * button pairs of title resource id and Runnable, a cancel action and the cancelable flag,
     * which defaults to true.
     */
    private static class State {
        private int layout;
        private int textResId;
        private String text;
        private Pair neutralButtonInfo;
        private Pair positiveButtonInfo;
        private Pair negativeButtonInfo;
        private Runnable cancelAction;
        private boolean cancelable;

        private static Pair copyButtonInfo(Pair buttonInfo) {
            // Each pair is rebuilt from the same two elements, so the Runnable is shared with the
            // source State.
            return buttonInfo != null ? Pair.create(buttonInfo.first, buttonInfo.second) : null;
        }

        public State() {
            cancelable = true;
        }

        protected boolean canEqual(Object other) {
            return other instanceof IABHelperDialogFragment.State;
        }

        public void copyFrom(IABHelperDialogFragment.State other) {
            // text and textResId are copied together, which keeps the builder's rule that only one
            // of them is set.
            layout = other.layout;
            textResId = other.textResId;
            cancelable = other.cancelable;
            negativeButtonInfo = copyButtonInfo(other.negativeButtonInfo);
            positiveButtonInfo = copyButtonInfo(other.positiveButtonInfo);
            neutralButtonInfo = copyButtonInfo(other.neutralButtonInfo);
            cancelAction = other.cancelAction;
            text = other.text;
        }

        public Runnable getCancelAction() {
            return cancelAction;
        }

        public int getLayout() {
            return layout;
        }

        public Pair getNegativeButtonInfo() {
            return negativeButtonInfo;
        }

        public Pair getNeutralButtonInfo() {
            return neutralButtonInfo;
        }

        public Pair getPositiveButtonInfo() {
            return positiveButtonInfo;
        }

        public String getText() {
            return text;
        }

        public int getTextResId() {
            return textResId;
        }

        public boolean isCancelable() {
            return cancelable;
        }

        public void setCancelAction(Runnable cancelAction) {
            this.cancelAction = cancelAction;
        }

        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }

        public void setLayout(int layout) {
            this.layout = layout;
        }

        public void setNegativeButtonInfo(Pair negativeButtonInfo) {
            this.negativeButtonInfo = negativeButtonInfo;
        }

        public void setNeutralButtonInfo(Pair neutralButtonInfo) {
            this.neutralButtonInfo = neutralButtonInfo;
        }

        public void setPositiveButtonInfo(Pair positiveButtonInfo) {
            this.positiveButtonInfo = positiveButtonInfo;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTextResId(int textResId) {
            this.textResId = textResId;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            } else if (!(o instanceof IABHelperDialogFragment.State)) {
                return false;
            } else {
                IABHelperDialogFragment.State other = (IABHelperDialogFragment.State) o;
                // canEqual is asked of the other object, so both sides must accept the comparison.
                if (!other.canEqual(this)) {
                    return false;
                } else if (getLayout() != other.getLayout()) {
                    return false;
                } else if (getTextResId() != other.getTextResId()) {
                    return false;
                } else if (isCancelable() != other.isCancelable()) {
                    return false;
                } else {
                    // Text, button pairs and cancel action compare with equals, and null matches
                    // only null; pairs compare both elements, and Runnables use their own equals.
                    textMatches:
                    {
                        Object this$text = getText();
                        Object other$text = other.getText();
                        if (this$text == null) {
                            if (other$text == null) {
                                break textMatches;
                            }
                        } else if (this$text.equals(other$text)) {
                            break textMatches;
                        }

                        return false;
                    }

                    Object this$neutralButtonInfo = getNeutralButtonInfo();
                    Object other$neutralButtonInfo = other.getNeutralButtonInfo();
                    if (this$neutralButtonInfo == null) {
                        if (other$neutralButtonInfo != null) {
                            return false;
                        }
                    } else if (!this$neutralButtonInfo
                            .equals(other$neutralButtonInfo)) {
                        return false;
                    }

                    Object this$positiveButtonInfo = getPositiveButtonInfo();
                    Object other$positiveButtonInfo = other.getPositiveButtonInfo();
                    if (this$positiveButtonInfo == null) {
                        if (other$positiveButtonInfo != null) {
                            return false;
                        }
                    } else if (!this$positiveButtonInfo
                            .equals(other$positiveButtonInfo)) {
                        return false;
                    }

                    negativeMatches:
                    {
                        Object this$negativeButtonInfo = getNegativeButtonInfo();
                        Object other$negativeButtonInfo = other.getNegativeButtonInfo();
                        if (this$negativeButtonInfo == null) {
                            if (other$negativeButtonInfo == null) {
                                break negativeMatches;
                            }
                        } else if (this$negativeButtonInfo
                                .equals(other$negativeButtonInfo)) {
                            break negativeMatches;
                        }

                        return false;
                    }

                    Object this$cancelAction = getCancelAction();
                    Object other$cancelAction = other.getCancelAction();
                    if (this$cancelAction == null) {
                        if (other$cancelAction != null) {
                            return false;
                        }
                    } else if (!this$cancelAction.equals(other$cancelAction)) {
                        return false;
                    }

                    return true;
                }
            }
        }

        @Override
        public int hashCode() {
            int result = 1;
            // Each field is folded in with multiplier 59, using 79 or 97 for the boolean and 43
            // for null. Starting from 1, layout 1 gives 1 * 59 + 1 = 60 after the first step;
            // later steps may overflow and wrap, which hashCode permits.
            result = result * 59 + getLayout();
            result = result * 59 + getTextResId();
            result = result * 59 + (isCancelable() ? 79 : 97);
            Object $text = getText();
            result = result * 59 + ($text == null ? 43 : $text.hashCode());
            Object $neutralButtonInfo = getNeutralButtonInfo();
            result = result * 59 + ($neutralButtonInfo == null ? 43 : $neutralButtonInfo.hashCode());
            Object $positiveButtonInfo = getPositiveButtonInfo();
            result = result * 59 + ($positiveButtonInfo == null ? 43 : $positiveButtonInfo.hashCode());
            Object $negativeButtonInfo = getNegativeButtonInfo();
            result = result * 59 + ($negativeButtonInfo == null ? 43 : $negativeButtonInfo.hashCode());
            Object $cancelAction = getCancelAction();
            result = result * 59 + ($cancelAction == null ? 43 : $cancelAction.hashCode());
            return result;
        }

        @Override
        public String toString() {
            return "IABHelperDialogFragment.State(mLayout=" + getLayout() + ", mTextResId=" + getTextResId() + ", mText=" + getText() + ", mNeutralButtonInfo=" + getNeutralButtonInfo() + ", mPositiveButtonInfo=" + getPositiveButtonInfo() + ", mNegativeButtonInfo=" + getNegativeButtonInfo() + ", mCancelAction=" + getCancelAction() + ", mCancelable=" + isCancelable() + ")";
        }
    }

    public static class Builder {
        private final IABHelperDialogFragment.State mState;
        /**
         * Private, so builders come only from forLayout or layout, which check the layout value.
         */
        private Builder() {
            this.mState = new IABHelperDialogFragment.State();
        }

        public static Builder forLayout(int layout) {
            // Only 1 (message) and 0 (progress) are accepted; any other value throws before a
            // builder exists.
            if (layout != 1 && layout != 0) {
                throw new RuntimeException("parameter layout must be LAYOUT_MESSAGE or LAYOUT_PROGRESS");
            } else {
                Builder builder = new Builder();
                builder.mState.setLayout(layout);
                return builder;
            }
        }

        public void show(Fragment fragment) {
            // The builder's own State is passed, and show copies it, so the builder can be changed
            // and shown again without affecting the earlier dialog.
            IABHelperDialogFragment.show(fragment, mState);
        }

        // Short names for the builder calls above, as the billing fragments write them.
        public static Builder layout(int layout) {
            return forLayout(layout);
        }

        public void apply(Fragment fragment) {
            show(fragment);
        }

        public IABHelperDialogFragment.Builder cancel(Runnable action) {
            return setCancelAction(action);
        }

        public IABHelperDialogFragment.Builder cancelable(boolean cancelable) {
            return setCancelable(cancelable);
        }

        public IABHelperDialogFragment.Builder message(int textResId) {
            return setTextResId(textResId);
        }

        public IABHelperDialogFragment.Builder message(String text) {
            return setText(text);
        }

        public IABHelperDialogFragment.Builder negative(int titleResId, Runnable action) {
            return setNegativeButton(titleResId, action);
        }

        public IABHelperDialogFragment.Builder neutral(int titleResId, Runnable action) {
            return setNeutralButton(titleResId, action);
        }

        public IABHelperDialogFragment.Builder positive(int titleResId, Runnable action) {
            return setPositiveButton(titleResId, action);
        }

        public IABHelperDialogFragment.Builder setCancelAction(Runnable action) {
            mState.setCancelAction(action);
            return this;
        }

        public IABHelperDialogFragment.Builder setCancelable(boolean cancelable) {
            mState.setCancelable(cancelable);
            return this;
        }

        public IABHelperDialogFragment.Builder setTextResId(int textResId) {
            // A resource id clears the String and setText clears the id, so whichever of the two
            // is called last decides the text updateViews shows.
            mState.setTextResId(textResId);
            mState.setText(null);
            return this;
        }

        public IABHelperDialogFragment.Builder setText(String text) {
            mState.setText(text);
            mState.setTextResId(0);
            return this;
        }

        public IABHelperDialogFragment.Builder setNegativeButton(int titleResId, Runnable action) {
            // The title resource id is boxed into the pair; bindButton hides the button when the
            // action is null.
            mState.setNegativeButtonInfo(Pair.create(titleResId, action));
            return this;
        }

        public IABHelperDialogFragment.Builder setNeutralButton(int titleResId, Runnable action) {
            mState.setNeutralButtonInfo(Pair.create(titleResId, action));
            return this;
        }

        public IABHelperDialogFragment.Builder setPositiveButton(int titleResId, Runnable action) {
            mState.setPositiveButtonInfo(Pair.create(titleResId, action));
            return this;
        }
    }
}
