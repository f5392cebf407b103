/*
 * Drives navigation inside the Mastercard auth activity. Each open method builds a fragment, often
 * through its builder, and hands it to the activity with switchScreen or, for the AsRoot variants,
 * with setScreen. The activity is reached through an ActivityHolder and checked again on every
 * call, so using the router once the fragment manager is destroyed throws instead of navigating.
 * Instances come only from the getInstance factories, which reject other activity types and
 * finishing activities.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.router.ActivityHolder;
import ru.vellanix.apps.khl.screens.ActionBarFragment;
import ru.vellanix.apps.khl.screens.auth.mastercard.learnmore.MastercardLearnMoreFragment;
import ru.vellanix.apps.khl.screens.auth.mastercard.login.notregistered.MastercardLoginNotRegisteredFragment;
import ru.vellanix.apps.khl.screens.auth.mastercard.login.recover.MastercardLoginConfirmCodeFragment;
import ru.vellanix.apps.khl.screens.auth.mastercard.login.recover.MastercardLoginRecoverFragment;
import ru.vellanix.apps.khl.screens.auth.mastercard.signup.MastercardSignUpFragment;
import ru.vellanix.apps.khl.screens.auth.mastercard.signup.code.MastercardSignUpCodeFragment;
import ru.vellanix.apps.khl.screens.auth.mastercard.signup.phone.MastercardSignUpPhoneFragment;
import ru.vellanix.apps.khl.screens.auth.mastercard.socialauth.MastercardSocialAuthFragment;
import ru.vellanix.apps.khl.screens.auth.mastercard.team.MastercardTeamFragment;
import ru.vellanix.apps.khl.screens.auth.mastercard.teamselector.MastercardTeamChooserFragment;
import ru.vellanix.apps.khl.utils.OpenUrlHelper;

public final class DefaultMastercardAuthRouter implements MastercardAuthRouter {

    /**
     * Bound to the main looper; close posts to it, so the back press runs on the UI thread in a
     * later message rather than inside the caller's stack.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private ActivityHolder mActivityHolder;

    DefaultMastercardAuthRouter(MastercardAuthActivity activity) {
        mActivityHolder = new ActivityHolder(activity);
    }

    /**
     * Returns the live activity, or throws IllegalStateException when the holder yields null, the
     * activity has no fragment manager, or that manager is destroyed. Every navigation method goes
     * through this check, so none of them can act on a dead screen.
     */
    private MastercardAuthActivity getActivity() {
        MastercardAuthActivity activity = (MastercardAuthActivity) mActivityHolder.getActivity();
        FragmentManager fm = activity == null ? null : activity.getSupportFragmentManager();
        if (activity == null || fm == null || fm.isDestroyed()) {
            throw new IllegalStateException("You must call router's methods when activity is alive");
        }
        return activity;
    }

    @Override
    public void openNotRegistered() {
        Fragment fragment = new MastercardLoginNotRegisteredFragment();
        // The flag passed to switchScreen is false here and in openCommitFavoriteTeam and true in
        // every other switchScreen call; MastercardAuthActivity.switchScreen defines its meaning.
        getActivity().switchScreen(fragment, false);
    }

    @Override
    public void openLearnMoreAboutLeague() {
        Fragment fragment = new MastercardLearnMoreFragment();
        getActivity().switchScreen(fragment, true);
    }

    @Override
    public void openRecoverCode() {
        Fragment fragment = new MastercardLoginRecoverFragment();
        getActivity().switchScreen(fragment, true);
    }

    @Override
    public void openRecoverCodeConfirm(String phone) {
        Fragment fragment = MastercardLoginConfirmCodeFragment.newInstance(phone);
        getActivity().switchScreen(fragment, true);
    }

    @Override
    public void openSignUp() {
        Fragment fragment = new MastercardSignUpFragment();
        getActivity().switchScreen(fragment, true);
    }

    @Override
    public void openSignUpWithVk() {
        Fragment fragment = MastercardSocialAuthFragment.builder()
                .buildForRegisterViaVk();
        getActivity().switchScreen(fragment, true);
    }

    @Override
    public void openSignUpWithPhone() {
        Fragment fragment = new MastercardSignUpPhoneFragment();
        getActivity().switchScreen(fragment, true);
    }

    @Override
    public void openSignUpWithPhoneConfirm(String phone) {
        Fragment fragment = MastercardSignUpCodeFragment.newInstance(phone);
        getActivity().switchScreen(fragment, true);
    }

    @Override
    public void openSignInWithVk() {
        Fragment fragment = MastercardSocialAuthFragment.builder()
                .buildForLoginViaVk();
        getActivity().switchScreen(fragment, true);
    }

    @Override
    public void openUrl(String url) {
        OpenUrlHelper.open(url, getActivity());
    }

    @Override
    public void openTeamChooser(boolean hasTeam) {
        // With a team already set, the team screen is shown; without one, the chooser opens in
        // first-select mode: the sign-up's title, the chosen team handed back to the form.
        Fragment fragment = (hasTeam)
                ? MastercardTeamFragment.newInstance().build()
                : MastercardTeamChooserFragment.builder().withoutChooser().forResult().build();
        getActivity().switchScreen(fragment, true);
    }

    @Override
    public void openTeamChooserAsRoot(boolean hasTeam) {
        // Chooses the fragment exactly as openTeamChooser does, but installs it with setScreen
        // instead of switchScreen.
        Fragment fragment = (hasTeam)
                ? MastercardTeamFragment.newInstance().build()
                : MastercardTeamChooserFragment.builder().withoutChooser().forResult().build();
        getActivity().setScreen(fragment);
    }

    @Override
    public void openTeamListAsRoot(boolean reselect) {
        MastercardTeamChooserFragment.Builder builder = MastercardTeamChooserFragment.builder()
                .forTeamSelection();
        // Reselect mode (the team handed back to the team screen) is added on top of the
        // commit-team screen option only when asked.
        if (reselect) {
            builder.forResult();
        }
        MastercardTeamChooserFragment fragment = builder.build();
        getActivity().setScreen(fragment);
    }

    @Override
    public void openTeamList(boolean reselect) {
        // Builds the same fragment as openTeamListAsRoot but shows it through switchScreen with
        // true rather than setScreen.
        MastercardTeamChooserFragment.Builder builder = MastercardTeamChooserFragment.builder()
                .forTeamSelection();
        if (reselect) {
            builder.forResult();
        }
        MastercardTeamChooserFragment fragment = builder.build();
        getActivity().switchScreen(fragment, true);
    }

    @Override
    public void openCommitFavoriteTeam(Team team) {
        MastercardTeamFragment fragment = MastercardTeamFragment.newInstance()
                .setTeam(team)
                .build();
        getActivity().switchScreen(fragment, false);
    }

    @Override
    public void closeAll() {
        // finish ends the whole activity and every screen it hosts, unlike close, which only
        // triggers a back press.
        getActivity().finish();
    }

    @Override
    public void close() {
        // getActivity is evaluated now, so the liveness check happens at posting time. The method
        // reference captures that instance, and onBackPressed runs when the handler processes the
        // message.
        mHandler.post(getActivity()::onBackPressed);
    }

    /**
     * Accepts any Activity but delegates only for a MastercardAuthActivity; any other type,
     * including null, throws IllegalStateException.
     */
    public static MastercardAuthRouter getInstance(Activity activity) {
        if (activity instanceof MastercardAuthActivity) {
            return getInstance((MastercardAuthActivity) activity);
        }
        throw new IllegalStateException("Support's only MastercardAuthActivity");
    }

    /**
     * A finishing activity is rejected up front. Each call creates a new router, so callers never
     * share one.
     */
    public static MastercardAuthRouter getInstance(MastercardAuthActivity activity) {
        if (activity.isFinishing()) {
            throw new IllegalStateException("Activity is finishing!");
        }
        return new DefaultMastercardAuthRouter(activity);
    }
}
