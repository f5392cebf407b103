/*
 * Carries the initially selected video type ids as screen parameters; equality also takes the
 * parent's fields into account.
 */
package app.ixvatro;

import ru.vellanix.apps.khl.screens.mvp.Parameters;

import java.util.HashSet;
import java.util.Set;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;

@Getter
@EqualsAndHashCode(callSuper = true)
public final class VideoTypeSelectorArgs extends Parameters {
    private final Set<String> selectedVideoTypeIds;

    public VideoTypeSelectorArgs(@NonNull Set<String> selectedVideoTypeIds) {
        // The ids are copied into a fresh HashSet, so later changes to the caller's set do not
        // reach these arguments, and duplicate ids collapse.
        this.selectedVideoTypeIds = new HashSet<>(selectedVideoTypeIds);
    }
}
