/*
 * An immutable value holding what a user card shows: the name, the team logo URL, a rating and a
 * rank with their captions, and an accent flag. Equality and hashing cover all seven fields, and
 * two nulls in the same field count as equal. A nested builder collects values in any order and
 * passes them to the public constructor.
 */
package ru.vellanix.apps.khl.screens.mastercard.tradition;

public final class User {

    private final String mUserName;
    private final String mTeamLogoUrl;
    private final String mRating;
    private final String mRatingText;
    private final String mRank;
    private final String mRankText;
    /**
     * UserFactory sets this to false only for a playoff user whose favourite team takes part in
     * the playoffs; every other case sets it to true.
     */
    private final boolean mAccentToRank;

    @Override
    public boolean equals(Object o) {
        // Identity short-circuit; the instanceof test below also rejects null, and because the
        // class is final, equality stays symmetric.
        if (o == this) {
            return true;
        } else if (!(o instanceof User)) {
            return false;
        } else {
            User other = (User) o;
            // The boolean is checked first; the string fields follow in declaration order, and the
            // first mismatch returns false.
            if (mAccentToRank != other.mAccentToRank) {
                return false;
            } else {
                // Each labelled block breaks out when both values are null or equal, and falls
                // through to return false otherwise.
                label75: {
                    String this$mUserName = mUserName;
                    String other$mUserName = other.mUserName;
                    if (this$mUserName == null) {
                        if (other$mUserName == null) {
                            break label75;
                        }
                    } else if (this$mUserName.equals(other$mUserName)) {
                        break label75;
                    }

                    return false;
                }

                label68: {
                    String this$mTeamLogoUrl = mTeamLogoUrl;
                    String other$mTeamLogoUrl = other.mTeamLogoUrl;
                    if (this$mTeamLogoUrl == null) {
                        if (other$mTeamLogoUrl == null) {
                            break label68;
                        }
                    } else if (this$mTeamLogoUrl.equals(other$mTeamLogoUrl)) {
                        break label68;
                    }

                    return false;
                }

                label61: {
                    String this$mRating = mRating;
                    String other$mRating = other.mRating;
                    if (this$mRating == null) {
                        if (other$mRating == null) {
                            break label61;
                        }
                    } else if (this$mRating.equals(other$mRating)) {
                        break label61;
                    }

                    return false;
                }

                // The same null-safe comparison, written as direct returns instead of a labelled
                // block.
                String this$mRatingText = mRatingText;
                String other$mRatingText = other.mRatingText;
                if (this$mRatingText == null) {
                    if (other$mRatingText != null) {
                        return false;
                    }
                } else if (!this$mRatingText.equals(other$mRatingText)) {
                    return false;
                }

                label47: {
                    String this$mRank = mRank;
                    String other$mRank = other.mRank;
                    if (this$mRank == null) {
                        if (other$mRank == null) {
                            break label47;
                        }
                    } else if (this$mRank.equals(other$mRank)) {
                        break label47;
                    }

                    return false;
                }

                String this$mRankText = mRankText;
                String other$mRankText = other.mRankText;
                // The last field's comparison decides the result once every earlier field has
                // matched.
                if (this$mRankText == null) {
                    return other$mRankText == null;
                } else return this$mRankText.equals(other$mRankText);
            }
        }
    }

    @Override
    public int hashCode() {
        // Each step multiplies by 59 and adds the next field's code: 79 or 97 for the flag, 43 for
        // a null string. With the flag false and every string null, the first steps give
        // 1*59+97=156 and then 156*59+43=9247; int overflow just wraps around.
        int PRIME = 59;
        int result = 1;
        result = result * PRIME + (mAccentToRank ? 79 : 97);
        Object $mUserName = mUserName;
        result = result * PRIME + ($mUserName == null ? 43 : $mUserName.hashCode());
        Object $mTeamLogoUrl = mTeamLogoUrl;
        result = result * PRIME + ($mTeamLogoUrl == null ? 43 : $mTeamLogoUrl.hashCode());
        Object $mRating = mRating;
        result = result * PRIME + ($mRating == null ? 43 : $mRating.hashCode());
        Object $mRatingText = mRatingText;
        result = result * PRIME + ($mRatingText == null ? 43 : $mRatingText.hashCode());
        Object $mRank = mRank;
        result = result * PRIME + ($mRank == null ? 43 : $mRank.hashCode());
        Object $mRankText = mRankText;
        result = result * PRIME + ($mRankText == null ? 43 : $mRankText.hashCode());
        return result;
    }

    /**
     * References are stored as given, with no null checks, so any field may be null.
     */
    public User(String userName, String teamLogoUrl, String rating, String ratingText, String rank, String rankText, boolean accentToRank) {
        mUserName = userName;
        mTeamLogoUrl = teamLogoUrl;
        mRating = rating;
        mRatingText = ratingText;
        mRank = rank;
        mRankText = rankText;
        mAccentToRank = accentToRank;
    }

    public String getRank() {
        return mRank;
    }

    public String getRankText() {
        return mRankText;
    }

    public String getRating() {
        return mRating;
    }

    public String getRatingText() {
        return mRatingText;
    }

    public String getTeamLogoUrl() {
        return mTeamLogoUrl;
    }

    public String getUserName() {
        return mUserName;
    }

    public boolean isAccentToRank() {
        return mAccentToRank;
    }


    public static Builder builder() {
        return new Builder();
    }

    /**
     * Unset fields stay null and the flag stays false. build can be called more than once, and
     * each call returns a new User with the current values.
     */
    public static class Builder {
        private String userName;
        private String teamLogoUrl;
        private String rating;
        private String ratingText;
        private String rank;
        private String rankText;
        private boolean accentToRank;

        /**
         * Package-private, so code outside this package gets a builder only through
         * User.builder().
         */
        Builder() {

        }

        public User build() {
            return new User(this.userName, this.teamLogoUrl, this.rating, this.ratingText, this.rank, this.rankText, this.accentToRank);
        }

        @Override
        public String toString() {
            // Lists every pending field, including nulls, which are printed as "null".
            return "User.Builder(userName=" + this.userName + ", teamLogoUrl=" + this.teamLogoUrl + ", rating=" + this.rating + ", ratingText=" + this.ratingText + ", rank=" + this.rank + ", rankText=" + this.rankText + ", accentToRank=" + this.accentToRank + ")";
        }

        /**
         * Each setter overwrites its field and returns the same builder, so calls can be chained.
         */
        public Builder accentToRank(boolean accentToRank) {
            this.accentToRank = accentToRank;
            return this;
        }

        public Builder rank(String rank) {
            this.rank = rank;
            return this;
        }

        public Builder rankText(String rankText) {
            this.rankText = rankText;
            return this;
        }

        public Builder rating(String rating) {
            this.rating = rating;
            return this;
        }

        public Builder ratingText(String ratingText) {
            this.ratingText = ratingText;
            return this;
        }

        public Builder teamLogoUrl(String teamLogoUrl) {
            this.teamLogoUrl = teamLogoUrl;
            return this;
        }

        public Builder userName(String userName) {
            this.userName = userName;
            return this;
        }
    }
}
