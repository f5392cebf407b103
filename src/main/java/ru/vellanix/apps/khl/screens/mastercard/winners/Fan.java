package ru.vellanix.apps.khl.screens.mastercard.winners;

import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.model.mastercard.McUser;

/**
 * A row of the top fans list: the user, their place, whether it is the current user and their
 * favourite team.
 */
final class Fan {
    private final McUser user;
    private final int position;
    private final boolean self;
    private final Team team;

    /**
     * The last flag is always false in the winners list and nothing reads it.
     */
    Fan(McUser user, int position, boolean self, Team team, boolean unused) {
        this.user = user;
        this.position = position;
        this.self = self;
        this.team = team;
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

    /**
     * The rating is read from the user on every call and never cached.
     */
    int getRating() {
        return user.getRating();
    }

    /**
     * Like the names, this is read straight from the user each time.
     */
    String getAvatarUrl() {
        return user.getAvatarUrl();
    }

    boolean isSelf() {
        return self;
    }
}
