/*
 * Turns a player list plus the selected ids into picker rows and caches the last result, keyed by
 * the list instance. When the same list object comes again, it reuses the cached rows and rebuilds
 * only those whose selection flag changed; otherwise it builds every row from the players. The
 * player list is held weakly.
 */
package ru.vellanix.apps.khl.screens.playerselector;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.khl.model.Player;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.screens.multiselector.MultiselectorContract;

final class ItemFactory implements MultiselectorContract.ItemFactory<Player, Integer, Item> {

    /**
     * Weak, so the cache never keeps the player list in memory; once the list is collected, the
     * next call rebuilds every row.
     */
    private WeakReference<List<Player>> mCachedVariants;
    private List<Item> mCachedItems;

    @Override
    public List<Item> createItems(List<Player> players, List<Integer> selectedIds) {
        final List<Item> items = new ArrayList<>(players.size());
        List<Player> cache;
        List<Item> cachedItems;
        // Only reads and writes of the cache pair run under the lock; building rows runs outside
        // it.
        synchronized (this) {
            cache = (mCachedVariants == null) ? null : mCachedVariants.get();
            cachedItems = mCachedItems;
        }
        // Identity check, not equals: a new list with the same players still takes the full
        // rebuild path.
        if (cache == players) {
            for (Item item: cachedItems) {
                items.add(createOrReuseItem(item, selectedIds));
            }
        } else {
            for (Player player: players) {
                items.add(createItem(player, selectedIds));
            }
        }
        synchronized (this) {
            if (cache != players) {
                mCachedVariants = new WeakReference<>(players);
            }
            mCachedItems = items;
        }
        return items;
    }

    private static Item createItem(Player player, List<Integer> selectedIds) {
        final int id = player.getId();
        final String name = player.getName();
        final int shirtNumber = player.getShirtNumber();
        final String image = player.getImage();
        final Team team = player.getTeam();
        final String teamName = (team == null) ? null : team.getName();
        final boolean selected = selectedIds.contains(id);
        return new Item(id, name, shirtNumber, image, teamName, selected);
    }

    private static Item createOrReuseItem(Item item, List<Integer> selectedIds) {
        final boolean selected = selectedIds.contains(item.getId());
        // An item for id 7 with selected false and selectedIds [7] yields a new item with selected
        // true; with selectedIds empty, the same instance comes back.
        if (selected == item.isSelected()) {
            return item;
        }
        return new Item(item.getId(), item.getName(), item.getNumber(), item.getImage(), item.getTeamName(), selected);
    }

    @Override
    public Integer getItemId(Item item) {
        return item.getId();
    }
}
