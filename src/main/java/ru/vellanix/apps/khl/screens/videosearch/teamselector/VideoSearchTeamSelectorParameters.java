/*
 * Screen arguments carrying the teams already picked, so the picker opens with them selected.
 */
package ru.vellanix.apps.khl.screens.videosearch.teamselector;

import java.util.HashSet;
import java.util.Set;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import ru.vellanix.apps.khl.screens.mvp.Parameters;

@Getter
@EqualsAndHashCode(callSuper = true)
public final class VideoSearchTeamSelectorParameters extends Parameters {

    private final Set<Integer> selectedTeamIds;

    public VideoSearchTeamSelectorParameters(Set<Integer> selectedTeamIds) {
        // Copied into a new HashSet so later changes to the caller's set don't alter these
        // parameters.
        this.selectedTeamIds = new HashSet<>(selectedTeamIds);
    }
}
