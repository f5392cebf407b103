/*
 * Tracks, per element type, the newest date seen and the ids seen at that date, and tells whether
 * a loaded batch brings something newer. hasNew updates this state while it scans, so successive
 * loads of one feed must go through the same instance. A null or empty batch, like reset, wipes
 * the state, and the next batch then counts as new. All map access locks mMutex.
 */
package ru.vellanix.apps.khl.screens.feed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class NewItemsHelper {
    /**
     * Guards mDescriptors for hasNew and clearDescriptors.
     */
    private final Object mMutex;

    /**
     * One descriptor per type, created the first time that type yields a new element.
     */
    private final Map<FeedElement.ElementType, ItemsDescriptor> mDescriptors;

    NewItemsHelper() {
        mMutex = new Object();
        mDescriptors = new HashMap<>(FeedElement.ElementType.values().length);
    }

    void reset() {
        clearDescriptors();
    }

    /**
     * True when some element is new for its type and is not older than the newest time across all
     * types; that bound rises during the scan. Elements are checked in list order against
     * descriptors already updated by earlier ones. Example: empty state, same-type elements dated
     * 100 then 150: both are new, result true, and the descriptor ends at 150 holding only the
     * second id.
     */
    boolean hasNew(List<FeedElement> elements) {
        boolean result = false;
        if (elements == null || elements.isEmpty()) {
            clearDescriptors();
        } else {
            synchronized (mMutex) {
                // Long.MIN_VALUE when no descriptor exists, so any element of a first batch sets
                // result.
                long newestItemsTime = getNewestItemTime(mDescriptors);

                for (FeedElement element : elements) {
                    ItemsDescriptor itemsDescriptor = mDescriptors.get(element.getType());

                    if (isNewItem(element, itemsDescriptor)) {

                        final long time = element.getDate();
                        if (itemsDescriptor == null) {
                            itemsDescriptor = new ItemsDescriptor();
                            mDescriptors.put(element.getType(), itemsDescriptor);
                        } else {
                            //элемент новее сохранённых, прежние id больше не нужны
                            if (itemsDescriptor.newestItemsTime != time) {
                                itemsDescriptor.newestItemIds.clear();
                            }
                        }

                        itemsDescriptor.newestItemIds.add(element.getId());
                        itemsDescriptor.newestItemsTime = time;
                        if (newestItemsTime <= time) { //не старше всех ранее известных элементов
                            newestItemsTime = time;
                            result = true;
                        }
                    }
                }
            }

        }

        return result;
    }

    private void clearDescriptors() {
        synchronized (mMutex) {
            mDescriptors.clear();
        }
    }

    private static long getNewestItemTime(Map<FeedElement.ElementType, ItemsDescriptor> descriptors) {
        long newestTime = Long.MIN_VALUE;
        for (ItemsDescriptor descriptor : descriptors.values()) {
            if (descriptor.newestItemsTime > newestTime) {
                newestTime = descriptor.newestItemsTime;
            }
        }

        return newestTime;
    }

    private static boolean isNewItem(FeedElement element, ItemsDescriptor itemsDescriptor) {
        // && binds tighter than ||: no descriptor yet, or (date not older than the stored time and
        // id not recorded). An earlier-dated unseen id is not new.
        return itemsDescriptor == null || //еще не было ниводного елемента данного тпа
                element.getDate() >= itemsDescriptor.newestItemsTime && //время текущего больше или равно времени десриптора
                        !itemsDescriptor.newestItemIds.contains(element.getId()) //нет елемента с таким Id
                ;
    }


    /**
     * newestItemIds holds only ids dated exactly newestItemsTime, which is why a newer time clears
     * it.
     */
    private static final class ItemsDescriptor {
        private List<Long> newestItemIds;
        private long newestItemsTime;

        ItemsDescriptor() {
            newestItemIds = new ArrayList<>();
        }
    }
}
