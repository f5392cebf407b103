package ru.vellanix.apps.khl.screens;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.nav.FragmentVisibilityListener;
import ru.vellanix.apps.khl.screens.auth.AuthService;
import ru.vellanix.apps.khl.screens.auth.AuthServiceFragment;

/**
 * Host whose screens are fragments in one container (MainActivity, SetupActivity): the screen on
 * top is the one in getScreenContainerId, earlier ones wait on the back stack. The logins of the
 * authorization screen run in the headless AuthServiceFragment.
 */
public abstract class ScreenSwitcherActivity extends AppCompatActivity implements ScreenSwitcher, FragmentVisibilityListener,
        AuthService {

    /**
     * The container holding the top screen; every screen transaction replaces its content.
     */
    @IdRes
    protected abstract int getScreenContainerId();

    @Override
    public void setScreen(Fragment screenFragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, so the new screen is the
            // only one.
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // Not put on the back stack, so it becomes the bottom screen.
        replaceScreen(screenFragment, false);
    }

    /**
     * As SetupRouter calls it: true puts the screen on the back stack, false replaces the current
     * screen.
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
        return getSupportFragmentManager().findFragmentById(getScreenContainerId());
    }

    /**
     * A screen shown on top gets the current screen as its target; otherwise (the last setup
     * screen) the current screen is popped first and the new one takes its place.
     */
    @Override
    public void onFragmentVisibilityChanged(Fragment fragment, boolean nowVisible) {
        if (nowVisible) {
            // The covered screen becomes the target, so the new screen can report back to it
            // (request code 0).
            fragment.setTargetFragment(getTopScreen(), 0);
        } else {
            // Pops the current screen first, so the replacement goes on the back stack in its
            // place.
            getSupportFragmentManager().popBackStackImmediate();
        }
        // Added to the back stack in both cases, so Back returns to the screen beneath.
        replaceScreen(fragment, true);
    }

    protected void replaceScreen(@NonNull Fragment fragment, boolean addToBackStack) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The identity hash keeps tags of two screens of one class apart.
        String tag = fragment.getClass().getName() + System.identityHashCode(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction()
                .replace(getScreenContainerId(), fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        // Commits even after state is saved; such a transaction can be lost when the activity is
        // restored.
        transaction.commitAllowingStateLoss();
        // Runs the transaction now, so getTopScreen returns the new screen as soon as this
        // returns.
        fragmentManager.executePendingTransactions();
    }

    @Override
    public void loginWithCredentials(String email, String password) {
        // Auth calls go to the headless fragment, which is looked up or created on every call.
        AuthServiceFragment.getOrCreateRetainFragment(this).loginWithCredentials(email, password);
    }

    @Override
    public void login(Provider provider, boolean rememberLogin) {
        AuthServiceFragment.getOrCreateRetainFragment(this).login(provider, rememberLogin);
    }

    @Override
    public void logout() {
        AuthServiceFragment.getOrCreateRetainFragment(this).logout();
    }

    @Override
    public State getState() {
        return AuthServiceFragment.getOrCreateRetainFragment(this).getState();
    }

    @Override
    public String getErrorMessage() {
        return AuthServiceFragment.getOrCreateRetainFragment(this).getErrorMessage();
    }
}
