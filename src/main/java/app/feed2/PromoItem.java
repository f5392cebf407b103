/*
 * Feed entry of type PROMO that carries nothing beyond its id.
 */
package app.feed2;

public final class PromoItem extends Item {

    public PromoItem(long id) {
        super(id, ItemType.PROMO);
    }
}
