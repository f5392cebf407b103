/*
 * Wraps a non-null UserCardModel as a USER row. ItemAdapter hands only this model to
 * UserViewHolder, and equality adds it to Item's id and type.
 */
package ru.vellanix.apps.khl.screens.mastercard.season.itemlist.entitity;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;
import ru.vellanix.apps.khl.screens.mastercard.tradition.UserCardModel;

@Getter
@EqualsAndHashCode(callSuper = true)
public final class UserItem extends Item {

    @NonNull
    private final UserCardModel user;

    public UserItem(long id, @NonNull UserCardModel user) {
        super(id, ItemType.USER);
        this.user = user;
    }
}
