package ru.vellanix.apps.khl.screens.start;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.nav.FragmentVisibilityListener;
import auth.login.LoginOptions;

import ru.vellanix.apps.khl.helpers.setup.SetupHelper;
import ru.vellanix.apps.khl.router.Routers;
import ru.vellanix.apps.khl.screens.ScreenSwitcher;
import ru.vellanix.apps.khl.screens.auth.AppAuthorizationFragment;
import ru.vellanix.apps.khl.screens.favteamsselector.AppFavTeamsSelectorFragment;
import ru.vellanix.apps.khl.screens.favteamsselector.FavouriteTeamsSelectorFragment;
import ru.vellanix.apps.khl.screens.notification.AppNotificationFragment;
import ru.vellanix.apps.khl.screens.notifications.NotificationsFragment;
import ru.vellanix.apps.khl.screens.start.agreement.SetupAgreementFragment;
import ru.vellanix.apps.khl.screens.start.guide.SetupGuideFragment;
import ru.vellanix.apps.khl.screens.start.privacypolicy.PrivacyPolicyFragment;
import ru.vellanix.apps.khl.screens.tournament.AppTournamentFragment;
import ru.vellanix.apps.khl.utils.ActionBarHelper;
import ru.mirerix.khl.R;

/**
 * First-run wizard: guide, agreement, privacy policy, season, favourite teams, notifications and
 * login. Each step calls showNextStep when done; after the last one the setup is marked completed
 * and the default screen opens in MainActivity.
 */
public final class SetupActivity extends AppCompatActivity implements ScreenSwitcher, FragmentVisibilityListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);

        // After recreation the fragment manager restores the current step itself.
        if (savedInstanceState == null) {
            setScreen(new SetupGuideFragment());
        }
    }

    /**
     * Opens the step after the given one, or finishes the setup after the last step.
     */
    public void showNextStep(@NonNull Fragment current) {
        Fragment next = createNextStep(current);
        if (next != null) {
            switchScreen(next, true);
        } else {
            SetupHelper.markSetupCompleted(this);
            Routers.getMainRouter(this).openDefaultScreen();
        }
    }

    public void toNextScreenFrom(@NonNull Fragment current) {
        showNextStep(current);
    }

    @Nullable
    private static Fragment createNextStep(@NonNull Fragment current) {
        if (current instanceof SetupGuideFragment) {
            return new SetupAgreementFragment();
        } else if (current instanceof SetupAgreementFragment
                || current instanceof ru.vellanix.apps.khl.screens.start.SetupAgreementFragment) {
            return new PrivacyPolicyFragment();
        } else if (current instanceof PrivacyPolicyFragment) {
            return new AppTournamentFragment();
        } else if (current instanceof AppTournamentFragment) {
            return new FavouriteTeamsSelectorFragment();
        } else if (current instanceof FavouriteTeamsSelectorFragment
                || current instanceof AppFavTeamsSelectorFragment) {
            return new NotificationsFragment.Builder().build();
        } else if (current instanceof NotificationsFragment
                || current instanceof AppNotificationFragment) {
            return AppAuthorizationFragment.newInstance(new LoginOptions(null));
        }
        // The login step, or any other screen, ends the setup.
        return null;
    }

    @Override
    public void setSupportActionBar(@Nullable Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The first step has no way back.
        if (actionBar != null && hasBackStackScreens()) {
            ActionBarHelper.setDisplayHomeAsUp(actionBar);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setScreen(Fragment screenFragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        replaceScreen(screenFragment, false);
    }

    /**
     * As SetupRouter calls it: true puts the screen on the back stack, false replaces the current
     * step.
     */
    @Override
    public void switchScreen(Fragment screenFragment, boolean clearBackStackIfNeeded) {
        replaceScreen(screenFragment, clearBackStackIfNeeded);
    }

    @Override
    public boolean hasBackStackScreens() {
        return getSupportFragmentManager().getBackStackEntryCount() > 0;
    }

    @Override
    public Fragment getTopScreen() {
        return getSupportFragmentManager().findFragmentById(R.id.root_view);
    }

    /**
     * Used by SetupFragmentNavigator: false (the last setup screen) takes the place of the current
     * one instead of opening over it.
     */
    @Override
    public void onFragmentVisibilityChanged(Fragment fragment, boolean nowVisible) {
        if (nowVisible) {
            fragment.setTargetFragment(getTopScreen(), 0);
        } else {
            getSupportFragmentManager().popBackStackImmediate();
        }
        replaceScreen(fragment, true);
    }

    private void replaceScreen(@NonNull Fragment fragment, boolean addToBackStack) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The identity hash keeps tags of two steps of one class apart.
        String tag = fragment.getClass().getName() + System.identityHashCode(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction()
                .replace(R.id.root_view, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }
}
