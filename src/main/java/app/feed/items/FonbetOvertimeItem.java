/*
 * Feed entry with only an id; equality comes from Item's id and type.
 */
package app.feed.items;

public final class FonbetOvertimeItem extends Item {

    public FonbetOvertimeItem(String id) {
        super(id, ItemType.FONBET_OVERTIME);
    }
}
