/*
 * Team picker screen for video search. It reads the current selection from its arguments and
 * builds the component around itself.
 */
package ru.vellanix.apps.khl.screens.videosearch.teamselector;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.screens.mvp.Parameters;
import ru.vellanix.apps.khl.screens.teamselector.TeamSelectorFragment;

public final class VideoSearchTeamSelectorFragment extends TeamSelectorFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are unpacked in onCreate, before the view exists, so the presenter is already
        // set on this fragment when the view is created.
        final VideoSearchTeamSelectorParameters parameters = Parameters.fromBundle(getArguments(), VideoSearchTeamSelectorParameters.class);
        VideoSearchTeamSelectorComponent.build(getContext(), this, parameters);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.video_search_teams_title));
    }
}
