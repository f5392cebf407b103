/*
 * Login screen where the user types an email and password, picks a social provider or opens
 * registration. Each choice goes to the parent fragment, but only when that parent implements
 * AuthService. The error text comes from the hosting activity when it is an AuthService, read on
 * view creation and on every AuthEvent from the bus. Credentials returned from registration are
 * put into the fields at once, or held until the view is bound. Bus registration and the navigator
 * last from onCreate to onDestroy; view bindings, the scroll helper and the drawer listener last
 * only from onCreateView to onDestroyView.
 */
package ru.vellanix.apps.khl.screens.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.squareup.otto.Subscribe;

import ru.vellanix.apps.khl.analytics.AuthAnalyticsHelper;

import ru.vellanix.apps.khl.screens.mvp.Parameters;

import navigation.Navigator;
import navigation.Routers;

import app.nav.FragmentVisibilityListener;

import ru.vellanix.apps.khl.widgets.text.TextViewUtils;

import ru.vellanix.apps.khl.MainActivity;
import ru.vellanix.apps.khl.screens.start.SetupActivity;
import ru.vellanix.apps.khl.utils.EventBus;
import ru.vellanix.apps.khl.utils.FocusScrollHelper;
import ru.mirerix.khl.R;

import auth.login.LoginOptions;
import auth.login.RegistrationEvent;
import auth.login.RegistrationParameters;

public final class AuthLoginFragment extends Fragment {

    /**
     * Bundle key for the activated state of the mailing opt-out view. That view is a plain View
     * toggled through setActivated, not a CheckBox.
     */
    private static final String SIS_DISSABLOW_MAILING_CHECKED = "dissablow_mailing_checked";

    @BindView(R.id.scroll_view)
    protected ScrollView mScrollView;

    @BindView(R.id.email)
    protected EditText mEmailEditText;

    @BindView(R.id.password)
    protected EditText mPasswordEditText;

    @BindView(R.id.error_text)
    protected TextView mErrorTextView;

    @BindView(R.id.disallow_mailing_checkbox)
    View mDisallowMailingCheckbox;

    @BindView(R.id.notice_text)
    protected TextView mNoticeTextView;

    private Unbinder unbinder;

    private final AuthAnalyticsHelper analytics = new AuthAnalyticsHelper();

    /**
     * Credentials that arrived while the views were unbound; onViewStateRestored applies them and
     * clears this field.
     */
    private RegistrationEvent pendingCredentials;

    private final TextViewUtils.OnLinkClickListener noticeLinkListener = this::openNoticeLink;

    /**
     * Null when the fragment has no arguments; both readers in onNewUser check for that.
     */
    private LoginOptions loginArguments;

    private FocusScrollHelper scrollHelper;

    private Navigator navigator;

    private InputMethodManager inputMethodManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.auth_login_layout, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // LinkMovementMethod makes the links in the HTML notice clickable, and clicks go through
        // noticeLinkListener to openNoticeLink.
        mNoticeTextView.setMovementMethod(LinkMovementMethod.getInstance());
        TextViewUtils.setHTML(mNoticeTextView, getString(R.string.auth_notice), noticeLinkListener);
        scrollHelper = new FocusScrollHelper(mScrollView);
        scrollHelper.attach();
        // Shows any error message the activity already holds, so a message set before this view
        // existed appears at once.
        updateErrorView();
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        FragmentActivity activity = getActivity();
        // Only MainActivity gets the drawer listener, and onDestroyView clears it again so the
        // activity does not call into an unbound fragment.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setDrawerListener(drawerListener);
        }
        return rootView;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Without saved state the opt-out view starts inactive, so mailing is allowed by default.
        boolean isDisallowMailing = savedInstanceState != null ? savedInstanceState.getBoolean(SIS_DISSABLOW_MAILING_CHECKED, false) : false;
        mDisallowMailingCheckbox.setActivated(isDisallowMailing);
        // Pending credentials are applied after super has restored the view hierarchy, so restored
        // EditText contents cannot overwrite them.
        if (pendingCredentials != null) {
            fillCredentials(pendingCredentials);
            pendingCredentials = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigator = Routers.createNavigator(getActivity());
        // Registered for the fragment's whole life, not just the view's, so onLoginEvent can
        // arrive while views are unbound; showError and hideError cope by checking for a null
        // TextView.
        EventBus.register(this);
        Bundle arguments = getArguments();
        loginArguments = arguments == null ? null : Parameters.fromBundle(arguments, LoginOptions.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted, and the result is used only when it yields a
        // RegistrationEvent.
        RegistrationEvent event = Parameters.fromIntent(data, RegistrationEvent.class);
        if (event != null) {
            fillCredentials(event);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.unregister(this);
        navigator = null;
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The view is null when state is saved after onDestroyView; then no key is written and
        // restoration falls back to false.
        if (mDisallowMailingCheckbox != null) {
            outState.putBoolean(SIS_DISSABLOW_MAILING_CHECKED, mDisallowMailingCheckbox.isActivated());
        }
    }

    @Override
    public void onDestroyView() {
        // Runs first because hideKeyboard does nothing once the views or the input manager are
        // null.
        hideKeyboard();
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setDrawerListener(null);
        }
        inputMethodManager = null;
        scrollHelper.detach();
        scrollHelper = null;
        // Unbinding nulls every bound view field, and the null checks in fillCredentials,
        // hideKeyboard, showError and hideError rely on that.
        unbinder.unbind();
        unbinder = null;
        super.onDestroyView();
    }

    private void fillCredentials(RegistrationEvent event) {
        // A registration result that arrives before onCreateView binds the fields is parked in
        // pendingCredentials and filled in on the next onViewStateRestored.
        if (mEmailEditText != null && mPasswordEditText != null) {
            mEmailEditText.setText(event.getEmail());
            mPasswordEditText.setText(event.getPassword());
        } else {
            pendingCredentials = event;
        }
    }

    private void updateErrorView() {
        FragmentActivity activity = getActivity();
        // The error message is read from the activity, while logins go to the parent fragment; an
        // activity that is not an AuthService leaves the error view as it is.
        if (activity instanceof AuthService) {
            String message = ((AuthService) activity).getErrorMessage();
            if (TextUtils.isEmpty(message)) {
                hideError();
            } else {
                showError(message);
            }
        }
    }

    private void hideKeyboard() {
        // Each field is checked separately, and only the one that has focus is cleared and hides
        // the soft keyboard.
        if (mEmailEditText != null && mPasswordEditText != null && inputMethodManager != null) {
            if (mEmailEditText.isFocused()) {
                mEmailEditText.clearFocus();
                inputMethodManager.hideSoftInputFromWindow(mEmailEditText.getWindowToken(), 0);
            }

            if (mPasswordEditText.isFocused()) {
                mPasswordEditText.clearFocus();
                inputMethodManager.hideSoftInputFromWindow(mPasswordEditText.getWindowToken(), 0);
            }
        }
    }

    private void notifyParent(AuthService.Provider provider, boolean isNeedMailing) {
        Fragment parent = getParentFragment();
        // When the parent is not an AuthService, the login request is dropped silently.
        if (parent instanceof AuthService) {
            ((AuthService) parent).login(provider, isNeedMailing);
        }
    }

    private boolean isMailingAllowed() {
        // Inverted: an activated opt-out view means mailing is not allowed. The view must be bound
        // when this is called.
        return !mDisallowMailingCheckbox.isActivated();
    }

    private void showError(String description) {
        if (mErrorTextView != null) {
            mErrorTextView.setVisibility(View.VISIBLE);
            mErrorTextView.setText(getString(R.string.auth_error_format, description));
        }
    }

    private void hideError() {
        if (mErrorTextView != null) {
            mErrorTextView.setVisibility(View.GONE);
            mErrorTextView.setText(null);
        }
    }

    private void openNoticeLink(String href) {
        // Builds a new navigator for each click instead of reusing the field.
        Routers.createNavigator(getActivity()).openUrl(href);
    }

    @OnClick(R.id.new_user)
    protected void onNewUser() {
        analytics.reportClickNewUser();
        FragmentActivity activity = getActivity();
        if (activity instanceof FragmentVisibilityListener) {
            int themeId;
            // The theme id is chosen in this order: the arguments' value unless it is -1, then the
            // first-start subtitle under SetupActivity, otherwise the settings title.
            if (loginArguments != null && loginArguments.getThemeResId() != -1) {
                themeId = loginArguments.getThemeResId();
            } else if (getActivity() instanceof SetupActivity) {
                themeId = R.string.reg_subtitle_first_start;
            } else {
                themeId = R.string.settings_title;
            }

            // Skipping is allowed only when arguments exist and ask for a back action.
            boolean allowSkipping = loginArguments != null && loginArguments.isShowBack();
            RegistrationParameters registrationParameters = new RegistrationParameters(allowSkipping, themeId);

            ((FragmentVisibilityListener) activity).onFragmentVisibilityChanged(AppRegistrationFragment.newInstance(registrationParameters), true);
        }
    }

    @OnClick(R.id.login_vk)
    protected void onVk() {
        analytics.reportClickSocialNetwork("\u0412\u043a\u043e\u043d\u0442\u0430\u043a\u0442\u0435");
        // Mailing consent is read from the opt-out view at click time and passed along with the
        // provider.
        notifyParent(AuthService.Provider.VKONTEKTE, isMailingAllowed());
    }

    @OnClick(R.id.login_ya)
    protected void onYandexLoginClick() {
        analytics.reportClickSocialNetwork("Yandex");
        notifyParent(AuthService.Provider.YANDEX, isMailingAllowed());
    }

    @OnClick(R.id.submit_button)
    protected void onSubmit() {
        analytics.reportClickAuth();
        hideKeyboard();
        // Email and password are passed without validation, so empty strings reach the parent
        // unchanged.
        String email = mEmailEditText.getText().toString();
        String password = mPasswordEditText.getText().toString();
        Fragment parent = getParentFragment();
        if (parent instanceof AuthService) {
            ((AuthService) parent).loginWithCredentials(email, password);
        }
    }

    @OnClick(R.id.disallow_mailing_checkbox)
    protected void onDissalowMailingClick(View view) {
        // Toggles the activated state, which is the only thing the opt-out view stores;
        // isMailingAllowed and onSaveInstanceState read it back.
        view.setActivated(!view.isActivated());
    }

    @OnClick(R.id.recover_button)
    protected void onRecoverPassword() {
        navigator.openRestorePassword();
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onLoginEvent(AuthEvent event) {
        // Every event type, LOGIN included, just re-reads the activity's error message.
        updateErrorView();
    }

    /**
     * Only sliding matters here: each slide step calls hideKeyboard, which does nothing once
     * neither field has focus.
     */
    private final DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            hideKeyboard();
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            //NOP
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            //NOP
        }

        @Override
        public void onDrawerStateChanged(int newState) {
            //NOP
        }
    };
}
