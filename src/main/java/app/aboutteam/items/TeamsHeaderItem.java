/*
 * List row with type code 3 that holds a title and a collapsed state; because the item is
 * immutable, toBuilder copies it into a hand-written builder, so a caller can flip isCollapsed and
 * build a new item.
 */
package app.aboutteam.items;

import lombok.EqualsAndHashCode;
import lombok.NonNull;
import lombok.Value;

@Value
@EqualsAndHashCode(callSuper = true)
public final class TeamsHeaderItem extends ListItem {

  private final String title;
  private final boolean isCollapsed;

  public TeamsHeaderItem(String id, String title, boolean isCollapsed) {
    super(id, 3);

    this.title = title;
    this.isCollapsed = isCollapsed;
  }

  public TeamsHeaderItemBuilder toBuilder() {
    return new TeamsHeaderItemBuilder().id(id).title(title).isCollapsed(isCollapsed);
  }

  public static class TeamsHeaderItemBuilder {
    private String id;
    private String title;
    private boolean isCollapsed;

    /**
     * The constructor is package-private, so outside this package a builder can only be obtained
     * through toBuilder.
     */
    TeamsHeaderItemBuilder() {}

    /**
     * Fields pass through unchecked, so an id or title that was never set stays null in the built
     * item.
     */
    public TeamsHeaderItem build() {
      return new TeamsHeaderItem(id, title, isCollapsed);
    }

    /**
     * The id and title setters throw on null through Lombok's check; isCollapsed accepts either
     * value.
     */
    public TeamsHeaderItemBuilder id(@NonNull String id) {
      this.id = id;
      return this;
    }

    public TeamsHeaderItemBuilder isCollapsed(boolean isCollapsed) {
      this.isCollapsed = isCollapsed;
      return this;
    }

    public TeamsHeaderItemBuilder title(@NonNull String title) {
      this.title = title;
      return this;
    }

    @Override
    public String toString() {
      return "TeamsHeaderItem.TeamsHeaderItemBuilder(id=" + id + ", title=" + title + ", isCollapsed=" + isCollapsed + ")";
    }
  }
}
