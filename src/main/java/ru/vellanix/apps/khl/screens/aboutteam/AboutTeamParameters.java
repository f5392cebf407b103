/*
 * Carries the URL of the about-team page. Lombok generates the constructor, getter and equality,
 * including the parent's fields.
 */
package ru.vellanix.apps.khl.screens.aboutteam;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import ru.vellanix.apps.khl.screens.mvp.Parameters;

@Data
@EqualsAndHashCode(callSuper = true)
@AllArgsConstructor
public class AboutTeamParameters extends Parameters {

    private final String url;
}
