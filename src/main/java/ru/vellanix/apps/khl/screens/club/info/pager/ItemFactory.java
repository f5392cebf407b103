/*
 * Turns a Team into the ordered page list for the club info pager: one MainItem first, then one
 * ArenaItem per arena in array order. The Resources given at construction supply the localized
 * phone label for arena contacts.
 */
package ru.vellanix.apps.khl.screens.club.info.pager;

import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.Arena;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.screens.club.ClubUtils;
import ru.vellanix.apps.khl.utils.ArraysCompat;

public final class ItemFactory {

    private final Resources mResources;

    public ItemFactory(Resources resources) {
        mResources = resources;
    }

    /**
     * team must be non-null; a null arenas array yields just the main item, while two arenas give
     * a list of three.
     */
    public List<Item> createItems(Team team) {
        Arena[] arenas = team.getArenas();
        int arenaCount = arenas == null ? 0 : arenas.length;
        ArrayList<Item> items = new ArrayList<>(1 + arenaCount);
        items.add(createMainItem(team));
        for (int i = 0; i < arenaCount; i++) {
            ArenaItem item = createArenaItem(arenas[i]);
            items.add(item);
        }
        return items;
    }

    private static MainItem createMainItem(Team team) {
        Team.HeadCoach coach = team.getHeadCoach();
        String year = team.getFoundationYear();
        // A missing head coach leaves both trainer fields null rather than failing.
        String trainerName = coach == null ? null : coach.getName();
        String trainerPhoto = coach == null ? null : coach.getPhoto();
        Arena[] arenas = team.getArenas();
        // Only the first arena's name goes on the main page, and it stays null when
        // ArraysCompat.isNullOrEmpty reports no arenas.
        String arenaName = ArraysCompat.isNullOrEmpty(arenas) ? null : arenas[0].getName();
        return new MainItem(year, trainerName, trainerPhoto, arenaName);
    }

    private ArenaItem createArenaItem(Arena arena) {
        String phoneLabel = mResources.getString(R.string.phone);
        String website = ClubUtils.formatWebsite(arena.getWebsite());
        // For label Phone, phone 123 and formatted website w this gives "Phone: 123 w".
        String contacts = phoneLabel + ": " + arena.getPhone() + " " + website;
        return new ArenaItem(arena.getCapacity(), arena.getName(), arena.getImage(), arena.getAddress(), contacts);
    }
}
