/*
 * A promo row that carries only its id and the PROMO type.
 */
package ru.vellanix.apps.khl.screens.mastercard.tradition.list.entity;

public final class PromoItem extends Item {

    public PromoItem(long id) {
        super(id, ItemType.PROMO);
    }
}
