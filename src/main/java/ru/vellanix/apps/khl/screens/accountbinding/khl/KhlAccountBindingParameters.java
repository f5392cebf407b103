package ru.vellanix.apps.khl.screens.accountbinding.khl;

import androidx.annotation.StringRes;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import ru.vellanix.apps.khl.screens.mvp.Parameters;

@Getter
@EqualsAndHashCode(callSuper = true)
public final class KhlAccountBindingParameters extends Parameters {

    /**
     * Identifier that header or subtitle is not set
     */
    public static final int ID_NOT_SET = -1;

    /**
     * String resource identifier of the subtitle text
     */
    private final @StringRes
    int subtitleResId;

    /**
     * Whether the no-account button under the login and password fields is visible
     */
    private final boolean noAccountButtonAvailable;

    /**
     * Pass ID_NOT_SET as subtitleResId when no subtitle should be shown.
     */
    public KhlAccountBindingParameters(@StringRes int subtitleResId, boolean noAccountButtonAvailable) {
        this.subtitleResId = subtitleResId;
        this.noAccountButtonAvailable = noAccountButtonAvailable;
    }
}
