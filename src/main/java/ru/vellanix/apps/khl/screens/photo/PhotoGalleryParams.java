/*
 * Gallery parameters: an array of PhotoItems plus the id of the photo to open first. Three
 * factories build the items from gallery photos, tweet media or VK media, and each returns a
 * builder with a null selected id. Builder methods then set the selected id, and build() makes the
 * params. For tweet and VK media, id and src are both the URL, so selecting by URL finds the
 * matching item.
 */
package ru.vellanix.apps.khl.screens.photo;

import app.feed.TweetItemData;
import app.feed.VkItemData;

import ru.vellanix.apps.khl.screens.mvp.Parameters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.vellanix.apps.khl.model.Photogallery;
import ru.vellanix.apps.khl.utils.ListUtils;

public final class PhotoGalleryParams extends Parameters {

    private final PhotoItem[] items;
    private final String selectedId;

    public static PhotoGalleryParamsBuilder fromPhotos(Photogallery.Photo... photos) {
        // The list is raw and is later copied into a PhotoItem array by the builder.
        List itemList = new ArrayList(photos.length);
        for(int i = 0; i < photos.length; i++) {
            Photogallery.Photo photo = photos[i];
            itemList.add(new PhotoItem(photo.getId(), photo.getSrc()));
        }
        return new PhotoGalleryParamsBuilder(itemList, (String)null);
    }

    public static PhotoGalleryParamsBuilder fromWrappedPhotos(List items) {
        List itemList = ListUtils.mapList(items, item -> {
            // Each element is cast to TweetMedia, so any other type throws ClassCastException.
            return toPhotoItem((TweetItemData.TweetMedia)item);
        });
        return new PhotoGalleryParamsBuilder(itemList, (String)null);
    }

    public static PhotoGalleryParamsBuilder fromRemotePhotos(List items) {
        List itemList = ListUtils.mapList(items, (item) -> {
            return toPhotoItem((VkItemData.VkMedia)item);
        });
        return new PhotoGalleryParamsBuilder(itemList, (String)null);
    }

    private static PhotoItem toPhotoItem(TweetItemData.TweetMedia localItem) {
        // The URL serves as the id too, which lets fromSourcePhoto select this item by its URL.
        return new PhotoItem(localItem.url, localItem.url);
    }

    private static PhotoItem toPhotoItem(VkItemData.VkMedia item) {
        return new PhotoItem(item.imageUrl, item.imageUrl);
    }

    private PhotoGalleryParams(PhotoItem[] items, String selectedId) {
        this.items = items;
        this.selectedId = selectedId;
    }

    /**
     * equals calls this on the other object, so both sides must agree they can be equal.
     */
    protected boolean canEqual(Object other) {
        return other instanceof PhotoGalleryParams;
    }

    String getSelectedId() {
        return selectedId;
    }

    PhotoItem[] getItems() {
        return items;
    }

    @Override
    public boolean equals(Object o) {
        if(o == this) {
            return true;
        } else if(!(o instanceof PhotoGalleryParams)) {
            return false;
        } else {
            PhotoGalleryParams other = (PhotoGalleryParams) o;
            if(!other.canEqual(this)) {
                return false;
            } else if(!super.equals(o)) {
                return false;
            } else if(!Arrays.deepEquals(this.getItems(), other.getItems())) {
                return false;
            } else {
                String this$selectedId = this.getSelectedId();
                String other$selectedId = other.getSelectedId();
                // Two null selected ids count as equal.
                if(this$selectedId == null) {
                    if(other$selectedId != null) {
                        return false;
                    }
                } else if(!this$selectedId.equals(other$selectedId)) {
                    return false;
                }
                return true;
            }
        }
    }

    @Override
    public int hashCode() {
        int result1 = super.hashCode();
        // Combines with multiplier 59 and uses 43 for a null id, consistent with the fields equals
        // compares.
        result1 = result1 * 59 + Arrays.deepHashCode(this.getItems());
        String $selectedId = this.getSelectedId();
        result1 = result1 * 59 + ($selectedId == null ? 43 : $selectedId.hashCode());
        return result1;
    }

    public static class PhotoGalleryParamsBuilder {

        private PhotoItem[] items;
        private String selectedId;

        private PhotoGalleryParamsBuilder(List items, String selectedId) {
            // Copies the list into a new PhotoItem array. A non-PhotoItem element throws
            // ArrayStoreException.
            this.items = (PhotoItem[]) items.toArray(new PhotoItem[items.size()]);
            this.selectedId = selectedId;
        }

        public PhotoGalleryParams build() {
            return new PhotoGalleryParams(this.items, this.selectedId);
        }

        public PhotoGalleryParamsBuilder fromSourcePhoto(TweetItemData.TweetMedia photo) {
            // Selects by URL, matching the id that toPhotoItem gives tweet media.
            this.selectedId = photo.url;
            return this;
        }

        public PhotoGalleryParamsBuilder fromAltPhoto(VkItemData.VkMedia photo) {
            // Selects by image URL, matching the id that toPhotoItem gives VK media.
            this.selectedId = photo.imageUrl;
            return this;
        }

        public PhotoGalleryParamsBuilder withSelectedId(String selectedId) {
            this.selectedId = selectedId;
            return this;
        }
    }
}
