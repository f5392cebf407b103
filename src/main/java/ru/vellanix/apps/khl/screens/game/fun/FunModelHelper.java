/*
 * Builds and converts the team categories that filter the fan feed. It makes one category for each
 * team of an event, turns category sets into sets of names or ids, and picks categories back out
 * by name. It also supplies the empty Feed.Builder that state updates start from. The sets are
 * raw, and every method that iterates one casts each element to TeamFeedCategory, so any other
 * element type throws ClassCastException.
 */
package ru.vellanix.apps.khl.screens.game.fun;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.Team;

public abstract class FunModelHelper {

    /**
     * The starting state has no categories and no items, but hasNextFeedItems is true, so a fresh
     * screen still counts as having more to load.
     */
    static Feed.Builder emptyState() {
        return new Feed.Builder()
                .setAllCategories(Collections.emptySet())
                .setSelectedCategories(Collections.emptySet())
                .setFeedItems(Collections.emptyList())
                .setHasNextFeedItems(true);
    }


    static Set filterByNames(Set allCategories, Set names) {
        if (allCategories == null) {
            throw new NullPointerException("allCategories is marked non-null but is null");
        }
        if (names == null) {
            throw new NullPointerException("names is marked non-null but is null");
        }
        // The result follows the order of allCategories, not of names. Names with no matching
        // category are dropped, and names is only probed with contains. For example, categories
        // [A(1), B(2)] with names {"B", "X"} give [B(2)].
        Set set = new LinkedHashSet<>(names.size());
        Iterator iterator = allCategories.iterator();
        while (iterator.hasNext()) {
            TeamFeedCategory category = (TeamFeedCategory) iterator.next();
            if (names.contains(category.name)) {
                set.add(category);
            }
        }
        return set;
    }

    static Set teamCategoriesOf(Event event) {
        if (event == null) {
            throw new NullPointerException("event is marked non-null but is null");
        }
        // Holds at most two entries. A missing team is skipped, and two teams with the same name
        // and id collapse into one entry, because a set keeps only one of two equal elements.
        Set set = new LinkedHashSet(2);
        Team team = event.getTeamA();
        if (team != null) {
            set.add(new TeamFeedCategory(team.getName(), team.getId()));
        }
        team = event.getTeamB();
        if (team != null) {
            set.add(new TeamFeedCategory(team.getName(), team.getId()));
        }
        return set;
    }

    static Set extractNames(Set categories) {
        if (categories == null) {
            throw new NullPointerException("categories is marked non-null but is null");
        }
        // Categories that share a name collapse into one entry, so the result can be smaller than
        // the input.
        Set set = new LinkedHashSet(categories.size());
        Iterator iterator = categories.iterator();
        while (iterator.hasNext()) {
            TeamFeedCategory category = (TeamFeedCategory) iterator.next();
            set.add(category.name);
        }
        return set;
    }

    static Set extractIds(Set categories) {
        if (categories == null) {
            throw new NullPointerException("categories is marked non-null but is null");
        }
        Set set = new androidx.collection.ArraySet(categories.size());
        Iterator iterator = categories.iterator();
        while (iterator.hasNext()) {
            TeamFeedCategory category = (TeamFeedCategory) iterator.next();
            // Each int id is boxed into the ArraySet, and equal ids from different names count
            // once.
            set.add(category.getId());
        }
        return set;
    }

    /**
     * Two categories are equal only when both id and name match, with two null names counting as
     * equal. This is what lets the sets and distinctUntilChanged in the presenter recognise the
     * same teams again.
     */
    static class TeamFeedCategory {
        private final String name;
        private final int id;

        protected boolean canEqual(Object other) {
            return other instanceof TeamFeedCategory;
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        public int hashCode() {
            // With id 7 and a null name the hash is (7 + 59) * 59 + 43 = 3937. A non-null name
            // adds its own hashCode in place of 43.
            int result = this.getId() + 59;
            Object name = this.getName();
            return result * 59 + (name == null ? 43 : name.hashCode());
        }

        public String toString() {
            return "FunModelHelper.TeamFeedCategory(name=" + this.getName() + ", id=" + this.getId() + ")";
        }

        public TeamFeedCategory(String name, int id) {
            this.name = name;
            this.id = id;
        }

        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof TeamFeedCategory)) return false;
            TeamFeedCategory other = (TeamFeedCategory) o;
            // The canEqual check on the other object makes equality symmetric if a subclass
            // narrows canEqual.
            if (!other.canEqual(this)) return false;
            if (this.getId() != other.getId()) return false;
            Object thisName = this.getName();
            Object otherName = other.getName();
            if (thisName == null ? otherName != null : !thisName.equals(otherName)) return false;
            return true;
        }
    }
}
