/*
 * Immutable argument bundle carrying the ids of the video types preselected when the selector
 * opens.
 */
package ru.vellanix.apps.khl.screens.videosearch.typeselector;

import java.util.HashSet;
import java.util.Set;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;
import ru.vellanix.apps.khl.screens.mvp.Parameters;

@Getter
@EqualsAndHashCode(callSuper = true)
public final class VideoTypeSelectorParameters extends Parameters {

    @NonNull
    private final Set<String> selectedVideoTypeIds;

    public VideoTypeSelectorParameters(@NonNull Set<String> selectedVideoTypeIds) {
        // The copy keeps later changes to the caller's set out of this object. The Lombok NonNull
        // makes a null argument throw.
        this.selectedVideoTypeIds = new HashSet<>(selectedVideoTypeIds);
    }
}
