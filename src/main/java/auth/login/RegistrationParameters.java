/*
 * Immutable Parameters holding whether optional fields are hidden and a subtitle string resource
 * id. Lombok supplies getters, and equality that includes superclass state.
 */
package auth.login;

import ru.vellanix.apps.khl.screens.mvp.Parameters;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public final class RegistrationParameters extends Parameters {

    private final boolean hideOptionalFields;
    private final int subtitleResId;

    public RegistrationParameters(boolean hideOptionalFields, int subtitleResId) {
        this.hideOptionalFields = hideOptionalFields;
        this.subtitleResId = subtitleResId;
    }

}
