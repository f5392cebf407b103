/*
 * Immutable snapshot of the profile screen's form: a status code, the editable profile fields and
 * the last error. Lombok adds getters, value equality and a builder.
 */
package ru.vellanix.apps.khl.screens.profile;

import ru.vellanix.apps.khl.model.Gender;
import ru.vellanix.apps.khl.model.SimpleDate;

@lombok.Getter
@lombok.EqualsAndHashCode
@lombok.AllArgsConstructor
@lombok.Builder(toBuilder = true, builderClassName = "Builder", setterPrefix = "set")
final class ModelState {
    private final int state;

    private final String firstName;
    private final String lastName;
    private final SimpleDate birthDate;
    private final String email;
    private final String phone;
    private final Gender gender;
    private final boolean emailPermission;

    private final Throwable error;
}
