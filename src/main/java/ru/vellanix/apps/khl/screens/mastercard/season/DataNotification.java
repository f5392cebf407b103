/*
 * Immutable snapshot of the season screen's state: the leaders, the signed-in user and their
 * ranks, the tournament and the last load error. Lombok adds getters, equality, toString and a
 * copying builder that is used for partial updates.
 */
package ru.vellanix.apps.khl.screens.mastercard.season;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.model.mastercard.McPlayer;
import ru.vellanix.apps.khl.model.mastercard.McUser;
import ru.vellanix.apps.khl.model.mastercard.McUserRanks;

/**
 * Контейнер данных, полученный моделью
 */
@Getter
@EqualsAndHashCode
@ToString
@lombok.Builder(builderClassName = "Builder", toBuilder = true)
final class DataNotification {
    private final McPlayer[] playersRating;
    private final McUser user;
    private final McUserRanks ranks;
    private final Tournament tournament;
    private final Throwable throwable;
}
