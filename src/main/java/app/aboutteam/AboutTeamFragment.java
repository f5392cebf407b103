/*
 * Shows a web page for the team: onCreate wraps the URL from the fragment arguments in a Single,
 * the inherited url() hook returns that Single, and onViewCreated sets the title.
 */
package app.aboutteam;

import android.os.Bundle;
import android.view.View;

import rx.Single;
import ru.vellanix.apps.khl.screens.mvp.Parameters;

import ru.vellanix.apps.khl.screens.webpage.WebpageFragment;
import ru.mirerix.khl.R;

public final class AboutTeamFragment extends WebpageFragment {

  private Single<String> presenter;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The Single is built here, so url() returns null if it is called before onCreate has run.
    presenter = Single.just(Parameters.fromBundle(getArguments(), AboutTeamParameters.class).getUrl());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    setTitle(getString(R.string.main_menu_about_team));
  }

  @Override
  protected Single<String> url() {
    return presenter;
  }
}
