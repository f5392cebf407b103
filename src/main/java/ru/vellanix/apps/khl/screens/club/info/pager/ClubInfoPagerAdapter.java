/*
 * Pager adapter for the club info screen. It keeps its own copy of the TeamItem entries and
 * reports each entry's ItemType ordinal as its view type. For each type it builds a MainViewHolder
 * or an ArenaViewHolder, then binds the entry by casting both sides to the matching concrete
 * classes. Nothing shows until setItems is called, and each call replaces the whole list.
 */
package ru.vellanix.apps.khl.screens.club.info.pager;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import app.teamitems.ArenaItem;
import app.teamitems.ItemType;
import app.teamitems.MainItem;
import app.teamitems.TeamItem;

import ru.vellanix.apps.khl.utils.AssertionFailure;

import widget.pager.RecycledPage;
import widget.pager.RecyclingPagerAdapter;

public class ClubInfoPagerAdapter extends RecyclingPagerAdapter {

    private final List<TeamItem> items = new ArrayList<>();

    /**
     * Copies the given entries so that later changes to the caller's list do not reach the pager;
     * null leaves the pager empty.
     */
    public void setItems(final List<TeamItem> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    protected int getViewType(final int position) {
        return items.get(position).getType().ordinal();
    }

    @Override
    protected RecycledPage createItem(final ViewGroup parent, final int viewType) {
        // Turns the ordinal from getViewType back into an ItemType, so both methods must use the
        // same enum. Types other than MAIN and ARENA throw.
        switch (ItemType.values()[viewType]) {
            case MAIN:
                return new MainViewHolder(parent);
            case ARENA:
                return new ArenaViewHolder(parent);
            default:
                throw new AssertionFailure();
        }
    }

    @Override
    protected void bindItem(final RecycledPage item, final int position) {
        final TeamItem teamItem = items.get(position);
        // The casts assume that a MAIN entry is a MainItem, an ARENA entry is an ArenaItem, and
        // the page was built by createItem for the same type.
        switch (teamItem.getType()) {
            case MAIN:
                final MainItem mainItem = (MainItem)teamItem;
                ((MainViewHolder)item).bind(mainItem);
                break;
            case ARENA:
                final ArenaItem arenaItem = (ArenaItem)teamItem;
                ((ArenaViewHolder)item).bind(arenaItem);
                break;
            default:
                throw new AssertionFailure();
        }
    }
}
