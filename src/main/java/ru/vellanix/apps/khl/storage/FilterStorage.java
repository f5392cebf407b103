/*
 * Keeps a feed filter's date, team set and item types per tag. On every call the customization
 * team id decides where the date and teams live: any value other than Integer.MIN_VALUE selects
 * static in-memory maps shared by all instances, and Integer.MIN_VALUE selects the default
 * SharedPreferences. Types always go to SharedPreferences. Keys are built by inserting the tag
 * into the format strings, so instances with the same tag share state.
 */
package ru.vellanix.apps.khl.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import java.util.LinkedHashSet;

import ru.vellanix.apps.khl.model.FeedItem;

import customization.CustomizationProvider;

public final class FilterStorage {

    /**
     * Sentinel stored in session mode when the team filter was cleared; it is told apart by
     * identity from a missing entry, which falls back to the customization team.
     */
    private static final Set<Integer> NO_TEAMS = Collections.emptySet();

    /**
     * Static, so values outlive a single instance for the life of the process, keyed by tag.
     */
    private static final Map<String, Set<Integer>> mSessionTeamStorage = new HashMap<>();
    private static final Map<String, Date> mSessionDateStorage = new HashMap<>();
    private static final String PREFERENCE_TEAMS = "filter_%s_teams";

    private static final String PREFERENCE_TYPES = "filter_%s_types";

    private static final String PREFERENCE_DATE = "filter_%s_date";

    private final SharedPreferences mPreferencesManager;
    private final String mTag;
    private final CustomizationProvider mCustomizationProvider;

    public FilterStorage(String tag, Context context, CustomizationProvider customizationProvider) {
        mPreferencesManager = PreferenceManager.getDefaultSharedPreferences(context);
        mTag = tag;
        mCustomizationProvider = customizationProvider;
    }

    /**
     * Empties the session maps for every tag, not only this one, while the preference values are
     * removed only for this tag.
     */
    public void clear() {
        mSessionDateStorage.clear();
        mSessionTeamStorage.clear();
        setPersistentDate(null);
        setPersistentTeams(null);
        setTypes(null);
    }

    public Date getDate() {
        if (shouldUseSessionStorage()) {
            return mSessionDateStorage.get(mTag);
        } else {
            String key = String.format(PREFERENCE_DATE, mTag);
            // 0 marks absence, which matches setPersistentDate removing the key for a null date or
            // a time of 0.
            long value = mPreferencesManager.getLong(key, 0);
            return value == 0 ? null : new Date(value);
        }
    }

    public Set<Integer> getTeams() {
        if (shouldUseSessionStorage()) {
            // Three cases: no entry yields the customization team as a one-element set, so team 7
            // gives {7}; NO_TEAMS yields null, meaning no team filter; otherwise the stored set is
            // returned as is.
            Set<Integer> set = mSessionTeamStorage.get(mTag);
            if (set == null) {

                return mCustomizationProvider
                        .customizationTeamId()
                        .map(Collections::singleton)
                        .toBlocking()
                        .first();
            } else if (set == NO_TEAMS) {
                return null;
            } else {
                return set;
            }
        } else {
            String key = String.format(PREFERENCE_TEAMS, mTag);
            Set<String> stringSet = mPreferencesManager.getStringSet(key, null);
            if (stringSet != null) {
                Set<Integer> result = new LinkedHashSet<>();
                for (String s : stringSet) {
                    // Teams are stored as strings because SharedPreferences only holds string
                    // sets; a value that is not an integer makes parseInt throw
                    // NumberFormatException.
                    result.add(Integer.parseInt(s));
                }
                return Collections.unmodifiableSet(result);
            } else {
                return null;
            }
        }
    }

    public Set<FeedItem.Type> getTypes() {
        String key = String.format(PREFERENCE_TYPES, mTag);
        Set<String> stringSet = mPreferencesManager.getStringSet(key, null);
        if (stringSet != null) {
            // EnumSet keeps types in declaration order; a stored name that is not a FeedItem.Type
            // constant makes valueOf throw IllegalArgumentException.
            Set<FeedItem.Type> result = EnumSet.noneOf(FeedItem.Type.class);
            for (String s : stringSet) {
                result.add(FeedItem.Type.valueOf(s));
            }
            return Collections.unmodifiableSet(result);
        } else {
            return null;
        }
    }

    public void setDate(Date date) {
        if (shouldUseSessionStorage()) {
            if (date == null) {
                mSessionDateStorage.remove(mTag);
            } else {
                mSessionDateStorage.put(mTag, date);
            }
        } else {
            setPersistentDate(date);
        }
    }

    public void setTeams(Set<Integer> teams) {
        if (shouldUseSessionStorage()) {
            // Null and empty both become NO_TEAMS, so getTeams later returns null instead of
            // falling back to the customization team.
            if (teams == null || teams.isEmpty()) {
                teams = NO_TEAMS;
            }
            mSessionTeamStorage.put(mTag, teams);
        } else {
            setPersistentTeams(teams);
        }
    }

    public void setTypes(Set<FeedItem.Type> types) {
        String key = String.format(PREFERENCE_TYPES, mTag);
        SharedPreferences.Editor editor = mPreferencesManager.edit();
        // Removing the key for null or empty input makes getTypes return null rather than an empty
        // set.
        if (types == null || types.isEmpty()) {
            editor.remove(key);
        } else {
            // Names are copied into a new set instead of storing the caller's set.
            Set<String> set = new LinkedHashSet<>();
            for (FeedItem.Type t : types) {
                set.add(t.name());
            }
            editor.putStringSet(key, set);
        }

        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    private void setPersistentDate(Date date) {
        String key = String.format(PREFERENCE_DATE, mTag);
        SharedPreferences.Editor editor = mPreferencesManager.edit();
        if (date == null || date.getTime() == 0) {
            editor.remove(key);
        } else {
            editor.putLong(key, date.getTime());
        }
        editor.apply();
    }

    private void setPersistentTeams(Set<Integer> teams) {
        String key = String.format(PREFERENCE_TEAMS, mTag);
        SharedPreferences.Editor editor = mPreferencesManager.edit();
        if (teams == null || teams.isEmpty()) {
            editor.remove(key);
        } else {
            Set<String> set = new LinkedHashSet<>();
            for (Integer i : teams) {
                set.add(String.valueOf(i));
            }
            editor.putStringSet(key, set);
        }

        editor.apply();
    }

    /**
     * Blocks on the first value of the customization team observable on each call; only
     * Integer.MIN_VALUE selects persistent storage.
     */
    private boolean shouldUseSessionStorage() {
        return mCustomizationProvider
                .customizationTeamId()
                .toBlocking()
                .first() != Integer.MIN_VALUE;
    }
}
