/*
 * Screen parameters carrying the initially selected player ids. The constructor copies the given
 * set into a new HashSet, so later changes to the caller's set do not reach this state; equality
 * also includes the superclass fields.
 */
package ru.vellanix.apps.khl.screens.playerselector;

import java.util.HashSet;
import java.util.Set;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;

import ru.vellanix.apps.khl.screens.mvp.Parameters;

@EqualsAndHashCode(callSuper = true)
@Getter
public final class SelectedPlayersState extends Parameters {

    @NonNull
    private final Set<Integer> selectedPlayerIds;

    public SelectedPlayersState(@NonNull Set<Integer> selectedPlayerIds) {
        this.selectedPlayerIds = new HashSet<>(selectedPlayerIds);
    }
}
