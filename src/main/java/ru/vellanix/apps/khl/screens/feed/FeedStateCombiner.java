/*
 * A five-argument Rx function that casts its inputs, in order, to a data notification, three lists
 * and a Boolean, and builds FeedModel.ItemsData from them.
 */
package ru.vellanix.apps.khl.screens.feed;

import rx.functions.Func5;

import java.util.List;

/**
 * Combines five values into an ItemsData object
 */
public final class FeedStateCombiner implements Func5 {

    @Override
    public final Object call(Object a, Object b, Object c, Object d, Object e) {
        return new FeedModel.ItemsData(
            ((FeedStorage.DataNotification) a),
            (List) b,
            (List) c,
            (List) d,
            (Boolean) e
        );
    }
}
