package ru.vellanix.apps.khl.screens.mastercard.fans;

import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.model.mastercard.McUser;

/**
 * A leaderboard row: the user, their place, whether it is the current user and the team shown
 * beside them. The rating starts as the user's own and may be replaced by the rank's score.
 */
final class Fan {
    private final McUser user;
    private final int position;
    private final boolean self;
    private final Team team;
    private int rating;

    Fan(McUser user, int position, boolean self, Team team) {
        this.user = user;
        this.position = position;
        this.self = self;
        this.team = team;
        // The user must be non-null. Its rating is copied once here, so later changes to the user
        // do not show unless setRating is called.
        this.rating = user.getRating();
    }

    int getPosition() {
        return position;
    }

    Team getTeam() {
        return team;
    }

    String getFirstName() {
        return user.getFirstName();
    }

    String getLastName() {
        return user.getLastName();
    }

    int getRating() {
        return rating;
    }

    void setRating(int rating) {
        this.rating = rating;
    }

    boolean isSelf() {
        return self;
    }
}
