package app.feed;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;
import lombok.ToString;

import ru.vellanix.apps.khl.model.Video;

/**
 * Video entry using item type 8; equality includes the base fields and the video.
 */
@Getter
@EqualsAndHashCode(callSuper = true)
@ToString
public final class VideoItem extends Item {

    @NonNull
    private final Video video;

    public VideoItem(@NonNull String id, long timestamp, @NonNull Video video) {
        super(id, 8, timestamp);
        this.video = video;
    }
}
