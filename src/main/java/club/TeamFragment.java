/*
 * Base fragment for screens that receive a team through bindTeam.
 */
package club;

import androidx.fragment.app.Fragment;

import ru.vellanix.apps.khl.model.Team;

public abstract class TeamFragment extends Fragment {
    public abstract void bindTeam(Team team);
}
