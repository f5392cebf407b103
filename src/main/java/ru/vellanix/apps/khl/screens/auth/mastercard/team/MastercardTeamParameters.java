package ru.vellanix.apps.khl.screens.auth.mastercard.team;

import lombok.EqualsAndHashCode;
import lombok.Value;

import mvp.ActivityResultParser;

import ru.vellanix.apps.khl.model.Team;

/**
 * Screen arguments; team may be null when no preselection is given.
 */
@Value
@EqualsAndHashCode(callSuper = true)
class MastercardTeamParameters extends ActivityResultParser {

    Team team;
}
