/*
 * Hosts the Mastercard sign-in flow as one activity whose steps are fragments swapped into the
 * root_view container. onCreate sets up the window and the event bus and, on a fresh start, shows
 * either the favourite-team step or the login step depending on the intent action; onNewIntent
 * makes that choice again. showFragment and setScreen restart the flow from a new root with an
 * empty back stack, while switchScreen and onFragmentVisibilityChanged place a step over the
 * current one. Every fragment is tagged with its class name plus its identity hash.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.apache.commons.lang.ArrayUtils;
import app.background.BackgroundDrawables;
import app.nav.FragmentVisibilityListener;
import ru.vellanix.apps.khl.utils.compat.Compat;

import drawables.DrawableUtils;
import common.PermissionsResultEvent;

import ru.vellanix.apps.khl.screens.ScreenSwitcher;
import ru.vellanix.apps.khl.screens.auth.mastercard.login.MastercardLoginFragment;
import ru.vellanix.apps.khl.screens.auth.mastercard.socialauth.MastercardSocialAuthFragment;
import ru.vellanix.apps.khl.screens.auth.mastercard.team.MastercardTeamFragment;
import ru.vellanix.apps.khl.utils.ActionBarUtils;
import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.vellanix.apps.khl.utils.EventBus;

public final class MastercardAuthActivity extends androidx.appcompat.app.AppCompatActivity
        implements FragmentVisibilityListener, ScreenSwitcher {

    /**
     * Appending the identity hash keeps the tags distinct: two instances of the same fragment
     * class shown one after the other get two different tags and back stack names.
     */
    private static String getFragmentTag(@NonNull Fragment fragment) {
        return fragment.getClass().getName() + System.identityHashCode(fragment);
    }

    private Unbinder unbinder;
    private Fragment currentFragment;

    /**
     * The intent action picks the first step: the favourite-team action opens the team fragment,
     * and any other action, including a null one, opens the login fragment.
     */
    private void showInitialFragment(@NonNull Intent intent) {
        showFragment("ru.mirerix.khl.action.OPEN_FAVORITE_TEAM".equals(intent.getAction())
                ? MastercardTeamFragment.newInstance().build()
                : new MastercardLoginFragment());
    }

    @Override
    public void onFragmentVisibilityChanged(@NonNull final Fragment fragment, final boolean visible) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // When the fragment becomes visible, whatever is in root_view now becomes its target. When
        // it is hidden, the top back stack entry is popped at once, before the replacement below
        // is committed.
        if (visible) {
            Fragment targetFragment = fragmentManager.findFragmentById(ru.mirerix.khl.R.id.root_view);
            fragment.setTargetFragment(targetFragment, 0);
        } else {
            fragmentManager.popBackStackImmediate();
        }

        String fragmentTag = getFragmentTag(fragment);
        fragmentTransaction.replace(ru.mirerix.khl.R.id.root_view, fragment, fragmentTag)
                .addToBackStack(fragmentTag)
                .commit();

        // Runs the committed replacement right away, so the fragment is in root_view when this
        // method returns.
        fragmentManager.executePendingTransactions();
    }

    public void showFragment(@NonNull final Fragment fragment) {
        currentFragment = fragment;
        FragmentManager fragmentManager = getSupportFragmentManager();

        // popBackStackImmediate returns false once nothing is left, which ends the loop. The new
        // root is committed without addToBackStack, so a back press then leaves the activity
        // instead of returning to an earlier step.
        while (fragmentManager.popBackStackImmediate()) {
        } // Очищаем back stack

        fragmentManager.beginTransaction()
                .replace(ru.mirerix.khl.R.id.root_view, fragment, getFragmentTag(fragment))
                .commit();

        fragmentManager.executePendingTransactions();
    }

    /**
     * Shows the fragment as the new root of the flow, as showFragment does.
     */
    @Override
    public void setScreen(Fragment screenFragment) {
        showFragment(screenFragment);
    }

    /**
     * Puts the fragment in root_view in place of the current step; with addToBackStack the
     * current step comes back on back press and is the fragment's target (so a chooser can hand
     * its result back).
     */
    @Override
    public void switchScreen(@NonNull final Fragment fragment, final boolean addToBackStack) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        String fragmentTag = getFragmentTag(fragment);
        if (addToBackStack) {
            // The target is read before the replace is committed, so it is the step being covered
            // and not the new fragment.
            fragment.setTargetFragment(getTopScreen(), 0);
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction()
                .replace(ru.mirerix.khl.R.id.root_view, fragment, fragmentTag);
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(fragmentTag);
        }
        fragmentTransaction.commit();
        // Executing at once lets a caller that calls getTopScreen straight after this see the new
        // fragment.
        fragmentManager.executePendingTransactions();
    }

    @Override
    public boolean hasBackStackScreens() {
        // True while at least one pushed step can be popped. Roots set through showFragment never
        // count, because they are not added to the back stack.
        return getSupportFragmentManager().getBackStackEntryCount() > 0;
    }

    @Override
    public Fragment getTopScreen() {
        return getSupportFragmentManager().findFragmentById(ru.mirerix.khl.R.id.root_view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to the social-auth fragment's static handler, together with this
        // activity, before the default handling runs.
        MastercardSocialAuthFragment.deliverActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Drawable backgroundDrawable = BackgroundDrawables.getDefaultBackground(this);
        getWindow().setBackgroundDrawable(backgroundDrawable);

        EventBus.register(this);
        AndroidUtils.lockPortrait(this);
        DrawableUtils.init(this);
        Compat.setTranslucentStatus(this);

        setContentView(ru.mirerix.khl.R.layout.activity_mastercard_auth);
        unbinder = ButterKnife.bind(this);

        // Only on a fresh start: after recreation the fragment manager restores the earlier steps
        // itself, and showing the initial step again would clear them.
        if (savedInstanceState == null) {
            showInitialFragment(getIntent());
        }
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        unbinder = null;
        // Matches the register call in onCreate, so the bus stops delivering events to the
        // destroyed activity.
        EventBus.unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so later getIntent calls see the new intent; the flow then
        // restarts at the step the new action selects and drops any pushed steps.
        setIntent(intent);
        showInitialFragment(intent);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The toolbar's home button behaves like a back press, so it pops a pushed step or leaves
        // the activity.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(
            final int requestCode, @NonNull final String permissions[], @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 0 is PackageManager.PERMISSION_GRANTED, so the event is posted only when at least one
        // permission was granted; results that are all denied, or empty, post nothing.
        if (ArrayUtils.contains(grantResults, 0)) {
            PermissionsResultEvent event = new PermissionsResultEvent(requestCode, permissions, grantResults);
            EventBus.post(event);
        }
    }

    @Override
    public void setSupportActionBar(final Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        FragmentManager fm = getSupportFragmentManager();

        // Home-as-up is set only when an action bar exists and the fragment manager has not yet
        // saved its state.
        if (actionBar != null && !fm.isStateSaved()) {
            ActionBarUtils.showHomeAsUp(actionBar);
        }
    }
}
