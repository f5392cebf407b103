/*
 * List item model for a selectable variant with a title, image URL and selected flag. Lombok
 * generates getters and an equals/hashCode that also includes the base Item fields.
 */
package ru.vellanix.apps.khl.screens.subscription.teamselector;

import lombok.EqualsAndHashCode;
import lombok.Getter;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.utils.image.ImageHelper;

@Getter
@EqualsAndHashCode(callSuper = true)
final class SelectionVariantItem extends Item {

    /**
     * URI string of a bundled drawable resource, computed once when the class loads.
     */
    public static final String KHL_LOGO_IMAGE_URI = ImageHelper.uriFromResource(R.drawable.khl_logo).toString();

    private final String title;
    private final String imageUrl;
    private boolean isSelected;

    public SelectionVariantItem(int id, String title, String imageUrl, boolean isSelected) {
        super(id, ItemType.SELECTION_VARIANT);
        this.title = title;
        this.imageUrl = imageUrl;
        this.isSelected = isSelected;
    }
}
