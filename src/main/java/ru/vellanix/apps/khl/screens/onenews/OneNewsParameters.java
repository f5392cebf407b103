/*
 * Carries the feed item to open on the single-news screen. Lombok generates the getter, plus
 * equals and hashCode that also include the superclass state; the fixed serialVersionUID keeps the
 * serialized form stable.
 */
package ru.vellanix.apps.khl.screens.onenews;

import lombok.Data;
import lombok.EqualsAndHashCode;
import ru.vellanix.apps.khl.model.FeedItem;
import ru.vellanix.apps.khl.screens.mvp.Parameters;

@Data
@EqualsAndHashCode(callSuper = true)
public final class OneNewsParameters extends Parameters {

    private static final long serialVersionUID = -8257219679983143818L;

    private final FeedItem feedItem;

    public OneNewsParameters(FeedItem feedItem) {
        this.feedItem = feedItem;
    }
}
