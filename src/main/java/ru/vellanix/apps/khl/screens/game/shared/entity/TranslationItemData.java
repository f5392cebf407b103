/*
 * Immutable value describing one broadcast option for a game: quality, infographics and
 * commentator availability with their captions, a purchase state, whether subscription or
 * single-broadcast buying is offered, and a price string. Equality and hashing use all nine
 * fields, so two instances built from the same values compare equal and hash alike.
 * TranslationViewHolder reads it through the getters and maps TranslationState onto the view's own
 * state enum. In that mapping PURCHASED becomes SOON and READY_WO_WATCH becomes READY_TO_WATCH.
 */
package ru.vellanix.apps.khl.screens.game.shared.entity;

public final class TranslationItemData {

    private final boolean          isHdQuality;
    private final boolean          isInfographicsAvailable;
    private final String           infographicsComment;
    private final boolean          isCommentatorsAvailable;
    private final String           commentators;
    /**
     * Nothing here rejects null, and equals and hashCode handle it, but TranslationViewHolder.bind
     * switches on this value, so a null there throws NullPointerException.
     */
    private final TranslationState translationState;
    private final boolean          isSubscriptionBuyingAvailable;
    private final boolean          isTranslationBuyingAvailable;
    /**
     * Shown as-is in parentheses on the buy button; null or empty leaves the label without a
     * price.
     */
    private final String           translationPrice;

    /**
     * Stores every argument unchanged, with no validation; the String fields and the state may be
     * null.
     */
    public TranslationItemData(boolean isHdQuality, boolean isInfographicsAvailable, String infographicsComment,
                               boolean isCommentatorsAvailable, String commentators, TranslationState translationState,
                               boolean isSubscriptionBuyingAvailable, boolean isTranslationBuyingAvailable,
                               String translationPrice) {
        this.isHdQuality                = isHdQuality;
        this.isInfographicsAvailable    = isInfographicsAvailable;
        this.infographicsComment        = infographicsComment;
        this.isCommentatorsAvailable    = isCommentatorsAvailable;
        this.commentators               = commentators;
        this.translationState           = translationState;
        this.isSubscriptionBuyingAvailable = isSubscriptionBuyingAvailable;
        this.isTranslationBuyingAvailable = isTranslationBuyingAvailable;
        this.translationPrice           = translationPrice;
    }

    /**
     * Compares the five booleans first, then each nullable field null-safely: two nulls match, and
     * null against non-null does not. The instanceof test also rejects null, and because the class
     * is final no subclass can make equality asymmetric.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof TranslationItemData)) return false;
        final TranslationItemData other = (TranslationItemData) o;
        if (this.isHdQuality() != other.isHdQuality()) return false;
        if (this.isInfographicsAvailable() != other.isInfographicsAvailable()) return false;
        if (this.isCommentatorsAvailable() != other.isCommentatorsAvailable()) return false;
        if (this.isSubscriptionBuyingAvailable() != other.isSubscriptionBuyingAvailable()) return false;
        if (this.isTranslationBuyingAvailable() != other.isTranslationBuyingAvailable()) return false;
        final Object this$infographicsComment = this.getInfographicsComment();
        final Object other$infographicsComment = other.getInfographicsComment();
        if (this$infographicsComment == null ? other$infographicsComment != null : !this$infographicsComment.equals(other$infographicsComment))
            return false;
        final Object this$commentators = this.getCommentators();
        final Object other$commentators = other.getCommentators();
        if (this$commentators == null ? other$commentators != null : !this$commentators.equals(other$commentators))
            return false;
        final Object this$translationState = this.getTranslationState();
        final Object other$translationState = other.getTranslationState();
        if (this$translationState == null ? other$translationState != null : !this$translationState.equals(other$translationState))
            return false;
        final Object this$translationPrice = this.getTranslationPrice();
        final Object other$translationPrice = other.getTranslationPrice();
        if (this$translationPrice == null ? other$translationPrice != null : !this$translationPrice.equals(other$translationPrice))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Folds each field into the result with multiplier 59, adding 79 for true, 97 for false
        // and 43 for a null reference. Int arithmetic wraps on overflow, which only changes the
        // hash value. Fields that are equal under equals contribute the same terms, so equal
        // objects hash alike.
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + (this.isHdQuality() ? 79 : 97);
        result = result * PRIME + (this.isInfographicsAvailable() ? 79 : 97);
        result = result * PRIME + (this.isCommentatorsAvailable() ? 79 : 97);
        result = result * PRIME + (this.isSubscriptionBuyingAvailable() ? 79 : 97);
        result = result * PRIME + (this.isTranslationBuyingAvailable() ? 79 : 97);
        final Object $infographicsComment = this.getInfographicsComment();
        result = result * PRIME + ($infographicsComment == null ? 43 : $infographicsComment.hashCode());
        final Object $commentators = this.getCommentators();
        result = result * PRIME + ($commentators == null ? 43 : $commentators.hashCode());
        final Object $translationState = this.getTranslationState();
        result = result * PRIME + ($translationState == null ? 43 : $translationState.hashCode());
        final Object $translationPrice = this.getTranslationPrice();
        result = result * PRIME + ($translationPrice == null ? 43 : $translationPrice.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "TranslationItemData(isHdQuality=" + this.isHdQuality() + ", isInfographicsAvailable=" + this.isInfographicsAvailable() + ", infographicsComment=" + this.getInfographicsComment() + ", isCommentatorsAvailable=" + this.isCommentatorsAvailable() + ", commentators=" + this.getCommentators() + ", translationState=" + this.getTranslationState() + ", isSubscriptionBuyingAvailable=" + this.isSubscriptionBuyingAvailable() + ", isTranslationBuyingAvailable=" + this.isTranslationBuyingAvailable() + ", translationPrice=" + this.getTranslationPrice() + ")";
    }

    public String getCommentators() {
        return this.commentators;
    }

    public String getInfographicsComment() {
        return this.infographicsComment;
    }

    public String getTranslationPrice() {
        return this.translationPrice;
    }

    public TranslationState getTranslationState() {
        return this.translationState;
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

    public boolean isSubscriptionBuyingAvailable() {
        return this.isSubscriptionBuyingAvailable;
    }

    public boolean isTranslationBuyingAvailable() {
        return this.isTranslationBuyingAvailable;
    }

    /**
     * Purchase state of the broadcast on the data side. TranslationViewHolder translates each
     * constant to an EventTranslationView state and throws Impossibru for anything its switch does
     * not list.
     */
    public enum TranslationState {
        READY_WO_WATCH,
        PURCHASED,
        NOT_PURCHASED
    }
}
