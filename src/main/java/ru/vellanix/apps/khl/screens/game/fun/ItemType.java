/*
 * Lists every row kind the fun adapter can show and converts it to and from the int view type
 * RecyclerView uses. The int is the ordinal, so the order of constants decides the numbers: VOTING
 * is 0, TWEET_NO_MEDIA is 4 and INSTAGRAM is 14.
 */
package ru.vellanix.apps.khl.screens.game.fun;

enum ItemType {
    VOTING,
    VOTING_RESULT,
    CATEGORIES,
    PROGRESS,
    TWEET_NO_MEDIA,
    TWEET_MEDIA_1,
    TWEET_MEDIA_2,
    TWEET_MEDIA_3,
    TWEET_MEDIA_4,
    VK_NO_MEDIA,
    VK_MEDIA_1,
    VK_MEDIA_2,
    VK_MEDIA_3,
    VK_MEDIA_4,
    INSTAGRAM;

    public int toInt() {
        return ordinal();
    }

    public static ItemType fromInt(int ordinal) {
        // An int outside 0 to 14 throws ArrayIndexOutOfBoundsException.
        return values()[ordinal];
    }

    /**
     * True for the five tweet types, with or without media.
     */
    static boolean isTwitter(ItemType value) {
        switch (value) {
            case TWEET_NO_MEDIA:
            case TWEET_MEDIA_1:
            case TWEET_MEDIA_2:
            case TWEET_MEDIA_3:
            case TWEET_MEDIA_4:
                return true;
        }
        return false;
    }

    static boolean isVk(ItemType value) {
        switch (value) {
            case VK_NO_MEDIA:
            case VK_MEDIA_1:
            case VK_MEDIA_2:
            case VK_MEDIA_3:
            case VK_MEDIA_4:
                return true;
        }
        return false;
    }
}
