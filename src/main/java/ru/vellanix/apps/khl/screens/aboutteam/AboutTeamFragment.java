/*
 * Shows the about-team web page. The URL is read from the fragment arguments in onCreate and
 * wrapped in a Single. The web page base class gets it through url(), and onViewCreated sets the
 * screen title.
 */
package ru.vellanix.apps.khl.screens.aboutteam;

import android.os.Bundle;
import android.view.View;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.screens.mvp.Parameters;
import ru.vellanix.apps.khl.screens.webpage.WebpageFragment;

import rx.Single;

public final class AboutTeamFragment extends WebpageFragment {

    private Single<String> mUrlSrc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must have been built from AboutTeamParameters. Until this runs, url()
        // returns null.
        mUrlSrc = Single.just(Parameters.fromBundle(getArguments(), AboutTeamParameters.class).getUrl());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(getString(R.string.main_menu_about_team));
    }

    @Override
    protected Single<String> url() {
        return mUrlSrc;
    }
}
