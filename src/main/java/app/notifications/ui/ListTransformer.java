package app.notifications.ui;

import java.util.List;

/**
 * Transforms source data into list items and merges a new list into an old one.
 */
public interface ListTransformer {

    Object transform(Object source);

    List merge(List oldList, List newList);
}
