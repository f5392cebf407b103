/*
 * Shows setup-flow screens as fragments inside the current SetupActivity rather than starting new
 * activities. Each method maps to an AppScreen and a last-screen flag and calls showFragment.
 * showFragment instantiates the screen's fragment class, attaches the parameters as arguments and
 * hands the fragment to the activity, which decides how to display it. The shared holder supplies
 * whichever activity instance is current.
 */
package navigation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import ru.vellanix.apps.khl.screens.mvp.Parameters;
import app.nav.AppScreen;
import ru.vellanix.apps.khl.screens.accountbinding.khl.AccountBindingArgs;
import ru.vellanix.apps.khl.screens.accountbinding.success.SuccessAccountBindingArgs;
import ru.vellanix.apps.khl.screens.accountbinding.yandex.YandexBindingScreen;
import ru.vellanix.apps.khl.screens.start.SetupActivity;
import ru.vellanix.apps.khl.screens.yandex.promocode.YandexPromocodeArguments;

final class SetupFragmentNavigator {
    private final RetainedFragmentHolder fragmentHolder;

    public SetupFragmentNavigator(RetainedFragmentHolder fragmentHolder) {
        this.fragmentHolder = fragmentHolder;
    }

    /**
     * Runs the same liveness checks as NavigatorImpl.requireActivity. The final cast throws
     * ClassCastException if the live activity is not a SetupActivity, so this class must only be
     * created for one.
     */
    private SetupActivity requireSetupActivity() {
        FragmentActivity activity = fragmentHolder.getActivity();
        FragmentManager fm = (activity == null ?
                null :
                activity.getSupportFragmentManager());
        if (activity == null || fm == null || fm.isDestroyed()) {
            String errorMessage = (activity == null ?
                    "activity is null" :
                    (fm == null ?
                            "fragmentManager is null" :
                            "fragmentManager is destroyed"));
            throw new IllegalStateException(
                    "You must call router's methods when activity is alive " +
                            "(" + errorMessage + ")");
        }
        return (SetupActivity) activity;
    }

    private void showFragment(AppScreen screen, Parameters parser,
                              boolean lastInSetupProcess) {
        SetupActivity activity = requireSetupActivity();
        // Going through the FragmentFactory with the class's own loader lets a factory installed
        // on the activity build the fragment instead of a direct constructor call.
        Class fragmentClass = screen.getFragmentClass();
        Fragment fragment = activity.getSupportFragmentManager()
                .getFragmentFactory()
                .instantiate(fragmentClass.getClassLoader(),
                        fragmentClass.getName());
        // Without parameters the fragment gets no arguments bundle at all, as for the plain
        // YANDEX_PLUS_AVAILABLE screen.
        if (parser != null) {
            fragment.setArguments(parser.asBundle());
        }
        // The flag is inverted. For example, showAccountBindingSuccess(true, args) passes false
        // here, while the two binding screens pass false and so always send true.
        activity.onFragmentVisibilityChanged(fragment, !lastInSetupProcess);
    }

    void showKhlAccountBinding(AccountBindingArgs args) {
        showFragment(AppScreen.KHL_ACCOUNT_BINDING, args, false);
    }

    void showAccountBindingSuccess(boolean isLastSetupScreen,
                                   SuccessAccountBindingArgs args) {
        showFragment(AppScreen.SUCCESS_ACCOUNT_BINDING, args,
                isLastSetupScreen);
    }

    void showYandexAccountBinding(YandexBindingScreen screen) {
        showFragment(AppScreen.YANDEX_ACCOUNT_BINDING, screen, false);
    }

    void showYandexPlusAvailable(boolean isLastSetupScreen) {
        showFragment(AppScreen.YANDEX_PLUS_AVAILABLE, null, isLastSetupScreen);
    }

    void showYandexPromocode(boolean isLastSetupScreen,
                             YandexPromocodeArguments args) {
        showFragment(AppScreen.YANDEX_PROMOCODE, args, isLastSetupScreen);
    }
}
