/*
 * Turns a team into a display list: the main entry always comes first, followed by one arena entry
 * per arena in array order. The main entry takes only the first arena's name, while each arena
 * entry builds its contacts line from a localized label, the phone and the formatted website.
 */
package app.teamitems;

import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.khl.screens.club.ClubUtils;

import ru.vellanix.apps.khl.model.Arena;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.utils.ArrayUtils;
import ru.mirerix.khl.R;

public final class TeamItemMapper {


    private final Resources resources;

    public TeamItemMapper(Resources resources) {
        this.resources = resources;
    }

    private ArenaItem toArenaItem(Arena arena) {
        final String phone = resources.getString(R.string.phone);
        final String website = ClubUtils.formatWebsite(arena.getWebsite());
        // Example: label "Phone", phone "123" and website "x" give "Phone: 123 x".
        final String contacts = phone + ": " + arena.getPhone() + " " + website;

        return new ArenaItem(arena.getCapacity(), arena.getName(), arena.getImage(), arena.getAddress(), contacts);
    }

    private static MainItem toMainItem(Team team) {
        Team.HeadCoach headCoach = team.getHeadCoach();
        // A team without a head coach gets null for both the name and the photo.
        final String trainerName = headCoach == null ? null : headCoach.getName();
        final String trainerPhoto = headCoach == null ? null : headCoach.getPhoto();

        final Arena[] arenas = team.getArenas();
        final String mainArena;
        // With no arenas the main arena name stays null; otherwise the first arena is taken as the
        // main one.
        if (ArrayUtils.isEmpty(arenas)) {
            mainArena = null;
        } else {
            Arena arena = arenas[0];
            mainArena = arena.getName();
        }

        return new MainItem(team.getFoundationYear(), trainerName, trainerPhoto, mainArena);
    }

    public List<TeamItem> toItems(Team team) {
        final Arena[] arenas = team.getArenas();
        // A null array counts as zero arenas, so the result holds only the main entry. The
        // capacity adds one for that entry, so 2 arenas give a list of 3.
        final int count = arenas == null ? 0 : arenas.length;
        ArrayList<TeamItem> result = new ArrayList<>(count + 1);
        result.add(toMainItem(team));

        for(int i=0; i < count; i++) {
            result.add(toArenaItem(arenas[i]));
        }

        return result;
    }
}
