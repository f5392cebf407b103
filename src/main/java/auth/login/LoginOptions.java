/*
 * Immutable login settings: a theme resource id, whether to show back and finish on success, and a
 * callback. Equality also compares the Parameters superclass state.
 */
package auth.login;

import ru.vellanix.apps.khl.screens.mvp.Parameters;

import lombok.EqualsAndHashCode;
import lombok.Getter;

@EqualsAndHashCode(callSuper = true)
public final class LoginOptions extends Parameters {
    @Getter private final int themeResId;
    @Getter private final boolean showBack;
    @Getter private final boolean finishOnSuccess;
    @Getter private final LoginCallback callback;

    /**
     * Arguments come with finishOnSuccess before showBack, the reverse of the field order.
     */
    public LoginOptions(int themeResId, boolean finishOnSuccess, boolean showBack, LoginCallback callback) {
        this.themeResId = themeResId;
        this.showBack = showBack;
        this.finishOnSuccess = finishOnSuccess;
        this.callback = callback;
    }

    public LoginOptions(LoginCallback callback) {
        // Theme id -1 with both flags off.
        this(-1, false, false, callback);
    }

}
