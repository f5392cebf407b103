/*
 * Read-only snapshot of the search screen state with getters and equality; toBuilder copies a
 * snapshot so one field can change, through builder methods such as setInProgress
 */
package ru.vellanix.apps.khl.screens.search;

import java.util.List;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@ToString
@EqualsAndHashCode
@Getter
@Builder(toBuilder = true, setterPrefix = "set")
final class ModelStateNotification {
    private boolean inProgress;
    private List playerItems;
    private Throwable error;
    private List filterTeams;
}
