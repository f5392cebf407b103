/*
 * Picks a login method code from a customer's provider and bound social accounts. It gives 1 when
 * the customer's provider is "yandex" and no bound account has another provider, 2 when "yandex"
 * appears alongside some other provider, and 0 when "yandex" appears nowhere.
 */
package app.social;

import ru.vellanix.apps.khl.model.BindedAccount;
import ru.vellanix.apps.khl.model.Customer;
import ru.vellanix.apps.khl.utils.ListUtils;

public abstract class SocialLoginChooser {

    private static boolean hasNonYandexAccount(Customer customer) {
        return customer.getSocial() != null && ListUtils.containsMatch(customer.getSocial(), (account) -> {
            return isNonYandexAccount(account);
        });
    }

    private static boolean hasYandexAccount(Customer customer) {
        return customer.getSocial() != null && ListUtils.containsMatch(customer.getSocial(), (account) -> {
            return isYandexAccount(account);
        });
    }

    private static boolean isYandexCustomer(Customer user) {
        return "yandex".equals(user.getProvider());
    }

    private static boolean isNonYandexAccount(BindedAccount customer) {
        return !"yandex".equals(customer.getProvider());
    }

    private static boolean isYandexAccount(BindedAccount customer) {
        return "yandex".equals(customer.getProvider());
    }

    /**
     * A null social list counts as no accounts, and an account with a null provider counts as
     * non-"yandex". Example: provider "yandex" with accounts [yandex] gives 1, and with [yandex,
     * null] gives 2.
     */
    public static int chooseLoginMethod(Customer user) {
        boolean isYandexCustomer = isYandexCustomer(user);
        if (isYandexCustomer && !hasNonYandexAccount(user)) {
            return 1;
        } else {
            return isYandexCustomer || hasYandexAccount(user) ? 2 : 0;
        }
    }
}
