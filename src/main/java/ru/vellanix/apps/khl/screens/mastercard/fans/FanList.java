/*
 * Pairs a list of users with a Throwable from loading them; both are final package-visible fields
 * set once.
 */
package ru.vellanix.apps.khl.screens.mastercard.fans;

import java.util.List;

import ru.vellanix.apps.khl.model.mastercard.McUser;

final class FanList {
    final List<McUser> fans;
    final Throwable throwable;

    public FanList(final List<McUser> fans, final Throwable thrown) {
        this.fans = fans;
        this.throwable = thrown;
    }
}
