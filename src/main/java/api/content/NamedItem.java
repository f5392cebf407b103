package api.content;

import core.Identifiable;

/**
 * Simple item with title.
 */
public interface NamedItem extends Identifiable {

    /**
     * Adds only a title to the Identifiable members.
     */
    String getTitle();
}
