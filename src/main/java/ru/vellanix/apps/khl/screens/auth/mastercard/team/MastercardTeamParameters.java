/*
 * Immutable holder for the optional preselected team, carried to onCreate in the fragment
 * arguments.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.team;

import lombok.EqualsAndHashCode;
import lombok.Value;

import ru.vellanix.apps.khl.screens.mvp.Parameters;

import ru.vellanix.apps.khl.model.Team;

@Value
@EqualsAndHashCode(callSuper = true)
class MastercardTeamParameters extends Parameters {

    Team team;
}
