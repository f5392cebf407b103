package auth.login;

import base.ActivityResultParser;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Immutable flags for the registration screen.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public final class RegistrationParameters extends ActivityResultParser {

    private final boolean hideOptionalFields;
    /**
     * Resource id of the subtitle text shown on the registration screen.
     */
    private final int subtitleResId;

    public RegistrationParameters(boolean hideOptionalFields, int subtitleResId) {
        this.hideOptionalFields = hideOptionalFields;
        this.subtitleResId = subtitleResId;
    }

}
