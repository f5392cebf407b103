/*
 * List row with type code 4 for one team: it keeps the numeric team id separate from the string
 * row id, plus name, logo, location and seasons.
 */
package app.aboutteam.items;

import lombok.EqualsAndHashCode;
import lombok.Value;

@Value
@EqualsAndHashCode(callSuper = true)
public final class TeamItem extends ListItem {

  int teamId;
  String name;
  String logo;
  String location;
  String seasons;

  public TeamItem(String id, int teamId, String name, String logo, String location, String seasons) {
    super(id, 4);

    this.teamId = teamId;
    this.name = name;
    this.logo = logo;
    this.location = location;
    this.seasons = seasons;
  }
}
