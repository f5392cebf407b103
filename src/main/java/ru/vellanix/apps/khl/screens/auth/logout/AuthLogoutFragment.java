/*
 * Runs the account screen that shows the signed-in user, an account-binding prompt, edit, delete
 * and logout buttons, and the two dialogs of the delete-profile flow. Clicks go to the presenter,
 * and the presenter calls back through the view contract to switch between loading, content and
 * error states. The open dialog's kind is kept in dialogType. Because the instance is retained,
 * onViewCreated can rebuild that dialog after the view is recreated. A device ID request made
 * through DeviceIdHelper comes back through onDeviceIdChanged and starts the logout action via
 * presenter.onRefresh.
 */
package ru.vellanix.apps.khl.screens.auth.logout;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import navigation.Routers;

import ru.vellanix.apps.khl.helpers.deviceid.DeviceIdHelper;
import ru.vellanix.apps.khl.screens.accountbinding.khl.AccountBindingArgs;
import ru.vellanix.apps.khl.screens.accountbinding.yandex.YandexBindingScreen;
import ru.vellanix.apps.khl.screens.auth.AuthService;
import ru.vellanix.apps.khl.screens.start.SetupActivity;
import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.vellanix.apps.khl.utils.LifecycleUtils;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

public final class AuthLogoutFragment extends Fragment implements AuthLogoutViewContract {

    @BindView(R.id.layout)
    View mLayout;

    @BindView(R.id.logged_as_khl)
    View mAsKhlUserIndicatorView;

    @BindView(R.id.logged_as_social)
    SimpleDraweeView mAsSocialIndicatorView;

    @BindView(R.id.username)
    TextView mUserTextView;

    @BindView(R.id.bind_account_title)
    TextView mBindTitleView;

    @BindView(R.id.bind_button)
    View mBindButton;

    @BindView(R.id.bind_button_text)
    TextView mBindButtonText;

    @BindView(R.id.edit_profile_button)
    View mEditProfileButton;

    @BindView(R.id.delete_profile_button)
    View mDeleteProfileButton;

    @BindView(R.id.progress)
    View mProgressView;

    @BindView(R.id.error_messenger)
    ErrorMessenger mErrorMessenger;

    @BindString
    String mRetryText;

    @BindString
    String mOkText;

    private AuthLogoutPresenterContract presenter;
    private Unbinder unbinder;
    private Dialog dialog;
    private DeviceIdHelper deviceIdHelper;

    /**
     * 0 means no dialog, otherwise DIALOG_ERROR or DIALOG_GRANTED. Only onDialogDismissed resets
     * it, so it outlives view destruction and tells onViewCreated which dialog to rebuild.
     */
    private int dialogType = 0;

    @Override
    public void showLoginScreen() {
        // The presenter calls this when the logout action succeeds, just before router.close().
        Toast.makeText(getContext(), R.string.profile_delete_profile_deleted, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void hideContent() {
        // The answer arrives in onDeviceIdChanged, which calls presenter.onRefresh and so starts
        // the logout action.
        deviceIdHelper.requestDeviceId();
    }

    @Override
    public void showProgress() {
        // Content state: the error and progress views are hidden and the layout is shown.
        mErrorMessenger.hide();
        mProgressView.setVisibility(View.GONE);
        mLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void finishScreen() {
        // Loading state. The layout is made INVISIBLE rather than GONE, so it keeps its place
        // while the progress view covers it.
        mErrorMessenger.hide();
        mProgressView.setVisibility(View.VISIBLE);
        mLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showMessage(int type) {
        // 2 — nothing to bind, 0 — Yandex binding, otherwise KHL binding
        if (type == 2) {
            mBindTitleView.setVisibility(View.GONE);
            mBindButton.setVisibility(View.GONE);

        } else {

            mBindTitleView.setVisibility(View.VISIBLE);
            mBindButton.setVisibility(View.VISIBLE);

            int textRes;
            int drawableRes;
            View.OnClickListener listener;
            if (type == 0) {

                textRes = R.string.auth_logout_bind_yandex_text;
                drawableRes = R.drawable.vc_yandex_small;
                listener = this::onBindYandexClick;

            } else {

                textRes = R.string.auth_logout_bind_khl_text;
                drawableRes = R.drawable.vc_khl_24;

                // settings_title is passed as the title resource, together with a false flag.
                AccountBindingArgs args = new AccountBindingArgs(R.string.settings_title, false);

                listener = view -> onBindKhlClick(args, view);
            }

            mBindTitleView.setText(textRes);
            mBindButtonText.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableRes, 0, 0, 0);
            // This replaces the click listener the binding installed for onBindClick, so from now
            // on a click goes straight to the navigator. Type 2 leaves the old listener on, but
            // the button is hidden.
            mBindButton.setOnClickListener(listener);
        }
    }

    @Override
    public void setUserInfo(String info, boolean hasError) {

        // The button always calls onBackClick. Only its label changes: retry for a data-load
        // error, OK for a logout error.
        String buttonText = hasError ? mRetryText : mOkText;
        mErrorMessenger.showMessageWithButton(info, buttonText, presenter::onBackClick);
    }

    @Override
    public void showErrorDialog(String name, String provider) {

        mUserTextView.setText(name);

        // A null or empty provider means a KHL account, so only the KHL indicator is shown.
        if (TextUtils.isEmpty(provider)) {

            mAsSocialIndicatorView.setVisibility(View.GONE);
            mAsKhlUserIndicatorView.setVisibility(View.VISIBLE);

        } else {

            mAsKhlUserIndicatorView.setVisibility(View.GONE);
            mAsSocialIndicatorView.setVisibility(View.VISIBLE);

            int imageResId;
            // Unknown provider strings fall back to the KHL logo.
            switch (provider) {
                case "vkontakte":
                    imageResId = R.drawable.ic_login_with_vk_color;
                    break;
                case "facebook":
                    imageResId = R.drawable.ic_login_with_facebook_color;
                    break;
                case "twitter":
                    imageResId = R.drawable.ic_login_with_twitter_color;
                    break;
                case "yandex":
                    imageResId = R.drawable.ic_login_with_yandex_color;
                    break;
                default:
                    imageResId = R.drawable.khl_logo;
                    break;
            }
            // The drawable's id becomes the path under Fresco's local-resource scheme, so the
            // SimpleDraweeView loads a bundled image rather than a remote one.
            Uri image = new Uri.Builder()
                    .scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                    .path(String.valueOf(imageResId))
                    .build();

            mAsSocialIndicatorView.setImageURI(image);
        }
    }

    @Override
    public void showLogoutSuccess() {

        // Set before showDialog. showDialog detaches the old dialog's dismiss listener first, so
        // replacing a dialog does not wipe this value.
        dialogType = AuthLogoutFragment.DIALOG_GRANTED;
        // Title 0 means no title. Positive goes to onCustomerSelected, which requests a device ID;
        // neutral goes to onLogoutClick, which starts the logout at once.
        showDialog(0, R.string.profile_delete_profile_permissions_message,
                R.string.profile_delete_profile_grant_and_delete_button_text,
                presenter::onCustomerSelected,
                R.string.profile_delete_profile_delete_button_text,
                presenter::onLogoutClick);
    }

    @Override
    public void showLogoutError() {

        dialogType = AuthLogoutFragment.DIALOG_ERROR;
        // Positive goes to onCancelClick, which checks the device ID and then either logs out or
        // shows the permissions dialog. The neutral button has no action and only closes the
        // dialog.
        showDialog(R.string.profile_delete_profile_title, R.string.profile_delete_profile_message,
                R.string.profile_delete_profile_delete_button_text,
                presenter::onCancelClick,
                R.string.profile_delete_profile_cancel, null);
    }

    @Override
    public void dismissDialog() {
        // Acts only when the parent fragment implements AuthService; otherwise the logout button
        // does nothing here.
        final Fragment parent = getParentFragment();
        if (parent instanceof AuthService) {
            ((AuthService) parent).logout();
        }
    }

    private void onBindKhlClick(AccountBindingArgs args, View view) {
        Routers.createNavigator(getActivity())
                .showKhlAccountBinding(args);
    }

    private void onBindYandexClick(View view) {
        YandexBindingScreen screen = new YandexBindingScreen(R.string.settings_title);
        Routers.createNavigator(getActivity())
                .showYandexAccountBinding(screen);
    }

    /**
     * Runs only while the binding's listener is still on the bind button. It opens the binding
     * screen picked from the cached customer data.
     */
    @OnClick
    void onBindClick() {
        presenter.onScreenResumed();
    }

    /**
     * The dismiss listener is removed before dismiss(), so a dismissal from code never reaches
     * onDialogDismissed and dialogType survives. This matters on view destruction and when one
     * dialog replaces another.
     */
    private void dismissDialog2() {
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
            dialog = null;
        }
    }

    private static final int DIALOG_ERROR = 1;

    private static final int DIALOG_GRANTED = 2;

    /**
     * dialog and which are unused. A null action leaves the button to only close the dialog.
     */
    private static void runNeutralAction(@Nullable ru.vellanix.apps.khl.utils.function.Action action, DialogInterface dialog, int which) {
        if (action != null) {
            action.run();
        }
    }

    private static void runPositiveAction(@Nullable ru.vellanix.apps.khl.utils.function.Action action, DialogInterface dialog, int which) {
        if (action != null) {
            action.run();
        }
    }

    private void onDeviceIdChanged() {
        presenter.onRefresh();
    }

    /**
     * Fires when the user closes the dialog with a button, back or an outside touch, since it is
     * cancelable. Clearing dialogType stops onViewCreated from showing it again.
     */
    private void onDialogDismissed(DialogInterface dialog) {
        dismissDialog2();
        dialogType = 0;
    }

    /**
     * A zero resource id leaves that title, message or button out. The built dialog replaces any
     * dialog already open.
     */
    private Dialog showDialog(int titleResId, int messageResId,
                              @StringRes int positiveButtonResId,
                              @Nullable ru.vellanix.apps.khl.utils.function.Action positiveAction,
                              @StringRes int neutralButtonResId, @Nullable ru.vellanix.apps.khl.utils.function.Action neutralAction) {

        dismissDialog2();
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.LightDialog);
        if (titleResId != 0) {
            builder.setTitle(titleResId);
        }
        if (messageResId != 0) {
            // The message goes into the custom layout's android.R.id.message view instead of the
            // builder's own message.
            final View dialogView = getLayoutInflater().inflate(R.layout.lauout_custom_dialog_message, null, false);
            ((TextView) dialogView.findViewById(android.R.id.message)).setText(messageResId);
            builder.setView(dialogView);
        }
        builder.setCancelable(true);
        if (neutralButtonResId != 0) {
            builder.setNeutralButton(neutralButtonResId, (dialog, which) -> runNeutralAction(neutralAction, dialog, which));
        }
        if (positiveButtonResId != 0) {
            builder.setPositiveButton(positiveButtonResId, (dialog, which) -> runPositiveAction(positiveAction, dialog, which));
        }
        builder.setOnDismissListener(this::onDialogDismissed);
        // Kept so dismissDialog2 can close it later, on destroy or on replacement.
        return (this.dialog = builder.show());
    }

    // ------------------- Base -------------------------

    public AuthLogoutFragment() {
        // A retained instance keeps presenter, deviceIdHelper and dialogType across configuration
        // changes; only the view is rebuilt.
        setRetainInstance(true);
    }

    @Override
    public void attachPresenter(Object presenter) {
        // Any object that is not an AuthLogoutPresenterContract fails the cast with
        // ClassCastException.
        setPresenter((AuthLogoutPresenterContract) presenter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // deviceIdHelper must exist before the components call, which receives it. The presenter
        // field is read only after that call, when LifecycleUtils registers it as an observer.
        deviceIdHelper = DeviceIdHelper.attach(this, this::onDeviceIdChanged);
        AuthLogoutComponents.create(getActivity(), this, deviceIdHelper);
        LifecycleUtils.addObserver(this, presenter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.auth_logout_layout, container, false);
        unbinder = ButterKnife.bind(this, view);

        // On larger screens the form gets a fixed width, centred horizontally, at full height.
        // This relies on mLayout sitting in a FrameLayout.
        if (!AndroidUtils.isSmallScreen(getContext())) {
            FrameLayout.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams((int) getResources().getDimension(R.dimen.auth_form_layout_width),
                            ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            mLayout.setLayoutParams(layoutParams);
        }

        // Inside SetupActivity the edit and delete buttons are hidden.
        int visibility = getActivity() instanceof SetupActivity ? View.GONE : View.VISIBLE;

        mEditProfileButton.setVisibility(visibility);
        mDeleteProfileButton.setVisibility(visibility);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Rebuilds the dialog that was open when the previous view was destroyed. A value of 0
        // shows nothing.
        switch (dialogType) {
            case DIALOG_ERROR:
                showLogoutError();
                break;
            case DIALOG_GRANTED:
                showLogoutSuccess();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Closes the dialog while keeping dialogType, before unbind() clears the view fields.
        dismissDialog2();
        unbinder.unbind();
        unbinder = null;
        super.onDestroyView();
    }

    public void setPresenter(AuthLogoutPresenterContract presenter) {
        this.presenter = presenter;
    }

    @OnClick
    void onEditProfileClick() {
        // presenter.onErrorDismissed opens the profile screen.
        presenter.onErrorDismissed();
    }

    @OnClick
    void onDeleteProfileClick() {
        // presenter.onRetryClick calls back into showLogoutError, which shows the delete
        // confirmation dialog.
        presenter.onRetryClick();
    }

    @OnClick
    void onLogoutClick() {
        // presenter.onDialogDismissed calls back into dismissDialog, which asks the parent
        // AuthService to log out.
        presenter.onDialogDismissed();
    }
}
