/*
 * Shows the list of notification types, the all-types toggle and the toolbar buttons, and switches
 * the screen among progress, error, warning-panel, locked and ready states as the presenter calls
 * it. onCreate builds the model and presenter through NotificationsFactory, passing this fragment
 * as both view and navigation, and registers them with the fragment lifecycle through
 * LifecycleUtils. Views are bound in onViewCreated and released in onDestroyView, while the
 * adapter, touch listener and model live as long as the retained fragment. Row, toolbar, toggle
 * and permission-panel clicks go to the presenter; the Android 13 notification permission request
 * and its result are handled here too.
 */
package ru.vellanix.apps.khl.screens.notifications;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.List;

import app.nav.ToolbarFragment;
import ru.vellanix.apps.khl.screens.mvp.Parameters;
import navigation.Routers;
import ru.vellanix.apps.khl.helpers.deviceid.DeviceIdHelper;
import ru.vellanix.apps.khl.screens.game.AppGameFragment;
import ru.vellanix.apps.khl.screens.settings.AppSettingsFragment;
import ru.vellanix.apps.khl.screens.start.SetupActivity;
import ru.vellanix.apps.khl.utils.LifecycleUtils;
import ru.vellanix.apps.khl.utils.ViewAnimations;
import ru.vellanix.apps.khl.widgets.PermissionExplanationView;
import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

public final class NotificationsFragment extends ToolbarFragment implements NotificationsView, NotificationsNavigation {

    /**
     * Created once per fragment, so with the retained instance it outlives each view;
     * onDestroyView detaches it from the RecyclerView so the old view hierarchy is not kept
     * reachable through it.
     */
    private final NotificationsAdapter adapter = new NotificationsAdapter();
    private final RecyclerView.OnItemTouchListener touchListener = new RecyclerView.OnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(final RecyclerView rv, final MotionEvent e) {
            // Intercepting every gesture while the list is disabled stops rows from being tapped
            // in the locked states, because setEnabled(false) on a RecyclerView does not disable
            // its child views.
            return !rv.isEnabled();
        }

        @Override
        public void onTouchEvent(final RecyclerView rv, final MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(final boolean disallowIntercept) {
        }
    };

    /**
     * Set only by attachPresenter; every click handler and several state methods dereference it,
     * so it must be attached before any view event arrives.
     */
    private NotificationsPresenterContract presenter;
    private NotificationsModel2 model;
    private Unbinder unbinder;

    /**
     * Created in onCreate before buildModel reads this field and passes it to the factory; cleared
     * in onDestroy.
     */
    private DeviceIdHelper deviceIdHelper;

    @BindView(R.id.toolbar_layout)
    protected ToolbarLayout mToolbarLayout;

    @BindView(R.id.toolbar_ok)
    protected View mToolbarOkButton;

    @BindView(R.id.toolbar_cancel)
    protected View mToolbarCancelButton;

    @BindView(R.id.toolbar_skip)
    protected View mToolbarSkipButton;

    @BindView(R.id.content_view)
    protected RecyclerView mContentView;

    @BindView(R.id.toggle_notifications)
    protected View mToggleNotificationsView;

    @BindView(R.id.content_layout)
    protected View mContentLayout;

    @BindView(R.id.loader)
    protected ProgressWheel mProgressView;

    @BindView(R.id.error_messenger)
    protected ErrorMessenger mErrorMessenger;
    @BindView(R.id.permission_warning)
    protected PermissionExplanationView mPermissionWarningView;

    public NotificationsFragment() {
        // A retained instance keeps the adapter, model and presenter across configuration changes,
        // so onCreate and onDestroy run once while onCreateView through onDestroyView can run
        // several times.
        setRetainInstance(true);
    }

    @Override
    public void requestPermission() {
        // Outside SetupActivity this does nothing; inside it the flow moves on to the next setup
        // step, the same as the skip button.
        Activity activity = getActivity();
        if (activity instanceof SetupActivity) {
            ((SetupActivity) activity).showNextStep(this);
        }
    }

    private void openTextLink(String link) {
        Routers.createNavigator(getActivity()).openUrl(link);
    }

    @Override
    protected Toolbar getToolbar() {
        // Returns null when the target is a game screen, so no toolbar is handed to
        // ToolbarFragment there, although setupToolbar still fills in its title and subtitle.
        return getTargetFragment() instanceof AppGameFragment ? null : mToolbarLayout.getToolbar();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before buildModel below, which reads this field; the callback reloads settings
        // through onDeviceIdReady.
        deviceIdHelper = DeviceIdHelper.attach(this, this::onDeviceIdReady);
        // Arguments come from Builder.build; a gameId that was never set stays null, which makes
        // the model use the default-settings endpoints.
        NotificationsParameters parameters = Parameters.fromBundle(getArguments(), NotificationsParameters.class);
        model = buildModel(parameters).getModel();
        // presenter is read only after the factory call, so any attachPresenter call made while
        // building is already in effect here.
        LifecycleUtils.addObservers(this, presenter, model);
        adapter.setClickListener(this::onItemClick);
    }

    @Override
    public void onDestroy() {
        // The click listener is removed so the adapter, which outlives nothing here but is still
        // reachable, holds no reference back to this fragment.
        deviceIdHelper = null;
        adapter.setClickListener(null);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(
        final LayoutInflater inflater,
        @Nullable final ViewGroup container,
        @Nullable final Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.notification_fragment, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        setupToolbar();
        mContentView.setLayoutManager(new LinearLayoutManager(mContentView.getContext()));
        mContentView.addItemDecoration(new DividerDecoration(view.getContext()));
        // The same listener object is added to each new view and removed again in onDestroyView,
        // so it is never registered twice on one list.
        mContentView.addOnItemTouchListener(touchListener);
        mContentView.setAdapter(adapter);

        // The panel button maps to presenter.onReloadClicked, and links inside its text open
        // through the router.
        mPermissionWarningView.setButtonOnClickListener(this::onPermissionRequestClick);
        mPermissionWarningView.setOnTextLinkClickClickListener(this::openTextLink);
    }

    @OnClick(R.id.toggle_notifications)
    protected void onToggleNotification() {
        presenter.onRefresh();
    }
    @Override
    public void onDestroyView() {
        // These calls must run before unbind, because unbind sets every bound view field to null.
        mPermissionWarningView.setButtonOnClickListener(null);
        mPermissionWarningView.setOnTextLinkClickClickListener(null);
        mContentView.setAdapter(null);
        mContentView.removeOnItemTouchListener(touchListener);

        // unbinder is nulled after use because the binding throws if unbind is called a second
        // time.
        unbinder.unbind();
        unbinder = null;
        super.onDestroyView();
    }

    @OnClick(R.id.toolbar_cancel)
    protected void onCancelClick() {
        // Cancel is hidden inside SetupActivity by setupToolbar, so this back action is reachable
        // only in the other hosts.
        getActivity().onBackPressed();
    }

    @OnClick(R.id.toolbar_ok)
    protected void onOkClick() {
        presenter.cancelRetries();
    }

    @OnClick(R.id.toolbar_skip)
    protected void onSkip() {
        // Skip is visible only inside SetupActivity, since every other branch of setupToolbar
        // hides it.
        Activity activity = getActivity();
        if (activity instanceof SetupActivity) {
            ((SetupActivity) activity).showNextStep(this);
        }
    }

    @Override
    public void setAllEnabled(final boolean allBit) {
        // Uses the activated state, not enabled: the toggle stays clickable and only its drawn
        // state shows whether every type is on.
        mToggleNotificationsView.setActivated(allBit);
    }

    @Override
    public boolean canRequestPermission() {
        return getActivity() instanceof SetupActivity;
    }

    @Override
    public void showNoFavorites() {
        // Shows the warning panel while the list and toggle swallow all touches and the OK button
        // is dimmed and disabled.
        ProgressWheel wheel = mProgressView;
        View content = mContentLayout;
        RecyclerView recycler = mContentView;
        View toggle = mToggleNotificationsView;
        mPermissionWarningView.setVisibility(View.VISIBLE);

        wheel.stopSpinning();
        wheel.setVisibility(View.GONE);

        ViewAnimations.dimView(content);

        // Returning true from this listener consumes every event so the list cannot scroll;
        // touchListener separately blocks the rows because the list is disabled below.
        recycler.setOnTouchListener((v, event) -> consumeContentTouchOnWarning(v, event));
        recycler.setEnabled(false);

        // The toggle keeps its click binding, but a touch listener that consumes every event keeps
        // that click from ever firing.
        toggle.setOnTouchListener((v, event) -> consumeToggleTouchOnWarning(v, event));

        View ok = mToolbarOkButton;
        if (ok != null) {
            ViewAnimations.dimView(ok);
            ok.setEnabled(false);
        }
    }

    @Override
    public void showNotAuthorized() {
        // Same lockdown as showNoFavorites, but with the warning panel hidden and no spinner.
        ProgressWheel wheel = mProgressView;
        View content = mContentLayout;
        RecyclerView recycler = mContentView;
        View toggle = mToggleNotificationsView;

        wheel.stopSpinning();
        wheel.setVisibility(View.GONE);

        ViewAnimations.dimView(content);

        recycler.setOnTouchListener((v, event) -> consumeContentTouchOnIdle(v, event));
        recycler.setEnabled(false);

        toggle.setOnTouchListener((v, event) -> consumeToggleTouchOnIdle(v, event));

        View ok = mToolbarOkButton;
        if (ok != null) {
            ViewAnimations.dimView(ok);
            ok.setEnabled(false);
        }

        mPermissionWarningView.setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        ProgressWheel wheel = mProgressView;
        View content = mContentLayout;
        RecyclerView recycler = mContentView;
        View toggle = mToggleNotificationsView;

        // Only this state starts the spinner and makes it visible; the list, toggle and OK stay
        // locked until hideProgress.
        wheel.spin();
        wheel.setVisibility(View.VISIBLE);

        ViewAnimations.dimView(content);

        recycler.setOnTouchListener((v, event) -> consumeContentTouchOnLoading(v, event));
        recycler.setEnabled(false);

        toggle.setOnTouchListener((v, event) -> consumeToggleTouchOnLoading(v, event));

        View ok = mToolbarOkButton;
        if (ok != null) {
            ViewAnimations.dimView(ok);
            ok.setEnabled(false);
        }

        mPermissionWarningView.setVisibility(View.GONE);
    }

    @Override
    public void showError(final String message) {
        ProgressWheel wheel = mProgressView;
        View content = mContentLayout;
        RecyclerView recycler = mContentView;
        View toggle = mToggleNotificationsView;

        wheel.stopSpinning();
        wheel.setVisibility(View.GONE);

        ViewAnimations.dimView(content);

        recycler.setOnTouchListener((v, event) -> consumeContentTouchOnError(v, event));
        recycler.setEnabled(false);

        toggle.setOnTouchListener((v, event) -> consumeTouchOnError(v, event));

        View ok = mToolbarOkButton;
        if (ok != null) {
            ViewAnimations.dimView(ok);
            ok.setEnabled(false);
        }

        mPermissionWarningView.setVisibility(View.GONE);
        // Retrying from the error message calls presenter.onPageOpened; the screen stays locked
        // until hideProgress is called.
        mErrorMessenger.showMessageWithCallback(message, presenter::onPageOpened);
    }

    @Override
    public void hideProgress() {
        // The only state method that lifts the lockdown: it clears both touch listeners,
        // re-enables the list and OK, and fades the content back in.
        ProgressWheel wheel = mProgressView;
        View content = mContentLayout;
        RecyclerView recycler = mContentView;
        View toggle = mToggleNotificationsView;

        wheel.stopSpinning();
        wheel.setVisibility(View.GONE);

        ViewAnimations.fadeIn(content);

        recycler.setOnTouchListener(null);
        recycler.setEnabled(true);

        toggle.setOnTouchListener(null);

        View ok = mToolbarOkButton;
        if (ok != null) {
            ViewAnimations.fadeIn(ok);
            ok.setEnabled(true);
        }
        mPermissionWarningView.setVisibility(View.GONE);
    }

    @Override
    public void showItems(final List<NotificationItem> items) {
        // Item taps in the new list reach presenter.onItemClick through onItemClick.
        adapter.setItems(items);
    }

    @Override
    public void attachPresenter(Object newPresenter) {
        // The presenter arrives as Object and is cast, so any other type fails here with
        // ClassCastException.
        presenter = (NotificationsPresenterContract) newPresenter;
    }

    @Override
    public void showWelcome() {
        // Only Android 13 and later have a runtime notification permission, so on older versions
        // nothing is requested and no result callback follows. Request code 27 is matched again in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 27);
        }
    }

    @Override
    public void showSaveSuccess() {
        Context context = getContext();
        Toast.makeText(context, R.string.notification_apply_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showTeamsNotSelected() {
        Context context = getContext();
        Toast.makeText(context, R.string.notification_apply_error, Toast.LENGTH_SHORT).show();
    }

    private void onDeviceIdReady() {
        // The model skips this reload if a load is already running.
        model.reloadOnOpen();
    }

    private void onItemClick(final NotificationItem item) {
        presenter.onItemClick(item);
    }

    private void onPermissionRequestClick(final View view) {
        presenter.onReloadClicked();
    }

    private void setupToolbar() {
        // The host activity is checked before the target fragment, so inside SetupActivity the
        // start title is used and cancel hidden whatever the target. Example: opened from
        // AppSettingsFragment outside setup gives the settings title and subtitle, hides skip and
        // leaves cancel and OK visible.
        Toolbar toolbar = mToolbarLayout.getToolbar();
        final View invisible;
        if (getActivity() instanceof SetupActivity) {
            toolbar.setTitle(R.string.start_notification_title);
            invisible = mToolbarCancelButton;
        } else if (getTargetFragment() instanceof AppGameFragment) {
            toolbar.setTitle(R.string.notification_game_title);
            toolbar.setSubtitle(R.string.notification_subtitle);
            toolbar.setNavigationIcon(R.drawable.ic_menu_notification);
            invisible = mToolbarSkipButton;
        } else if (getTargetFragment() instanceof AppSettingsFragment) {
            toolbar.setTitle(R.string.settings_list_notification);
            toolbar.setSubtitle(R.string.settings_title);
            invisible = mToolbarSkipButton;
        } else {
            toolbar.setTitle(R.string.start_notification_title);
            invisible = mToolbarSkipButton;
        }

        invisible.setVisibility(View.GONE);
    }

    private NotificationsFactory buildModel(NotificationsParameters parameters) {
        // The fragment is passed twice, as view and as navigation, together with the helper
        // created just before in onCreate.
        return NotificationsFactory.create(getActivity(), this, this, deviceIdHelper, parameters);
    }

    /**
     * Each of these returns true for every event, consuming it; which one is installed depends on
     * the state method that set it.
     */
    private static boolean consumeTouchOnError(final View view, final MotionEvent event) {
        return true;
    }

    private static boolean consumeContentTouchOnError(View view, MotionEvent event) {
        return true;
    }

    private static boolean consumeContentTouchOnWarning(View view, MotionEvent event) {
        return true;
    }

    private static boolean consumeToggleTouchOnWarning(View view, MotionEvent event) {
        return true;
    }

    private static boolean consumeContentTouchOnIdle(View view, MotionEvent event) {
        return true;
    }

    private static boolean consumeToggleTouchOnIdle(View view, MotionEvent event) {
        return true;
    }

    private static boolean consumeContentTouchOnLoading(View view, MotionEvent event) {
        return true;
    }

    private static boolean consumeToggleTouchOnLoading(View view, MotionEvent event) {
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 27) {
            // Any result for request 27 calls presenter.cancelSaves whether the permission was
            // granted or denied; other codes go to the default handling.
            presenter.cancelSaves();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

        /**
         * Builds the fragment with its arguments bundle; without setGameId the parameters carry a
         * null gameId.
         */
        public static class Builder {

            @Nullable
            private Integer gameId;

            public Builder setGameId(int gameId) {
                this.gameId = gameId;
                return this;
            }

            public Fragment build() {
                final Fragment fragment = new NotificationsFragment();
                final NotificationsParameters parameters = new NotificationsParameters(gameId);
                fragment.setArguments(parameters.asBundle());
                return fragment;
            }
        }
    }
