/*
 * A user row wrapping a User under the USER type; equality covers the inherited id and type plus
 * the user, compared with User's own equals.
 */
package ru.vellanix.apps.khl.screens.mastercard.tradition.list.entity;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import ru.vellanix.apps.khl.screens.mastercard.tradition.User;

@Getter
@EqualsAndHashCode(callSuper = true)
public final class UserItem extends Item {

    private final User user;

    public UserItem(long id, User user) {
        super(id, ItemType.USER);
        this.user = user;
    }
}
