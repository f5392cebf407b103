package app.feed;

/**
 * A feed entry as the feed list and its decorations see it.
 */
public interface BaseItem {

    String getItemId();

    int getItemType();

    /**
     * Time the entry is sorted and grouped by, in milliseconds.
     */
    long getTimestamp();
}
