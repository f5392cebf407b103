/*
 * Immutable display model for one player. It holds an id, the name, image URL, team, number and
 * position text, a highlight flag and the list of StatisticsItem rows. Its equals and hashCode
 * cover every field: primitives are compared directly, objects with a null-safe equals. toString
 * lists every field. PlayersPagerAdapter binds one instance to each pager page.
 */
package ru.vellanix.apps.khl.screens.statistics;

import java.util.List;

final class PlayerItem {
    /**
     * A primitive long, so it cannot be null and equals compares it with != rather than a
     * null-safe check.
     */
    private final long id;
    private final String name;
    private final String imageUrl;
    private final String teamName;
    /**
     * Kept as text, so any formatting of the number is done before construction.
     */
    private final String number;
    private final String position;
    /**
     * Part of equality and hashing, so two players that differ only in this flag are unequal.
     */
    private final boolean highlightedPosition;
    /**
     * Stored by reference as passed; equality compares it element by element in order, using
     * StatisticsItem.equals.
     */
    private final List<StatisticsItem> statisticsItems;

    public long getId() {
        return this.id;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getName() {
        return this.name;
    }

    public String getNumber() {
        return this.number;
    }

    public String getPosition() {
        return this.position;
    }

    public List<StatisticsItem> getStatisticsItems() {
        return this.statisticsItems;
    }

    public String getTeamName() {
        return this.teamName;
    }

    public boolean isHighlightedPosition() {
        return this.highlightedPosition;
    }

    public PlayerItem(final long id, final String name, final String imageUrl, final String teamName, final String number, final String position, final boolean highlightedPosition, final List<StatisticsItem> statisticsItems) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
        this.teamName = teamName;
        this.number = number;
        this.position = position;
        this.highlightedPosition = highlightedPosition;
        this.statisticsItems = statisticsItems;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof PlayerItem)) return false;
        final PlayerItem other = (PlayerItem) o;
        // The primitive fields are checked first; they are cheap and cannot be null.
        if (this.getId() != other.getId()) return false;
        if (this.isHighlightedPosition() != other.isHighlightedPosition()) return false;
        final Object this$name = this.getName();
        final Object other$name = other.getName();
        if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
        final Object this$imageUrl = this.getImageUrl();
        final Object other$imageUrl = other.getImageUrl();
        if (this$imageUrl == null ? other$imageUrl != null : !this$imageUrl.equals(other$imageUrl)) return false;
        final Object this$teamName = this.getTeamName();
        final Object other$teamName = other.getTeamName();
        if (this$teamName == null ? other$teamName != null : !this$teamName.equals(other$teamName)) return false;
        final Object this$number = this.getNumber();
        final Object other$number = other.getNumber();
        if (this$number == null ? other$number != null : !this$number.equals(other$number)) return false;
        final Object this$position = this.getPosition();
        final Object other$position = other.getPosition();
        if (this$position == null ? other$position != null : !this$position.equals(other$position)) return false;
        final Object this$statisticsItems = this.getStatisticsItems();
        final Object other$statisticsItems = other.getStatisticsItems();
        if (this$statisticsItems == null ? other$statisticsItems != null : !this$statisticsItems.equals(other$statisticsItems)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final long $id = this.getId();
        // Folds the 64-bit id into 32 bits by XOR-ing the high half with the low half, as
        // Long.hashCode does. For id 5 the term is 0^5 = 5; for id 4294967297 (2^32+1) it is
        // 1^4294967297 = 4294967296, which casts to int 0.
        result = result * PRIME + (int)($id >>> 32 ^ $id);
        // A boolean adds 79 when true and 97 when false, so the flag always changes the hash.
        result = result * PRIME + (this.isHighlightedPosition() ? 79 : 97);
        final Object $name = this.getName();
        // Each object field adds its own hash, or 43 when null, after the running value is
        // multiplied by 59; int overflow simply wraps.
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        final Object $imageUrl = this.getImageUrl();
        result = result * PRIME + ($imageUrl == null ? 43 : $imageUrl.hashCode());
        final Object $teamName = this.getTeamName();
        result = result * PRIME + ($teamName == null ? 43 : $teamName.hashCode());
        final Object $number = this.getNumber();
        result = result * PRIME + ($number == null ? 43 : $number.hashCode());
        final Object $position = this.getPosition();
        result = result * PRIME + ($position == null ? 43 : $position.hashCode());
        final Object $statisticsItems = this.getStatisticsItems();
        result = result * PRIME + ($statisticsItems == null ? 43 : $statisticsItems.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "PlayerItem(id=" + this.getId() + ", name=" + this.getName() + ", imageUrl=" + this.getImageUrl() + ", teamName=" + this.getTeamName() + ", number=" + this.getNumber() + ", position=" + this.getPosition() + ", isHighlightedPosition=" + this.isHighlightedPosition() + ", statisticsItems=" + this.getStatisticsItems() + ")";
    }
}
