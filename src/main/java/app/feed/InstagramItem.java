/*
 * Feed item of type 20 wrapping an Instagram model object; Lombok makes the constructor throw
 * NullPointerException for a null id or post.
 */
package app.feed;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;
import lombok.ToString;

import ru.vellanix.apps.khl.model.Instagram;

@Getter
@EqualsAndHashCode(callSuper = true)
@ToString
public final class InstagramItem extends Item {

    @NonNull
    private final Instagram instagram;

    public InstagramItem(@NonNull String id, long timestamp, @NonNull Instagram instagram) {
        super(id, 20, timestamp);
        this.instagram = instagram;
    }
}
