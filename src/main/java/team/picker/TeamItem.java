package team.picker;

import lombok.Value;

/**
 * One team in the team picker: its name as title, city as subtitle, logo, conference and
 * division for grouping, and whether it is currently selected.
 */
@Value
public class TeamItem {
    int id;
    String title;
    String subtitle;
    String logoUrl;
    String conference;
    String division;
    boolean activated;
}
