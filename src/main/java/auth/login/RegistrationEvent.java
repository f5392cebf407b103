/*
 * Immutable email and password pair passed as Parameters. Lombok adds getters, and its equality
 * also covers superclass state.
 */
package auth.login;

import ru.vellanix.apps.khl.screens.mvp.Parameters;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public final class RegistrationEvent extends Parameters {
    private final String mEmail;
    private final String mPassword;

    public RegistrationEvent(String email, String password) {
        super();
        mEmail = email;
        mPassword = password;
    }
}
