/*
 * Generic contract to convert one source item and merge old and new lists.
 */
package app.notifications.ui;

import java.util.List;

public interface ListTransformer<T, I, R> {

    I transform(R source);

    List<R> merge(List<T> oldList, List<I> newList);
}
