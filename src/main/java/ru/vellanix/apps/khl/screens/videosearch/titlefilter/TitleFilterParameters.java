/*
 * Arguments of the title filter screen: the opening title, which may be null or empty.
 */
package ru.vellanix.apps.khl.screens.videosearch.titlefilter;

import lombok.Data;
import lombok.EqualsAndHashCode;
import ru.vellanix.apps.khl.screens.mvp.Parameters;

@Data
@EqualsAndHashCode(callSuper = true)
public final class TitleFilterParameters extends Parameters {

    private final String mTitle;
}
