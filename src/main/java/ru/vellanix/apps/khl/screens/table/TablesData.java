/*
 * Immutable value the repository emits, holding a tournament, its matched season and the
 * customization team id. equals and hashCode cover all three fields with null-safe checks, so two
 * loads with equal content compare equal.
 */
package ru.vellanix.apps.khl.screens.table;

import ru.vellanix.apps.khl.model.Season;
import ru.vellanix.apps.khl.model.Tournament;

final class TablesData {

    private final Tournament tournament;
    private final Season season;
    private final int customizationTeamId;

    public int getCustomizationTeamId() {
        return customizationTeamId;
    }

    public Season getSeason() {
        return season;
    }

    public Tournament getTournament() {
        return tournament;
    }

    public TablesData(Tournament tournament, Season season, int customizationTeamId) {
        this.tournament = tournament;
        this.season = season;
        this.customizationTeamId = customizationTeamId;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof TablesData)) return false;
        final TablesData other = (TablesData) o;
        // The int is compared first; tournament and season equality then rest on those classes'
        // own equals.
        if (getCustomizationTeamId() != other.getCustomizationTeamId()) return false;
        final Object this$tournament = getTournament();
        final Object other$tournament = other.getTournament();
        if (this$tournament == null ? other$tournament != null : !this$tournament.equals(other$tournament)) return false;
        final Object this$seasonTables = getSeason();
        final Object other$seasonTables = other.getSeason();
        if (this$seasonTables == null ? other$seasonTables != null : !this$seasonTables.equals(other$seasonTables)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Starts at 1, and for each field multiplies by 59 and adds the field's hash, with 43 for
        // null. For team id 5 and both objects null: 1*59+5=64, 64*59+43=3819, 3819*59+43=225364.
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + getCustomizationTeamId();
        final Object $tournament = getTournament();
        result = result * PRIME + ($tournament == null ? 43 : $tournament.hashCode());
        final Object $seasonTables = getSeason();
        result = result * PRIME + ($seasonTables == null ? 43 : $seasonTables.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // The season is labelled seasonTables in this output, not season.
        return "TablesData(tournament=" + this.getTournament() + ", seasonTables=" + this.getSeason() + ", customizationTeamId=" + this.getCustomizationTeamId() + ")";
    }
}
