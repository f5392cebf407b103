/*
 * Static helpers for club screens: picking teams from an array by conference or division,
 * shortening a website string for display, and finding the latest playoff pair that includes a
 * team. Team selection streams the array through an RxJava Observable, blocks for the collected
 * list, and copies it into a new array. The private constructor throws, so the class is never
 * instantiated.
 */
package ru.vellanix.apps.khl.screens.club;

import android.text.TextUtils;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import ru.vellanix.apps.khl.model.PlayoffPair;
import ru.vellanix.apps.khl.model.PlayoffStage;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.utils.Utils;

import rx.Observable;

public final class ClubUtils {

    private ClubUtils() {
        throw new AssertionError();
    }

    /**
     * Input order is kept, and the given team is included if it is in the array.
     */
    public static Team[] getConferenceTeams(Team[] teams, Team team) {
        final List<Team> result = Observable.from(teams)
                .filter(t -> Utils.equalsObjects(t.getConference(), team.getConference()))
                .toList()
                .toBlocking()
                .single();
        final Team[] array = new Team[result.size()];
        result.toArray(array);
        return array;
    }

    /**
     * No filter is applied, so this returns a new array with every team in the original order.
     */
    public static Team[] getChampionshipTeams(Team[] teams) {
        final List<Team> result = Observable.from(teams)
                .toList()
                .toBlocking()
                .single();
        final Team[] array = new Team[result.size()];
        result.toArray(array);
        return array;
    }

    public static Team[] getDivisionTeams(Team[] teams, Team team) {
        final List<Team> result = Observable.from(teams)
                .filter(t -> Utils.equalsObjects(t.getDivision(), team.getDivision()))
                .toList()
                .toBlocking()
                .single();
        final Team[] array = new Team[result.size()];
        result.toArray(array);
        return array;
    }

    public static String formatWebsite(String website) {
        if (TextUtils.isEmpty(website)) {
            return "";
        }

        // Removes every occurrence of either scheme prefix, not only one at the start.
        final String sanitized = website
                .replace("http://", "")
                .replace("https://", "");

        // Remove trailing '/'.
        final int lastIndex = sanitized.length() - 1;
        return lastIndex >= 0 && sanitized.charAt(lastIndex) == '/'
                ? sanitized.substring(0, lastIndex)
                : sanitized;
    }

    /**
     * Find newest playoff pair specified team is part of.
     */
    public static NamedPlayoffPair findNewestPair(PlayoffStage[] stages, int teamId) {
        // Scans stages from the highest index down, so a pair in a later stage wins over one in an
        // earlier stage.
        for (int i = stages.length - 1; i > -1; --i) {
            final PlayoffStage stage = stages[i];
            // Within a stage, the first pair naming the team on either side is returned. A missing
            // side is skipped, and the other side is still checked.
            for (PlayoffPair pair : stage.getPairs()) {
                final Team teamA = pair.getTeamA();
                if (null != teamA && teamA.getId() == teamId) {
                    return new NamedPlayoffPair(stage.getTitle(), pair);
                }

                final Team teamB = pair.getTeamB();
                if (null != teamB && teamB.getId() == teamId) {
                    return new NamedPlayoffPair(stage.getTitle(), pair);
                }
            }
        }
        // Reached when no pair names the team or the stages array is empty.
        return null;
    }

    /**
     * Lombok generates the two-argument constructor plus getters, setters, equals, hashCode and
     * toString.
     */
    @AllArgsConstructor
    @Data
    public static class NamedPlayoffPair {
        private String name;
        private PlayoffPair pair;
    }
}
