/*
 * Integer codes for each kind of feed entry, checked by Android lint through the source-retained
 * @Type, plus helpers grouping the tweet and VK variants. A new kind needs a distinct constant, an
 * entry in the IntDef list and, for a tweet or VK variant, a case in isTweet or isVk. The
 * constructor throws, so no instance exists.
 */
package ru.vellanix.apps.khl.screens.feed.entities;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import ru.vellanix.apps.khl.utils.Impossibru;

public final class ItemType {

    @IntDef({SOON_MATCH, LIVE_MATCH, FINISHED_MATCH, PROGRESS, PHOTOGALLERY, VIDEO, NEWS, VOTE_AGITATION, TWEET_MEDIA_1, TWEET_MEDIA_2, TWEET_MEDIA_3, TWEET_MEDIA_4, TWEET_NO_MEDIA, VK_NO_MEDIA, VK_MEDIA_1, VK_MEDIA_2, VK_MEDIA_3, VK_MEDIA_4, INSTAGRAM, MASTERCARD_VOTE_ACCEPTED, MASTERCARD_VOTE_ACTION, MASTERCARD_VOTE_SOON})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    /**
     * Codes run 0 to 21 with no gaps or repeats; the three MASTERCARD codes take 3 to 5 though
     * listed last above.
     */
    public static final int SOON_MATCH = 0;
    public static final int LIVE_MATCH = 1;
    public static final int FINISHED_MATCH = 2;
    public static final int MASTERCARD_VOTE_ACCEPTED = 3;
    public static final int MASTERCARD_VOTE_ACTION = 4;
    public static final int MASTERCARD_VOTE_SOON = 5;
    public static final int PROGRESS = 6;
    public static final int PHOTOGALLERY = 7;
    public static final int VIDEO = 8;
    public static final int NEWS = 9;
    public static final int TWEET_NO_MEDIA = 10;
    public static final int TWEET_MEDIA_1 = 11;
    public static final int TWEET_MEDIA_2 = 12;
    public static final int TWEET_MEDIA_3 = 13;
    public static final int TWEET_MEDIA_4 = 14;
    public static final int VK_NO_MEDIA = 15;
    public static final int VK_MEDIA_1 = 16;
    public static final int VK_MEDIA_2 = 17;
    public static final int VK_MEDIA_3 = 18;
    public static final int VK_MEDIA_4 = 19;
    public static final int INSTAGRAM = 20;
    public static final int VOTE_AGITATION = 21;

    private ItemType() {
        throw new Impossibru();
    }

    /**
     * True for the five tweet codes, with or without media; any other value, even one outside the
     * IntDef, gives false.
     */
    public static boolean isTweet(@Type int itemType) {
        switch (itemType) {
            case ItemType.TWEET_MEDIA_1:
            case ItemType.TWEET_MEDIA_2:
            case ItemType.TWEET_MEDIA_3:
            case ItemType.TWEET_MEDIA_4:
            case ItemType.TWEET_NO_MEDIA:
                return true;
            default:
                return false;
        }
    }

    /**
     * Same grouping for the five VK codes.
     */
    public static boolean isVk(@Type int itemType) {
        switch (itemType) {
            case ItemType.VK_NO_MEDIA:
            case ItemType.VK_MEDIA_1:
            case ItemType.VK_MEDIA_2:
            case ItemType.VK_MEDIA_3:
            case ItemType.VK_MEDIA_4:
                return true;
            default:
                return false;
        }
    }
}
