/*
 * Immutable team record read by ListItemFactory and TeamItem. Conference and division may be null;
 * the factory treats null as an empty title when grouping. equals is not overridden, so two
 * instances compare by identity.
 */
package ru.vellanix.apps.khl.screens.teamselector;

public final class TeamDto {

    /**
     * Becomes the list item id through String.valueOf, so teams sharing an id also share an item
     * id.
     */
    private final int id;
    private final String title;
    private final String subtitle;
    private final String image;
    private final String conference;
    private final String division;
    private final boolean isActivated;

    public TeamDto(int id, String title, String subtitle, String image, String conference, String division, boolean isActivated) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.image = image;
        this.conference = conference;
        this.division = division;
        this.isActivated = isActivated;
    }

    public String getConference() {
        return conference;
    }

    public String getDivision() {
        return division;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public boolean isActivated() {
        return isActivated;
    }
}
