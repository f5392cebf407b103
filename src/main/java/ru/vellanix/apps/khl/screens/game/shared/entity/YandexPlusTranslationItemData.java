/*
 * Immutable value holding the feature part of a broadcast option: HD quality, plus infographics
 * and commentator availability, each with a caption. It has the same first five fields as
 * TranslationItemData but no purchase state, buying flags or price. Its equals and hashCode follow
 * the same field-by-field scheme.
 */
package ru.vellanix.apps.khl.screens.game.shared.entity;

public final class YandexPlusTranslationItemData {

    private final boolean isHdQuality;
    private final boolean isInfographicsAvailable;
    private final String infographicsComment;
    private final boolean isCommentatorsAvailable;
    private final String commentators;

    /**
     * Captions are stored as given and may be null; equals, hashCode and toString all accept null
     * there.
     */
    public YandexPlusTranslationItemData(boolean isHdQuality, boolean isInfographicsAvailable,
                                         String infographicsComment, boolean isCommentatorsAvailable,
                                         String commentators) {
        this.isHdQuality = isHdQuality;
        this.isInfographicsAvailable = isInfographicsAvailable;
        this.infographicsComment = infographicsComment;
        this.isCommentatorsAvailable = isCommentatorsAvailable;
        this.commentators = commentators;
    }

    @Override
    public boolean equals(Object o) {
        // Booleans are compared first, then the two captions null-safely, so two instances that
        // both have null captions are equal.
        if (o == this) return true;
        if (!(o instanceof YandexPlusTranslationItemData)) return false;
        final YandexPlusTranslationItemData other = (YandexPlusTranslationItemData) o;
        if (this.isHdQuality() != other.isHdQuality()) return false;
        if (this.isInfographicsAvailable() != other.isInfographicsAvailable()) return false;
        if (this.isCommentatorsAvailable() != other.isCommentatorsAvailable()) return false;
        final Object this$infographicsComment = this.getInfographicsComment();
        final Object other$infographicsComment = other.getInfographicsComment();
        if (this$infographicsComment == null ? other$infographicsComment != null : !this$infographicsComment.equals(other$infographicsComment))
            return false;
        final Object this$commentators = this.getCommentators();
        final Object other$commentators = other.getCommentators();
        if (this$commentators == null ? other$commentators != null : !this$commentators.equals(other$commentators))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Same scheme as TranslationItemData, over five fields. Example with all flags false and
        // both captions null: 1*59+97=156, 156*59+97=9301, 9301*59+97=548856,
        // 548856*59+43=32382547, 32382547*59+43=1910570316.
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + (this.isHdQuality() ? 79 : 97);
        result = result * PRIME + (this.isInfographicsAvailable() ? 79 : 97);
        result = result * PRIME + (this.isCommentatorsAvailable() ? 79 : 97);
        final Object $infographicsComment = this.getInfographicsComment();
        result = result * PRIME + ($infographicsComment == null ? 43 : $infographicsComment.hashCode());
        final Object $commentators = this.getCommentators();
        result = result * PRIME + ($commentators == null ? 43 : $commentators.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints the field values through the getters, and a null caption appears as "null".
        return "YandexPlusTranslationItemData(isHdQuality=" + this.isHdQuality() + ", isInfographicsAvailable=" + this.isInfographicsAvailable() + ", infographicsComment=" + this.getInfographicsComment() + ", isCommentatorsAvailable=" + this.isCommentatorsAvailable() + ", commentators=" + this.getCommentators() + ")";
    }

    public String getCommentators() {
        return this.commentators;
    }

    public String getInfographicsComment() {
        return this.infographicsComment;
    }

    public boolean isCommentatorsAvailable() {
        return this.isCommentatorsAvailable;
    }

    public boolean isHdQuality() {
        return this.isHdQuality;
    }

    public boolean isInfographicsAvailable() {
        return this.isInfographicsAvailable;
    }
}
