/*
 * Turns a list of Player models plus the selected ids into PlayerItem rows, and maps each row back
 * to its Integer id. merge caches the last source list (held weakly) together with the rows built
 * from it. When merge is called again with the identical list instance, it only recomputes the
 * selection flags and reuses rows whose flag did not change. Both cache fields are read and
 * written under the instance lock, so a merge reads a matching pair.
 */
package ru.vellanix.apps.khl.screens.playerselector;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.notifications.ui.ListTransformer;

import ru.vellanix.apps.khl.model.Player;
import ru.vellanix.apps.khl.model.Team;

final class PlayerItemMapper implements ListTransformer<Player, Integer, PlayerItem> {

    /**
     * Held weakly so the cache does not keep an old source list alive; once the reference is
     * cleared, get() returns null, which differs from any list and forces a full rebuild.
     */
    private WeakReference<List<Player>> lastSourceRef;
    private List<PlayerItem> cachedItems;

    @NonNull
    private static PlayerItem createItem(@NonNull Player player, @NonNull List<Integer> selectedIds) {
        Integer id = player.getId();
        return new PlayerItem(
            id,
            player.getName(),
            player.getShirtNumber(),
            player.getImage(),
            PlayerItemMapper.getTeamName(player),
            selectedIds.contains(id)
        );
    }

    /**
     * Returns the same instance when the flag is unchanged. For example, with selected ids [3, 8],
     * an item with id 3 already marked selected is returned as is, while an item with id 5 marked
     * selected is replaced by an unselected copy.
     */
    @NonNull
    private static PlayerItem updateItem(@NonNull PlayerItem item, @NonNull List<Integer> selectedIds) {
        boolean selected = selectedIds.contains(item.getId());
        if (selected == item.isSelected()) {
            return item;
        }
        return new PlayerItem(
            item.getId(),
            item.getName(),
            item.getNumber(),
            item.getImage(),
            item.getTeamName(),
            selected
        );
    }

    @Nullable
    private static String getTeamName(@NonNull Player player) {
        Team team = player.getTeam();
        return team == null ? null : team.getName();
    }

    @NonNull
    @Override
    public List<PlayerItem> merge(@NonNull List<Player> data, @NonNull List<Integer> selectionIds) {
        List<PlayerItem> items = new ArrayList<>(data.size());

        List<PlayerItem> prev;
        List<Player> prevSrc;
        synchronized (this) {
            prevSrc = lastSourceRef == null ? null : lastSourceRef.get();
            prev = cachedItems;
        }
        // The same source list: only the selection flags need to be refreshed
        if (prevSrc == data) {
            for (PlayerItem item : prev) {
                item = updateItem(item, selectionIds);
                items.add(item);
            }
        } else {
            for (Player player : data) {
                items.add(createItem(player, selectionIds));
            }
        }

        synchronized (this) {
            // The check is identity (==), not equals, so an equal but new list is rebuilt in full.
            // The reference changes only when the source changes, while the rows are stored on
            // every call.
            if (prevSrc != data) {
                lastSourceRef = new WeakReference<>(data);
            }
            cachedItems = items;
        }

        return items;
    }

    @Override
    public Integer transform(@NonNull PlayerItem item) {
        return item.getId();
    }
}
