/*
 * Shows a retained, untitled dialog that explains why permissions are needed. The message is HTML
 * whose links open through the app navigator, and the dialog can add a settings button and a
 * positive button that requests the permissions. show creates or reuses a fragment tagged by
 * request code and passes it the text, the settings flag and a permission-request callback through
 * configure. updateViews copies that state into the ButterKnife-bound views, but only once both
 * the views and the dialog exist. configure can therefore run before or after onCreateView, so
 * both of them call updateViews.
 */
package ru.vellanix.apps.khl.utils.compat;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import ru.vellanix.apps.khl.widgets.text.TextViewUtils;

import navigation.Routers;

import ru.mirerix.khl.R;

import drawables.DrawableUtils;

@Deprecated
public final class ExplanationDialogFragment extends AppCompatDialogFragment {

    /**
     * Action deferred until the positive button is pressed; it receives whichever activity hosts
     * the dialog at that moment.
     */
    private interface ActivityCallback {
        void accept(@NonNull Activity activity);
    }

    @BindView(R.id.message_text)
    protected TextView mMessageTextView;

    @BindView(android.R.id.button3)
    protected Button mMessageNeutralButton;

    @BindView(android.R.id.button2)
    protected Button mMessageNegativeButton;

    @BindView(android.R.id.button1)
    protected Button mMessagePositiveButton;

    /**
     * State set by configure and read by updateViews; it is not written to the Bundle and survives
     * rotation only because the instance is retained.
     */
    private boolean showSettings;

    @Nullable
    private String message;

    @Nullable
    private ActivityCallback positiveCallback;

    @Nullable
    private Unbinder unbinder;

    private void configure(@NonNull String message,
                           boolean showSettings,
                           @Nullable ActivityCallback positiveCallback) {
        this.message = message;
        this.positiveCallback = positiveCallback;
        this.showSettings = showSettings;
        updateViews();
    }

    @NonNull
    private static ActivityCallback createCallback(int requestCode, String[] permissions) {
        // Captures the permissions and request code, so the request is made against the activity
        // current at click time rather than the one passed to show.
        return act -> requestPermissions(permissions, requestCode, act);
    }

    private static void requestPermissions(@NonNull String[] permissions,
                                           int requestCode,
                                           @NonNull Activity activity) {
        // ActivityCompat delivers the outcome to the activity's onRequestPermissionsResult with
        // this same requestCode.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    private void openUrl(@NonNull String url) {
        // Reached through linkClickListener when a link in the HTML message is tapped.
        Routers.createNavigator(getActivity()).openUrl(url);
    }

    private static void openSettings(View view) {
        Compat.openApplicationSettings(view.getContext());
    }

    /**
     * Runs the callback before dismissing, so the activity is still attached when the permission
     * request is made.
     */
    private void onPositiveClick(View view) {
        if (positiveCallback != null) {
            positiveCallback.accept(getActivity());
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog window exists only after the dialog has been created, which is why its setup
        // happens here rather than in onCreate.
        DrawableUtils.setupWindow(getDialog().getWindow());
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        // Back press or an outside touch dismisses with state loss allowed, the same way the
        // positive button does.
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps message, flags and callback through configuration changes.
        setRetainInstance(true);
        setStyle(STYLE_NO_TITLE, R.style.LightDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View result = inflater.inflate(R.layout.explanation_dialog_fragment, container, false);
        unbinder = ButterKnife.bind(this, result);
        mMessageTextView.setMovementMethod(LinkMovementMethod.getInstance());
        updateViews();
        return result;
    }

    @Override
    public void onDestroyView() {
        // Clearing the dismiss message stops the retained dialog from dismissing itself when its
        // view is torn down during a configuration change.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        // unbinder is assigned in onCreateView, so this step depends on that call having happened
        // for this view.
        unbinder.unbind();
        unbinder = null;
        super.onDestroyView();
    }

    private void updateViews() {
        // The views are null until bound. A configure call made before onCreateView stops here and
        // is replayed when onCreateView calls updateViews.
        if (mMessageTextView == null) {
            return;
        }

        if (getDialog() == null) {
            return;
        }

        // Passes the same linkClickListener field each time, so links always route to openUrl.
        TextViewUtils.setHTML(mMessageTextView, message, linkClickListener);

        // The negative button is hidden on every update.
        mMessageNegativeButton.setVisibility(View.GONE);

        // The settings button shows only when requested; otherwise its text and listener are
        // cleared along with hiding it.
        if (showSettings) {
            mMessageNeutralButton.setVisibility(View.VISIBLE);
            mMessageNeutralButton.setText(R.string.settings);
            mMessageNeutralButton.setOnClickListener(ExplanationDialogFragment::openSettings);
        }
        else {
            mMessageNeutralButton.setVisibility(View.GONE);
            mMessageNeutralButton.setText(null);
            mMessageNeutralButton.setOnClickListener(null);
        }

        // With a callback the positive button asks the user to continue; without one it is hidden.
        if (positiveCallback != null) {
            mMessagePositiveButton.setText(R.string.permission_go_next);
            mMessagePositiveButton.setOnClickListener(this::onPositiveClick);
        }
        else {
            mMessagePositiveButton.setVisibility(View.GONE);
        }
    }

    @NonNull
    private final TextViewUtils.OnLinkClickListener linkClickListener = this::openUrl;

    public static void show(@NonNull FragmentActivity activity,
                             int requestCode,
                             @NonNull String text,
                             boolean showSettings,
                             @NonNull String... permissions) {

        final FragmentManager fm = activity.getSupportFragmentManager();
        // Does nothing once the activity has saved its state, because committing a transaction
        // then throws.
        if (fm == null || fm.isStateSaved()) {
            return;
        }

        // One tag per request code: for example 42 gives ExplanationDialogFragment42. Repeat calls
        // for one request find each other, while different requests get separate dialogs.
        final String tag = String.format("ExplanationDialogFragment%d", requestCode);

        final Fragment prev = fm.findFragmentByTag(tag);
        // A dialog with this tag that is already visible is reconfigured in place instead of being
        // replaced.
        if (prev instanceof ExplanationDialogFragment && prev.isVisible()) {
            //  Диалог уже отображается, перенастроим
            final ExplanationDialogFragment visible = (ExplanationDialogFragment) prev;
            visible.configure(text, showSettings, createCallback(requestCode, permissions));
            return;
        }

        final ExplanationDialogFragment fragment = new ExplanationDialogFragment();
        fragment.configure(text, showSettings, createCallback(requestCode, permissions));

        final FragmentTransaction transaction = fm.beginTransaction();
        // A tagged fragment that is not visible is removed in the same transaction that adds the
        // new one.
        if (prev != null) {
            transaction.remove(prev);
        }

        transaction.add(fragment, tag);
        // commit is asynchronous, so the fragment is attached on a later main-thread pass.
        transaction.commit();
    }
}
