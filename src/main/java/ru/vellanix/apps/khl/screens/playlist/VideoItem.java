/*
 * A video list entry typed VIDEO and carrying an image and title; Lombok adds getters and an
 * equality that includes the superclass fields.
 */
package ru.vellanix.apps.khl.screens.playlist;

@lombok.Getter
@lombok.EqualsAndHashCode(callSuper = true)
final class VideoItem extends Item {

    private final String image;
    private final String title;

    public VideoItem(final String id, final String image, final String title) {
        super(id, ItemType.VIDEO);
        this.image = image;
        this.title = title;
    }
}
