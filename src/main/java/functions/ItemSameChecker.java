package functions;

/**
 * Tells whether an old and a new list item stand for the same entry, so a list diff can match them.
 */
public interface ItemSameChecker {

    /**
     * Same entry, not same contents: an edited entry still counts as the same.
     */
    boolean areSame(Object oldItem, Object newItem);
}
