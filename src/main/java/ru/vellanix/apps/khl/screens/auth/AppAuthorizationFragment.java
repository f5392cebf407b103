/*
 * Runs the authorization screen: it shows a login or logout child tab depending on whether a
 * cached customer exists, and forwards login and logout requests to the hosting activity when that
 * activity implements AuthService, dimming the tab behind a loader meanwhile. Results arrive as
 * AuthEvent objects on the event bus. Each one is stored as pending and handled only while the
 * fragment is resumed. A login then runs the caller's callback, opens account binding and flags a
 * move to the next screen on a later resume, or finishes at once. The pending event and that flag
 * are kept in saved state, and the child tab's state is kept across view recreation.
 */
package ru.vellanix.apps.khl.screens.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

import ru.vellanix.apps.khl.analytics.AuthAnalyticsHelper;

import app.nav.ToolbarFragment;

import ru.vellanix.apps.khl.screens.mvp.Parameters;

import navigation.Routers;

import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Customer;
import ru.vellanix.apps.khl.screens.accountbinding.khl.AccountBindingArgs;
import ru.vellanix.apps.khl.screens.auth.logout.AuthLogoutFragment;
import ru.vellanix.apps.khl.screens.settings.AppSettingsFragment;
import ru.vellanix.apps.khl.screens.start.SetupActivity;
import ru.vellanix.apps.khl.storage.CommonDataStorage;
import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.vellanix.apps.khl.utils.EventBus;
import ru.vellanix.apps.khl.utils.ViewAnimations;
import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.mirerix.khl.R;

import auth.login.LoginCallback;
import auth.login.LoginOptions;

import ru.vellanix.apps.khl.helpers.accountbinding.AccountBindingHelper;

public final class AppAuthorizationFragment extends ToolbarFragment implements AuthService {

    @BindView(R.id.tab_content) protected FrameLayout mFragmentLayout;
    @BindView(R.id.loader_layout) protected View mLoaderLayout;
    @BindView(R.id.loader) protected ProgressWheel mLoaderView;
    @BindView(R.id.toolbar_layout) protected ToolbarLayout mToolbarLayout;
    @BindView(R.id.toolbar_skip) protected View mToolbarSkipButton;
    private Unbinder unbinder;

    /**
     * Parsed from the fragment arguments in onCreate; null when no arguments were set, and every
     * reader checks for that.
     */
    @Nullable private LoginOptions args;
    /**
     * Set only when account binding is opened after login, and cleared in goToNextScreenIfPending;
     * it survives recreation through onSaveInstanceState.
     */
    private boolean shouldGoToNextScreen;
    private final AuthAnalyticsHelper analytics = new AuthAnalyticsHelper();
    /**
     * Keyed by child fragment tag; saveTabState clears it before each put, so it holds at most one
     * entry.
     */
    private final Map<String, Fragment.SavedState> savedTabStates = new HashMap<>(0);
    /**
     * The last bus event not yet handled; a newer event replaces an older one that was never
     * handled.
     */
    @Nullable private AuthEvent pendingAuthEvent;

    /**
     * Inside SetupActivity it advances the setup flow, and otherwise it shows a success toast and
     * closes the screen through the navigator.
     */
    private void finishAuthorization() {
        FragmentActivity activity = requireActivity();
        if (activity instanceof SetupActivity) {
            ((SetupActivity) activity).showNextStep(this);
        } else {
            showAuthSuccess(activity);
            Routers.createNavigator(activity).close();
        }
    }

    /**
     * args must not be null because it is dereferenced here; onCreate reads the same bundle back
     * with Parameters.fromBundle.
     */
    public static AppAuthorizationFragment newInstance(LoginOptions args) {
        final AppAuthorizationFragment fragment = new AppAuthorizationFragment();
        final Bundle arguments = args.asBundle();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Skipped when the child manager has already saved state, where a commit would throw, or when
     * there is no host. The removal is executed at once so that the child is gone before the view
     * is unbound.
     */
    private void saveTabState() {
        if (!getChildFragmentManager().isStateSaved() && getHost() != null) {
            savedTabStates.clear();
            final Fragment fragment = getChildFragmentManager().findFragmentById(R.id.tab_content);
            if (fragment != null) {
                savedTabStates.put(fragment.getTag(), getChildFragmentManager().saveFragmentInstanceState(fragment));
                getChildFragmentManager().beginTransaction().remove(fragment).commit();
                getChildFragmentManager().executePendingTransactions();
            }
        }
    }

    /**
     * Returns -1 to mean no subtitle. An options theme id other than -1 wins, then the settings
     * title when the target fragment is the settings screen.
     */
    private int getTitleRes() {
        if (args != null && args.getThemeResId() != -1) {
            return args.getThemeResId();
        } else if (getTargetFragment() instanceof AppSettingsFragment) {
            return R.string.settings_title;
        } else return -1;
    }

    /**
     * Returning true marks every touch on the loader overlay as handled.
     */
    @SuppressWarnings("SameReturnValue")
    private static boolean consumeTouch(View v, MotionEvent event) {
        return true;
    }

    private void goToNextScreenIfPending() {
        if (shouldGoToNextScreen) {
            shouldGoToNextScreen = false;
            // Called from onResume, while the fragment manager is still executing the resume;
            // closing the screen from there throws, so it is done right after.
            requireView().post(this::finishAuthorization);
        }
    }

    /**
     * If the fragment is not resumed, the event stays pending for onResume. It is cleared before
     * handling so that a repeated call does nothing. For a login, a caller callback takes priority
     * over account binding, and binding takes priority over finishing. Any other event type only
     * refreshes the tab and the title.
     */
    private void handleAuthEvent () {
        final AuthEvent event = pendingAuthEvent;
        if (!isResumed() || event == null) {
            return;
        }
        pendingAuthEvent = null;

        showLoader(false);
        if (event.getType() == AuthEvent.EventType.LOGIN) {
            final LoginCallback callback = args == null ? null : args.getCallback();
            if (callback != null) {
                callback.onResult(getActivity());
            } else if (shouldBindKhlAccount()) {
                shouldGoToNextScreen = true;
                updateToolbarTitle();
                showDefaultTab();
                openKhlAccountBinding();
            } else {
                finishAuthorization();
            }
        } else {
            showDefaultTab();
            updateToolbarTitle();
        }
    }

    /**
     * An unknown tag yields an empty Fragment.
     */
    private static Fragment createTabFragment(final String tag) {
        if (tag.equals("login")) {
            return new AuthLoginFragment();
        } else if (tag.equals("logout")) {
            return new AuthLogoutFragment();
        }
        return new Fragment();
    }

    private void setupToolbar() {
        // Compares the exact class, so the skip button stays only in SetupActivity itself.
        if (getActivity().getClass() != SetupActivity.class) {
            mToolbarSkipButton.setVisibility(View.GONE);
        }

        int titleRes = getTitleRes();
        if (titleRes != -1) {
            mToolbarLayout.getToolbar().setSubtitle(titleRes);
        }
    }

    /**
     * True only if finishOnSuccess is set, a cached customer exists, the country is "RU", the
     * proposed variant is 1 and the customer was not asked before. For example, a customer from
     * any other country makes it false.
     */
    private boolean shouldBindKhlAccount() {
        if (args == null || !args.isFinishOnSuccess()) {
            return false;
        }

        final CommonData commonData = CommonDataStorage.getCachedCommonData();
        final Customer customer = commonData == null ? null : commonData.getCustomer();
        return customer != null
                && "RU".equals(commonData.getCountry())
                && AccountBindingHelper.proposedBindingVariant(customer) == 1
                && !customer.isAskedKhlAccount();
    }

    /**
     * Passes the same title resource that getTitleRes gives for the subtitle.
     */
    private void openKhlAccountBinding() {
        int titleRes = getTitleRes();
        if (titleRes == -1) {
            titleRes = -1;
        }
        final AccountBindingArgs accountBindingArgs = new AccountBindingArgs(titleRes, true);
        Routers.createNavigator(requireActivity()).showKhlAccountBinding(accountBindingArgs);
    }

    private static void showAuthSuccess(Context context) {
        Toast.makeText(context, R.string.authorization_success_message, Toast.LENGTH_SHORT).show();
    }

    /**
     * With no cached customer the login tab is shown, and with one the logout tab.
     */
    private void showDefaultTab() {
        final Customer customer = CommonDataStorage.getCachedCommonData().getCustomer();
        final String tag = customer == null ? "login" : "logout";
        showTab(tag);
    }

    /**
     * Does nothing once state is saved or without a host. A detached child with the same tag is
     * reattached, and an attached one is left as it is. Otherwise a new child gets this fragment's
     * arguments and any state kept by saveTabState. Pending transactions run at once so that later
     * lookups by id see the result.
     */
    private void showTab(final String tag) {
        if (getChildFragmentManager().isStateSaved() || getHost() == null) {
            return;
        }

        final FragmentTransaction tx;
        final Fragment currentFragment = getChildFragmentManager().findFragmentById(R.id.tab_content);
        if (currentFragment != null && tag.equals(currentFragment.getTag())) {
            if (!currentFragment.isDetached()) {
                return; // already visible
            }
            tx = getChildFragmentManager().beginTransaction().attach(currentFragment);
        } else {
            // replace tab fragment
            final Fragment fragment = createTabFragment(tag);
            fragment.setArguments(getArguments());
            final Fragment.SavedState savedState = savedTabStates.get(tag);
            if (savedState != null) {
                fragment.setInitialSavedState(savedState);
            }

            tx = getChildFragmentManager().beginTransaction().replace(R.id.tab_content, fragment, tag);
        }

        tx.commit();
        getChildFragmentManager().executePendingTransactions();
    }

    private void updateToolbarTitle() {
        final Customer customer = CommonDataStorage.getCachedCommonData().getCustomer();
        @StringRes final int title = customer == null ? R.string.authorization_sign_in_title : R.string.authorization_account_title;
        mToolbarLayout.getToolbar().setTitle(title);
    }

    /**
     * Returns without effect while the views are unbound, for example when an event arrives after
     * onDestroyView has cleared the fields.
     */
    private void showLoader(boolean visible) {
        if (mFragmentLayout == null || mLoaderView == null || mLoaderLayout == null) {
            return;
        }

        if (visible) {
            AndroidUtils.hideKeyboard(getActivity());
            ViewAnimations.dimView(mFragmentLayout);
            mLoaderLayout.setVisibility(View.VISIBLE);
            mLoaderView.spin();
        } else {
            ViewAnimations.fadeIn(mFragmentLayout);
            mLoaderLayout.setVisibility(View.GONE);
            mLoaderView.stopSpinning();
        }
    }

    /**
     * Returns null when the activity is not an AuthService; the same holds for getState.
     */
    @Override
    public String getErrorMessage() {
        return getActivity() instanceof AuthService ? ((AuthService) getActivity()).getErrorMessage() : null;
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbarLayout.getToolbar();
    }

    @Override
    public void login(final Provider provider, final boolean byClick) {
        if (getActivity() instanceof AuthService) {
            showLoader(true);
            ((AuthService) getActivity()).login(provider, byClick);
        }
    }

    @Override
    public void logout() {
        if (getActivity() instanceof AuthService) {
            showLoader(true);
            ((AuthService) getActivity()).logout();
        }
    }

    @Override
    public State getState() {
        return getActivity() instanceof AuthService ? ((AuthService) getActivity()).getState() : null;
    }

    @Override
    public void loginWithCredentials(final String login, final String password) {
        if (getActivity() instanceof AuthService) {
            showLoader(true);
            ((AuthService) getActivity()).loginWithCredentials(login, password);
        }
    }

    /**
     * Passes results on to the current tab, which is a child fragment and so does not receive them
     * directly.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.tab_content);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Subscribe
    public void onAuthEvent(AuthEvent event) {
        pendingAuthEvent = event;
        handleAuthEvent();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps its fields across configuration changes. Bus registration is
        // paired with the unregister in onDestroy, so it lasts for the whole instance.
        setRetainInstance(true);
        EventBus.register(this);

        final Bundle args = getArguments();
        this.args = args == null ? null : Parameters.fromBundle(args, LoginOptions.class);

        if (savedInstanceState != null) {
            // Restores the pending event and flag after recreation; the keys match those written
            // in onSaveInstanceState.
            pendingAuthEvent = (AuthEvent) savedInstanceState.getSerializable("pending_auth_event");
            shouldGoToNextScreen = savedInstanceState.getBoolean("should_go_to_next_screen", shouldGoToNextScreen);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.auth_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        EventBus.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Runs before unbind while the tab child is still attached to the container.
        saveTabState();
        unbinder.unbind();
        unbinder = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A flag left from before the pause is acted on first; a pending event handled after it
        // may set the flag again (binding opened), and that is acted on when this screen resumes
        // after the binding.
        goToNextScreenIfPending();
        handleAuthEvent();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("pending_auth_event", pendingAuthEvent);
        outState.putBoolean("should_go_to_next_screen", shouldGoToNextScreen);
    }

    @SuppressWarnings("UnusedDeclaration")
    @OnClick protected void onSkip() {
        analytics.reportClickSkip();
        FragmentActivity activity = getActivity();
        if (activity instanceof SetupActivity) {
            ((SetupActivity) activity).showNextStep(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes first because setupToolbar and showLoader use the bound views.
        unbinder = ButterKnife.bind(this, view);
        showDefaultTab();
        setupToolbar();

        mLoaderLayout.setOnTouchListener((v, event) -> consumeTouch(v, event));

        FragmentActivity activity = getActivity();
        // A rebuilt view shows the loader again if the activity still reports a login in progress.
        boolean isLoading = activity instanceof AuthService && ((AuthService) activity).getState() == State.IN_PROCESS;
        showLoader(isLoading);
    }

}
