/*
 * Static helpers for club screens. One helper strips the scheme and a trailing slash from a URL so
 * addresses can be compared or shown. The other scans playoff stages for the pair in which a given
 * team plays. It returns that pair wrapped with its stage title in NamedPlayoffPair, a value type
 * whose equality and hash cover both fields.
 */
package club;

import android.text.TextUtils;

import ru.vellanix.apps.khl.model.PlayoffPair;
import ru.vellanix.apps.khl.model.PlayoffStage;
import ru.vellanix.apps.khl.model.Team;

public abstract class ClubUtils {

    /**
     * @param url — a url
     * @return url без http:// или https:// и без завершающего слэша
     */
    static public String normalizeUrl(String url) {
        // Null and empty input both give an empty string, so callers never get null back.
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        url = url.replace("http://", "");
        url = url.replace("https://", "");
        if (!url.isEmpty() && url.charAt(url.length() - 1) == '/') {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    public static class NamedPlayoffPair {
        private String name;
        private PlayoffPair pair;

        public NamedPlayoffPair(String name, PlayoffPair pair) {
            this.name = name;
            this.pair = pair;
        }

        /**
         * equals asks the other object through canEqual, so a subclass overriding it can refuse
         * equality with the base class and keep the relation symmetric.
         */
        protected boolean canEqual(Object other) {
            return other instanceof NamedPlayoffPair;
        }

        public String getName() {
            return name;
        }

        public PlayoffPair getPair() {
            return pair;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof NamedPlayoffPair)) {
                return false;
            }
            NamedPlayoffPair other = (NamedPlayoffPair) o;
            if (!other.canEqual(this)) {
                return false;
            }
            String thisName = getName();
            String otherName = other.getName();
            // Null matches only null; otherwise names are compared with String.equals, and pairs
            // below with PlayoffPair.equals.
            if (thisName == null ? otherName != null : !thisName.equals(otherName)) {
                return false;
            }
            PlayoffPair thisPair = getPair();
            PlayoffPair otherPair = other.getPair();
            if (thisPair == null ? otherPair != null : !thisPair.equals(otherPair)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            String thisName = getName();
            // Null fields count as 43 and the parts are combined with 59, so two fields that are
            // both null give (43 + 59) * 59 + 43 = 6061.
            int result = (thisName == null ? 43 : thisName.hashCode()) + 59;
            PlayoffPair thisPair = getPair();
            return result * 59 + (thisPair != null ? thisPair.hashCode() : 43);
        }

        @Override
        public String toString() {
            return "ClubUtils.NamedPlayoffPair(name=" + getName() + ", pair=" + getPair() + ")";
        }
    }

    /**
     * Finds a pair by team id.
     */
    public static NamedPlayoffPair findPairByTeamId(PlayoffStage[] stages, int teamId) {
        // search from top
        for (int i = stages.length - 1; i > -1; i--) {
            PlayoffStage stage = stages[i];
            for (PlayoffPair pair : stage.getPairs()) {
                // A missing team on either side is skipped rather than failing the search.
                final Team teamA = pair.getTeamA();
                if (teamA != null && teamA.getId() == teamId) {
                    // The first match wins: stages are scanned from the last array element to the
                    // first, and team A is checked before team B, so the highest-index stage
                    // holding the team is reported.
                    return new NamedPlayoffPair(stage.getTitle(), pair);
                }
                final Team teamB = pair.getTeamB();
                if (teamB != null && teamB.getId() == teamId) {
                    return new NamedPlayoffPair(stage.getTitle(), pair);
                }
            }
        }
        // Returned when no stage holds the team, including for an empty stages array.
        return null;
    }
}
