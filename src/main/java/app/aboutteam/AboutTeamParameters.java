/*
 * Immutable argument holder for the page URL; Lombok generates the getter, toString and equality
 * that includes superclass state.
 */
package app.aboutteam;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import ru.vellanix.apps.khl.screens.mvp.Parameters;

@Getter
@ToString
@EqualsAndHashCode(callSuper = true)
public class AboutTeamParameters extends Parameters {

  private final String url;

  public AboutTeamParameters(String url) {
    this.url = url;
  }
}
