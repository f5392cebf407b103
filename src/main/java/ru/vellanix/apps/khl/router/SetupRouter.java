/*
 * Opens the setup flow's screens inside the activity supplied by an ActivityHolder. Each open
 * method maps to a FragmentType and passes its parameters and back-stack choice to openFragment.
 * openFragment looks up the live activity, builds the fragment through the fragment manager's
 * FragmentFactory, attaches the parameters as arguments and hands the fragment to
 * SetupActivity.switchScreen. Every call must happen while the activity and its fragment manager
 * are alive, or it throws.
 */
package ru.vellanix.apps.khl.router;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentFactory;
import androidx.fragment.app.FragmentManager;

import ru.vellanix.apps.khl.screens.FragmentType;
import ru.vellanix.apps.khl.screens.accountbinding.khl.AccountBindingArgs;
import ru.vellanix.apps.khl.screens.accountbinding.success.SuccessAccountBindingArgs;
import ru.vellanix.apps.khl.screens.accountbinding.yandex.YandexBindingScreen;
import ru.vellanix.apps.khl.screens.mvp.Parameters;
import ru.vellanix.apps.khl.screens.start.SetupActivity;
import ru.vellanix.apps.khl.screens.yandex.promocode.YandexPromocodeArguments;

final class SetupRouter {
    /**
     * The activity is read from the holder on every call, so each screen change uses whatever
     * activity the holder has at that moment.
     */
    private final ActivityHolder mActivityHolder;

    public SetupRouter(final ActivityHolder activityHolder) {
        mActivityHolder = activityHolder;
    }

    /**
     * Returns the holder's activity cast to SetupActivity, or throws IllegalStateException naming
     * the failed check: a null activity, a null fragment manager, or a destroyed one. If the held
     * activity is some other type, the cast throws ClassCastException.
     */
    private SetupActivity getActivity() {
        final FragmentActivity activity = mActivityHolder.getActivity();
        // The null guard lets the check below report a null activity before the code touches its
        // manager.
        final FragmentManager fragmentManager = activity == null ? null : activity.getSupportFragmentManager();
        if (activity == null || fragmentManager == null || fragmentManager.isDestroyed()) {
            final String messageSuffix = activity == null
                    ? "activity is null"
                    : fragmentManager == null
                            ? "fragmentManager is null"
                            : "fragmentManager is destroyed";
            throw new IllegalStateException("You must call router's methods when activity is alive (" + messageSuffix + ")");
        }

        return (SetupActivity) activity;
    }

    void openYandexAccountBinding(final YandexBindingScreen parameters) {
        openFragment(FragmentType.YANDEX_ACCOUNT_BINDING, parameters, false);
    }

    void openKhlAccountBinding(final AccountBindingArgs parameters) {
        openFragment(FragmentType.KHL_ACCOUNT_BINDING, parameters, false);
    }

    void openSuccessBinding(final boolean clearBackStack, final SuccessAccountBindingArgs parameters) {
        openFragment(FragmentType.SUCCESS_ACCOUNT_BINDING, parameters, clearBackStack);
    }

    void openYandexPromocode(final boolean clearBackStack, final YandexPromocodeArguments parameters) {
        openFragment(FragmentType.YANDEX_PROMOCODE, parameters, clearBackStack);
    }

    /**
     * Passes null parameters, so this screen gets no arguments bundle.
     */
    void openYandexPlusAvailable(final boolean clearBackStack) {
        openFragment(FragmentType.YANDEX_PLUS_AVAILABLE, null, clearBackStack);
    }

    private void openFragment(final FragmentType fragmentType, final Parameters parameters,
                               final boolean clearBackStack) {
        final SetupActivity activity = getActivity();
        final Class<? extends Fragment> fragmentClass = fragmentType.getFragmentClass();
        // Going through the manager's factory instead of a constructor lets any custom
        // FragmentFactory installed on this manager supply the instance, the same path used when
        // fragments are recreated.
        final FragmentFactory fragmentFactory = activity.getSupportFragmentManager().getFragmentFactory();
        final Fragment fragment = fragmentFactory.instantiate(fragmentClass.getClassLoader(),
                                                      fragmentClass.getName());
        // Null parameters leave the fragment without arguments rather than setting an empty
        // bundle.
        if (parameters != null) {
            fragment.setArguments(parameters.asBundle());
        }
        // The second argument is the inverse of clearBackStack: clearBackStack true passes false,
        // and false passes true.
        activity.switchScreen(fragment, !clearBackStack);
    }
}
