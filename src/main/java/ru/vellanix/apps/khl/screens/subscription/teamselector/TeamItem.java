/*
 * Team row data for the selector list: name, logo URL and selection flag, added to the id and type
 * from Item. equals and hashCode extend Item's Lombok-generated ones, so two team rows are equal
 * only when id, type, selection, name and image all match.
 */
package ru.vellanix.apps.khl.screens.subscription.teamselector;

import ru.vellanix.apps.khl.utils.image.ImageHelper;

import ru.mirerix.khl.R;

final class TeamItem extends Item {

    /**
     * URI string of the bundled logo resource. The view holder checks item images against this
     * field to decide whether to show the resource instead of loading an image.
     */
    public static final String defaultImage = ImageHelper
            .uriFromResource(R.drawable.khl_logo).toString();

    private final String image;
    private final String name;

    private boolean isSelected;

    public TeamItem(int id, String name, String image, boolean isSelected) {

        super(id, ItemType.SELECTION_VARIANT);

        this.name = name;
        this.image = image;
        this.isSelected = isSelected;
    }

    @Override
    protected boolean canEqual(Object other) {
        // Lets Item's generated equals reject a plain Item compared with a TeamItem, which keeps
        // equality symmetric in both directions.
        return other instanceof TeamItem;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof TeamItem)) {
            return false;
        }
        TeamItem other = (TeamItem) o;
        if (!other.canEqual(this)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        if (isSelected() != other.isSelected()) {
            return false;
        }
        String name = getName();
        String otherName = other.getName();
        if (name == null ? otherName != null : !name.equals(otherName)) {
            return false;
        }
        String image = getImage();
        String otherImage = other.getImage();
        if (image == null ? otherImage != null : !image.equals(otherImage)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Follows Lombok's scheme: with a super hash of 10 and selected true, the first step gives
        // 10 * 59 + 79 = 669. Name and image are then folded in the same way, with 43 used for
        // null.
        int result = super.hashCode() * 59 + (isSelected() ? 79 : 97);
        String name = getName();
        result = result * 59 + (name == null ? 43 : name.hashCode());
        String image = getImage();
        return result * 59 + (image == null ? 43 : image.hashCode());
    }

}
