package ru.vellanix.apps.khl.screens.club;

import androidx.fragment.app.Fragment;

import ru.vellanix.apps.khl.model.Team;

/**
 * Abstract base for club tab fragments.
 */
public abstract class ClubTabFragment extends Fragment {

    /**
     * Sets the team this tab shows.
     */
    public abstract void setTeam(Team team);

}
