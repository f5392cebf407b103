package app.aboutteam;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import params.ScreenParams;

@Getter
@ToString
@EqualsAndHashCode(callSuper = true)
public class AboutTeamParameters extends ScreenParams {

  private final String url;

  public AboutTeamParameters(String url) {
    this.url = url;
  }
}
