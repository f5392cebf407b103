/*
 * Feed entry of type 6 carrying only an id, stamped with Long.MIN_VALUE, the lowest timestamp any
 * item can have.
 */
package app.feed;

import lombok.EqualsAndHashCode;
import lombok.NonNull;
import lombok.ToString;

@EqualsAndHashCode(callSuper = true)
@ToString
public final class ProgressItem extends Item {

    public ProgressItem(@NonNull String id) {
        super(id, 6, Long.MIN_VALUE);
    }

}
