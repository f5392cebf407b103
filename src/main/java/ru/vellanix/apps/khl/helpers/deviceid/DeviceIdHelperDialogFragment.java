/*
 * Base explanation dialog that shows HTML text supplied by a subclass and asks the user to grant
 * account access. On create it attaches a DeviceIdHelper, and each start tries a silent
 * assignment. The grant button runs the full request. However the id gets assigned, the helper
 * callback reports RESULT_OK to the target fragment and dismisses the dialog. Cancel, back and
 * outside touches only dismiss.
 */
package ru.vellanix.apps.khl.helpers.deviceid;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import ru.vellanix.apps.khl.widgets.text.TextViewUtils;

import navigation.Routers;

import ru.mirerix.khl.R;

public abstract class DeviceIdHelperDialogFragment extends AppCompatDialogFragment {

    @BindView(R.id.message_text)
    protected TextView mMessageTextView;
    @BindView(android.R.id.button3)
    protected Button mMessageNeutralButton;
    @BindView(android.R.id.button2)
    protected Button mMessageNegativeButton;
    @BindView(android.R.id.button1)
    protected Button mMessagePositiveButton;

    private Unbinder mUnbinder;
    private final TextViewUtils.OnLinkClickListener mHyperlinkHandler = this::openLink;
    private DeviceIdHelper mDeviceIdHelper;

    protected abstract String getExplanationText();

    private void openLink(String url) {
        Routers.createNavigator(getActivity()).openUrl(url);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRetainInstance(true);

        setStyle(STYLE_NO_TITLE, R.style.LightDialog);

        mDeviceIdHelper = DeviceIdHelper.attach(this, this::notifyTargetAndDismiss);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.explanation_dialog_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        mDeviceIdHelper = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // For a retained dialog, clearing the dismiss message stops the view teardown on a
        // configuration change from dismissing the fragment.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        mUnbinder.unbind();
        mUnbinder = null;
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Assigns the device id right away when the account is already accessible.
        mDeviceIdHelper.hasDeviceId();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mUnbinder = ButterKnife.bind(this, view);

        mMessageTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // Links in the explanation go to openLink, which opens the URL through the app's
        // navigator.
        TextViewUtils.setHTML(mMessageTextView, getExplanationText(), mHyperlinkHandler);

        // Only the positive and negative buttons are used: grant starts the request and cancel
        // dismisses.
        mMessageNeutralButton.setVisibility(View.GONE);

        mMessagePositiveButton.setText(R.string.grant_access);
        mMessagePositiveButton.setOnClickListener(this::onGrantClicked);

        mMessageNegativeButton.setText(android.R.string.cancel);
        mMessageNegativeButton.setOnClickListener(this::onCancelClicked);
    }

    private void onGrantClicked(View view) {
        mDeviceIdHelper.requestDeviceId();
    }

    private void onCancelClicked(View view) {
        dismissAllowingStateLoss();
    }

    /**
     * Reports through onActivityResult with the target's request code and no data.
     * dismissAllowingStateLoss avoids an exception when the result arrives after state was saved,
     * such as on return from the chooser or settings.
     */
    private void notifyTargetAndDismiss() {
        final Fragment targetFragment = this.getTargetFragment();
        final int targetRequestCode = this.getTargetRequestCode();

        if (targetFragment != null) {
            targetFragment.onActivityResult(targetRequestCode, Activity.RESULT_OK, null);
        }

        dismissAllowingStateLoss();
    }
}
