/*
 * Carries the tickets page URL to TicketsFragment; Lombok generates the getter, equals and
 * hashCode.
 */
package ru.vellanix.apps.khl.screens.tickets;

import lombok.Data;
import lombok.EqualsAndHashCode;
import ru.vellanix.apps.khl.screens.mvp.Parameters;

@Data
@EqualsAndHashCode(callSuper = true)
public class TicketsParameters extends Parameters {

    private final String url;

    public TicketsParameters(final String url) {
        this.url = url;
    }
}
