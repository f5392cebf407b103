/*
 * String keys for the external sign-in providers; the private constructor throws, so the class
 * only holds constants.
 */
package ru.vellanix.apps.khl.model;

import ru.vellanix.apps.khl.utils.AssertionFailure;

public final class AccountProvider {

    public static final String FACEBOOK = "facebook";
    public static final String TWITTER = "twitter";
    public static final String YANDEX = "yandex";
    public static final String VKONTAKTE = "vkontakte";

    private AccountProvider() {
        throw new AssertionFailure();
    }
}
