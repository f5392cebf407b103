package auth.login;

import base.ActivityResultParser;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Immutable carrier for the email and password entered during registration.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public final class RegistrationEvent extends ActivityResultParser {
    private final String mEmail;
    private final String mPassword;

    public RegistrationEvent(String email, String password) {
        super();
        mEmail = email;
        mPassword = password;
    }
}
