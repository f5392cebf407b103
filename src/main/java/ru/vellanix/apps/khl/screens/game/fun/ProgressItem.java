/*
 * Loading-row item that carries only its id and the PROGRESS type.
 */
package ru.vellanix.apps.khl.screens.game.fun;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Equality also includes the parent's fields, so two progress items are equal only when their ids
 * match.
 */
@Data
@EqualsAndHashCode(callSuper = true)
final class ProgressItem extends FunItem {

    public ProgressItem(long id) {
        super(id, FunItemType.PROGRESS);
    }

}
