/*
 * Screen parameters carrying an optional event id; Lombok generates the getter, the constructor,
 * and an equals that also compares the superclass.
 */
package ru.vellanix.apps.khl.screens.notifications;

import lombok.Data;
import lombok.EqualsAndHashCode;

import ru.vellanix.apps.khl.screens.mvp.Parameters;

@Data
@EqualsAndHashCode(callSuper = true)
public final class NotificationsParameters extends Parameters {

  private final Integer eventId;

}
