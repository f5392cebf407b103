/*
 * List row kinds for the fun screen, with helpers that group the tweet and VK families and map
 * each constant to and from its ordinal.
 */
package ru.vellanix.apps.khl.screens.game.fun;

enum FunItemType {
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

    /**
     * True only for the five tweet constants, with or without media.
     */
    static boolean isTweet(final FunItemType type) {
        switch (type) {
            case TWEET_MEDIA_1:
            case TWEET_MEDIA_2:
            case TWEET_MEDIA_3:
            case TWEET_MEDIA_4:
            case TWEET_NO_MEDIA:
                return true;
            default:
                return false;
        }
    }

    static boolean isVk(final FunItemType type) {
        switch (type) {
            case VK_MEDIA_1:
            case VK_MEDIA_2:
            case VK_MEDIA_3:
            case VK_MEDIA_4:
            case VK_NO_MEDIA:
                return true;
            default:
                return false;
        }
    }

    /**
     * The index is the ordinal, so fromIndex(getPosition()) returns the same constant. An index
     * outside 0..14 throws ArrayIndexOutOfBoundsException, and reordering the constants changes
     * every index.
     */
    public static FunItemType fromIndex(final int typeIndex) {
        return values()[typeIndex];
    }

    public int getPosition() {
        return ordinal();
    }
}
