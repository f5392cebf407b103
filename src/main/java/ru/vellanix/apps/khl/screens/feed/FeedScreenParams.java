/*
 * Stores an optional set of team ids for the feed screen as a primitive int array and rebuilds a
 * set on each read, with null kept as null both ways.
 */
package ru.vellanix.apps.khl.screens.feed;

import androidx.collection.ArraySet;

import java.util.Arrays;
import java.util.Set;

import org.apache.commons.lang.ArrayUtils;

import ru.vellanix.apps.khl.screens.mvp.Parameters;
import ru.vellanix.apps.khl.utils.Utils;

public final class FeedScreenParams extends Parameters {
    private final int[] mTeamsIds;

    public FeedScreenParams(Set<Integer> teamIds) {
        mTeamsIds = (teamIds == null ? null : Utils.toPrimitiveIntArray(teamIds));
    }

    public Set<Integer> getTeamsIds() {
        // Each call returns a new ArraySet built from the stored array, so editing the returned
        // set leaves these parameters unchanged.
        return mTeamsIds == null ? null : new ArraySet<>(Arrays.asList(ArrayUtils.toObject(mTeamsIds)));
    }
}
