/*
 * Picks which account-binding offer to show a customer, based on the provider they signed in with
 * and the social accounts already linked. A Yandex sign-in with no other linked account gets the
 * KHL variant. Any other sign-in with no linked Yandex account gets the Yandex variant. Everyone
 * else gets none.
 */
package ru.vellanix.apps.khl.helpers.accountbinding;

import androidx.annotation.IntDef;

import ru.vellanix.apps.khl.model.Customer;
import ru.vellanix.apps.khl.utils.Impossibru;
import ru.vellanix.apps.khl.utils.Lists;

public final class AccountBindingHelper {

    @IntDef({BINDING_VARIANT_YANDEX, BINDING_VARIANT_KHL, BINDING_VARIANT_NONE})
    public @interface Variant {}

    /** Привязать Яндекс-аккаунт к аккаунту КХЛ */
    public static final int BINDING_VARIANT_YANDEX = 0;

    /** Привязать аккаунт КХЛ к Яндекс-аккаунту */
    public static final int BINDING_VARIANT_KHL = 1;

    /** Не привязывать */
    public static final int BINDING_VARIANT_NONE = 2;

    /**
     * Only static members are used, and the constructor throws, so no instance is ever made.
     */
    private AccountBindingHelper() {
        throw new Impossibru();
    }

    @Variant
    public static int proposedBindingVariant(Customer customer) {
        boolean isYandexProvider = isYandexProvider(customer);
        if (isYandexProvider && !hasNonYandexBinding(customer)) {
            return BINDING_VARIANT_KHL;
        }

        if (!isYandexProvider && !hasYandexBinding(customer)) {
            return BINDING_VARIANT_YANDEX;
        }

        return BINDING_VARIANT_NONE;
    }

    private static boolean isYandexProvider(Customer customer) {
        return "yandex".equals(customer.getProvider());
    }

    private static boolean hasYandexBinding(Customer customer) {
        // A null social list counts as no binding, so such a customer always falls into one of the
        // two offer branches. Provider names are compared exactly, including case.
        return customer.getSocial() != null
                && Lists.contains(customer.getSocial(), account -> "yandex".equals(account.getProvider()));
    }

    private static boolean hasNonYandexBinding(Customer customer) {
        return customer.getSocial() != null
                && Lists.contains(customer.getSocial(), account -> !"yandex".equals(account.getProvider()));
    }

}
