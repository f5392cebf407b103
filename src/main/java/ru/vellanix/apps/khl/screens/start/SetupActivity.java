/*
 * Runs the first-run steps one fragment at a time inside the screen switcher's container. onCreate
 * places only the first step. Each later step is pushed by showNextStep, which the current step
 * calls with itself, and createNextStep chooses the following fragment from the current one's
 * class alone. When createNextStep returns none, the setup is marked completed and the main router
 * opens the default screen. The home-as-up button appears only once there are back stack screens,
 * and it acts as back.
 */
package ru.vellanix.apps.khl.screens.start;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import auth.login.LoginOptions;

import ru.vellanix.apps.khl.helpers.setup.SetupHelper;
import ru.vellanix.apps.khl.router.Routers;
import ru.vellanix.apps.khl.screens.ScreenSwitcherActivity;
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
public final class SetupActivity extends ScreenSwitcherActivity {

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
            // The setup is recorded as completed before the main screen opens, so the default
            // screen is reached with the flag already set.
            SetupHelper.markSetupCompleted(this);
            Routers.getMainRouter(this).openDefaultScreen();
        }
    }

    public void toNextScreenFrom(@NonNull Fragment current) {
        // Same as showNextStep; either name moves the wizard on.
        showNextStep(current);
    }

    @Nullable
    private static Fragment createNextStep(@NonNull Fragment current) {
        // The order depends only on the class of the step that finished; for example, a finished
        // PrivacyPolicyFragment leads to AppTournamentFragment, and that one to
        // FavouriteTeamsSelectorFragment.
        if (current instanceof SetupGuideFragment) {
            return new SetupAgreementFragment();
        } else if (current instanceof SetupAgreementFragment
                || current instanceof ru.vellanix.apps.khl.screens.start.SetupAgreementFragment) {
            // Both agreement fragments, the one in the agreement package and the one in this
            // package, lead to the privacy policy.
            return new PrivacyPolicyFragment();
        } else if (current instanceof PrivacyPolicyFragment) {
            return new AppTournamentFragment();
        } else if (current instanceof AppTournamentFragment) {
            return new FavouriteTeamsSelectorFragment();
        } else if (current instanceof FavouriteTeamsSelectorFragment
                || current instanceof AppFavTeamsSelectorFragment) {
            // The two favourite team fragments lead to the same notifications step, and the two
            // notification fragments then lead to the same login step.
            return new NotificationsFragment.Builder().build();
        } else if (current instanceof NotificationsFragment
                || current instanceof AppNotificationFragment) {
            // The login step is opened with LoginOptions built from null, and createNextStep makes
            // no step after it.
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
            // Up does the same as back, and it is only shown when there is an earlier step to
            // return to.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getScreenContainerId() {
        // Every step, including the guide placed in onCreate, is put into the layout's root view.
        return R.id.root_view;
    }
}
