/*
 * Immutable row value for the player picker: player id, name, shirt number, image, team name and a
 * selected flag. Equality and hashing cover every field, so two items for the same player differ
 * when only the selection flag differs.
 */
package ru.vellanix.apps.khl.screens.playerselector;

final class Item {

    private final int id;
    private final String name;
    private final int number;
    private final String image;
    private final String teamName;
    /**
     * Fixed at construction, so a change of selection needs a new Item, which ItemFactory builds.
     */
    private final boolean isSelected;

    public Item(int id, String name, int number, String image,
                   String teamName, boolean selected) {
        this.id = id;
        this.name = name;
        this.number = number;
        this.image = image;
        this.teamName = teamName;
        this.isSelected = selected;
    }


    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Item)) return false;
        final Item other = (Item) o;
        // Primitive fields are compared first, then the three strings, where null equals only
        // null.
        if (this.getId() != other.getId()) return false;
        if (this.getNumber() != other.getNumber()) return false;
        if (this.isSelected() != other.isSelected()) return false;
        final Object this$name = this.getName();
        final Object other$name = other.getName();
        if (this$name == null ? other$name != null : !this$name.equals(other$name))
            return false;
        final Object this$image = this.getImage();
        final Object other$image = other.getImage();
        if (this$image == null ? other$image != null : !this$image.equals(other$image))
            return false;
        final Object this$teamName = this.getTeamName();
        final Object other$teamName = other.getTeamName();
        if (this$teamName == null ? other$teamName != null : !this$teamName.equals(other$teamName))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // Each step multiplies by 59 and adds one field. With id 1, number 2 and selected:
        // 1*59+1=60, then 60*59+2=3542, then 3542*59+79=209057. The string steps follow, adding 43
        // for each null, and int overflow wraps.
        result = result * PRIME + this.getId();
        result = result * PRIME + this.getNumber();
        result = result * PRIME + (this.isSelected() ? 79 : 97);
        final Object $name = this.getName();
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        final Object $image = this.getImage();
        result = result * PRIME + ($image == null ? 43 : $image.hashCode());
        final Object $teamName = this.getTeamName();
        result = result * PRIME + ($teamName == null ? 43 : $teamName.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "Item(id=" + this.getId() + ", name=" + this.getName() + ", number=" + this.getNumber() + ", image=" + this.getImage() + ", teamName=" + this.getTeamName() + ", isSelected=" + this.isSelected() + ")";
    }

    public int getId() {
        return this.id;
    }

    public String getImage() {
        return this.image;
    }

    public String getName() {
        return this.name;
    }

    public int getNumber() {
        return this.number;
    }

    public String getTeamName() {
        return this.teamName;
    }

    public boolean isSelected() {
        return this.isSelected;
    }
}
