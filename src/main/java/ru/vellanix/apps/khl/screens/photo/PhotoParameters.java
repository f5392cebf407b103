/*
 * Describes a photo-viewer session: an array of photo items and the id of the item to open first.
 * Static builder factories convert VK media, gallery photos or tweet media into PhotoItem lists.
 * VK and tweet media pass their image URL for both PhotoItem arguments, while gallery photos pass
 * their id and source. The builder's setStartItem overloads use the image URL as the start id,
 * matching the ids of URL-based items. build hands the builder's array to the instance.
 */
package ru.vellanix.apps.khl.screens.photo;

import java.util.ArrayList;
import java.util.List;

import lombok.EqualsAndHashCode;
import ru.vellanix.apps.khl.model.Photogallery;
import ru.vellanix.apps.khl.screens.feed.entities.TweetItemData;
import ru.vellanix.apps.khl.screens.feed.entities.VkItemData;
import ru.vellanix.apps.khl.screens.mvp.Parameters;
import ru.vellanix.apps.khl.utils.Lists;

@EqualsAndHashCode(callSuper = true)
public final class PhotoParameters extends Parameters {

    private static final long serialVersionUID = 7054956400028384565L;

    private final PhotoItem[] mItems;
    private final String mId;

    private PhotoParameters(PhotoItem[] items, String startId) {
        this.mItems = items;
        this.mId = startId;
    }

    public static Builder builderFromVkMediaItem(List<VkItemData.MediaItem> items) {
        // The image URL fills both PhotoItem arguments, which is why setStartItem for VK media
        // uses that same URL as the start id.
        return new PhotoParameters.Builder(Lists.map(items, i -> new PhotoItem(i.imageUrl, i.imageUrl)), null);
    }

    public static Builder builderFromPhotos(Photogallery.Photo... photos) {
        // A null varargs array would throw here; no photos gives an empty item array.
        final List<PhotoItem> items = new ArrayList<>(photos.length);
        for (int i = 0; i < photos.length; i++) {
            final Photogallery.Photo p = photos[i];
            items.add(new PhotoItem(p.getId(), p.getSrc()));
        }
        return new PhotoParameters.Builder(items, null);
    }

    public static Builder builderFromTwitterMediaItem(List<TweetItemData.MediaItem> items) {
        return new PhotoParameters.Builder(Lists.map(items, i -> new PhotoItem(i.imageUrl, i.imageUrl)), null);
    }

    String getId() {
        return mId;
    }

    PhotoItem[] getItems() {
        return mItems;
    }

    public static class Builder {

        private PhotoItem[] mItems;
        private String mId;

        private Builder(List<PhotoItem> items, String startId) {
            // The list is copied into an array once, in its original order, which becomes the item
            // order in the viewer.
            mItems = items.toArray(new PhotoItem[items.size()]);
            mId = startId;
        }

        public PhotoParameters.Builder setStartItem(TweetItemData.MediaItem item) {
            mId = item.imageUrl;
            return this;
        }

        public PhotoParameters.Builder setStartItem(VkItemData.MediaItem item) {
            mId = item.imageUrl;
            return this;
        }

        public PhotoParameters build() {
            return new PhotoParameters(mItems, mId);
        }

        /**
         * Takes any id, for example a gallery photo's id, to pair with builderFromPhotos.
         */
        public Builder setStartItemId(String id) {
            this.mId = id;
            return this;
        }
    }
}
