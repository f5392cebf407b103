/*
 * Interleaves ad entries into a feed list, one after every ten elements, alternating cube and
 * regular types, and keeps that layout stable across refreshes. It remembers the id of the element
 * just before the last inserted ad, plus that ad's id and type. On the next call, if that element
 * is still in the list, ads are laid out around it so the same ad keeps the same id and type.
 * Otherwise, or after reset, ads are placed from the top and the remembered anchor is replaced.
 * The three anchor fields are written under a single lock.
 */
package ru.vellanix.apps.khl.screens.feed;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.khl.model.Ad;
import ru.vellanix.apps.khl.storage.CommonDataStorage;

final class AdInsertionHelper {

  /**
   * Marks that no anchor exists yet. It equals the value reset stores, so after a reset the next
   * insertion starts from the top.
   */
  private static final long UNKNOWN_ID = Long.MAX_VALUE;

  private static final Ad.Type INITIAL_AD_TYPE = Ad.Type.CUBE;

  private static final int AD_STEP = 10;

  private final Object mMutex = new Object();
  private long mAnchorSibId = Long.MAX_VALUE;
  private int mAnchorAdId = 0;
  private Ad.Type mAnchorAdType = Ad.Type.REGULAR;

  public void reset() {
    synchronized (mMutex) {
      mAnchorSibId = Long.MAX_VALUE;
      mAnchorAdId = 0;
      mAnchorAdType = Ad.Type.REGULAR;
    }
  }

  /**
   * Lists of ten or fewer elements come back unchanged. Every list that reaches the fill methods
   * therefore gets at least one ad and sets an anchor.
   */
  public List<FeedElement> insertAd(@NonNull List<FeedElement> feedElements) {
    return feedElements.size() > AD_STEP ? getFeedElementsWithAd(feedElements) : feedElements;
  }

  private List<FeedElement> getFeedElementsWithAd(List<FeedElement> feedElements) {
    final int anchorSibPos;
    synchronized (mMutex) {
      // The anchor lookup runs under the lock. The initial fill also runs under it because it
      // rewrites the anchor fields.
      if (mAnchorSibId == UNKNOWN_ID || (anchorSibPos = findPosition(mAnchorSibId, feedElements)) < 0) {
        return getInitialAdFill(feedElements);
      }
    }
    return getSecondaryAdFill(feedElements, anchorSibPos);
  }

  private List<FeedElement> getInitialAdFill(List<FeedElement> feedElements) {
    final int size = feedElements.size();
    int adId = 0;
    boolean isRegular = INITIAL_AD_TYPE == Ad.Type.REGULAR;
    final List<FeedElement> out = new ArrayList<>(size * 2);
    long anchorSibId = UNKNOWN_ID;
    long currentTime = CommonDataStorage.getCachedCommonData().getCurrentServerTimeMs();
    for (int i = 0; i < size; i++) {
      // An ad goes before each index that is a nonzero multiple of ten: with 25 elements, ads
      // follow elements 9 and 19 and get ids 0 and 1.
      if (i % AD_STEP == 0 && i != 0) {
        FeedElement prev = out.get(out.size() - 1);
        // Ends as the id of the element before the last ad, which becomes the stored anchor.
        anchorSibId = getFeedElemId(prev);
        Ad.Type type = isRegular ? Ad.Type.REGULAR : Ad.Type.CUBE;
        isRegular = !isRegular;
        long time;
        // A fixed feed item gives the ad the current server time instead of the item's own time.
        if (prev.getType() == FeedElement.Type.FEED_ITEM && prev.getFeedItem().isFixed()) {
          time = currentTime;
        } else {
          time = prev.getTime();
        }
        Ad ad = new Ad(adId++, type, time);
        FeedElement adElement = FeedElement.from(ad);
        out.add(adElement);
      }
      FeedElement feedElem = feedElements.get(i);
      out.add(feedElem);
    }
    mAnchorSibId = anchorSibId;
    mAnchorAdId = adId - 1;
    // isRegular already holds the type that would come after the last ad, so negating it stores
    // the last ad's own type: with 25 elements the ads are CUBE then REGULAR, and REGULAR is
    // stored.
    mAnchorAdType = isRegular ? Ad.Type.CUBE : Ad.Type.REGULAR;

    return out;
  }

  private List<FeedElement> getSecondaryAdFill(List<FeedElement> feedElements, int anchorSibPos) {
    final int size = feedElements.size();
    // Ads sit after the anchor and after every tenth element counting back from it, so this counts
    // the ads that come before the anchor's ad. Starting ids that many below the stored id gives
    // the anchor's ad its previous id.
    final int adsLeftQty = anchorSibPos / AD_STEP;
    int adId = mAnchorAdId - adsLeftQty;
    List<FeedElement> out = new ArrayList<>(size * 2);
    boolean isRegular = mAnchorAdType == Ad.Type.REGULAR;
    // Flips the starting type when that count is odd, so the alternation lands on the stored type
    // at the anchor: anchor at 23 with stored id 1 and REGULAR gives ads after 3, 13 and 23, with
    // ids -1, 0 and 1 and types REGULAR, CUBE and REGULAR.
    isRegular = (adsLeftQty % 2 == 0) == isRegular;
    final long currentTime = CommonDataStorage.getCachedCommonData().getCurrentServerTimeMs();

    // left side
    for (int i = 0; i <= anchorSibPos; i++) {
      final FeedElement feedElem = feedElements.get(i);
      out.add(feedElem);
      if ((anchorSibPos - i) % AD_STEP == 0) {
        Ad.Type type = isRegular ? Ad.Type.REGULAR : Ad.Type.CUBE;
        isRegular = !isRegular;

        final long time;
        if (feedElem.getType() == FeedElement.Type.FEED_ITEM && feedElem.getFeedItem().isFixed()) {
          time = currentTime;
        } else {
          time = feedElem.getTime();
        }
        Ad ad = new Ad(adId++, type, time);
        FeedElement element = FeedElement.from(ad);
        out.add(element);
      }
    }

    // right
    for (int i = anchorSibPos + 1; i < size; i++) {
      // Right of the anchor, an ad goes after each further ten elements, continuing the ids and
      // the alternation. The stored anchor is left unchanged here.
      if (((i - (anchorSibPos + 1)) % AD_STEP) == 0 && i - (anchorSibPos + 1) != 0) {
        FeedElement prev = out.get(out.size() - 1);
        Ad.Type type = isRegular ? Ad.Type.REGULAR : Ad.Type.CUBE;
        isRegular = !isRegular;
        long time;
        if (prev.getType() == FeedElement.Type.FEED_ITEM && prev.getFeedItem().isFixed()) {
          time = currentTime;
        } else {
          time = prev.getTime();
        }
        Ad ad = new Ad(adId++, type, time);
        FeedElement adElement = FeedElement.from(ad);
        out.add(adElement);
      }
      FeedElement feedElem = feedElements.get(i);
      out.add(feedElem);
    }

    return out;
  }

  /**
   * Linear scan that returns the first index whose derived id matches, or -1.
   */
  private static int findPosition(long elemId, List<FeedElement> elems) {
    int count = elems.size();
    for (int i = 0; i < count; i++) {
      FeedElement elem= elems.get(i);
      if (getFeedElemId(elem) == elemId) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Ads and feed items are shifted by fixed offsets before comparison, and any type not listed
   * throws AssertionError.
   */
  private static long getFeedElemId(@NonNull FeedElement element) {
    switch (element.getType()) {
      case EVENT:
        return element.getEvent().getId();
      case AD:
        return 0x200000000L - 4 + element.getAd().getId();
      case FEED_ITEM:
        return -2L + element.getFeedItem().getId();
    }
    throw new AssertionError("unknown type");
  }
}
