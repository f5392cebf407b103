/*
 * Data for one selectable row: a title, a subtitle and a selected flag, tagged with the
 * SELECTION_VARIANT type. Lombok generates the getters and an equality that also includes the
 * superclass fields.
 */
package ru.vellanix.apps.khl.screens.customizationselector;

import ru.vellanix.apps.khl.utils.image.ImageHelper;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import ru.mirerix.khl.R;

@Getter
@EqualsAndHashCode(callSuper = true)
final class SelectionVariantItem extends SelectorItem {

    /**
     * Built once when the class loads by turning a drawable resource into a URI string.
     */
    public static final String LOGO_URI = ImageHelper.uriFromResource(R.drawable.khl_logo).toString();

    private final String title;
    private final String subtitle;
    private boolean selected;

    public SelectionVariantItem(final long id, final String title, final String subtitle, final boolean selected) {
        super(id, SelectorItemType.SELECTION_VARIANT);
        this.title = title;
        this.subtitle = subtitle;
        this.selected = selected;
    }
}
