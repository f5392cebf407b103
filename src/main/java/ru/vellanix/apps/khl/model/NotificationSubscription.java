/*
 * Serializable subscription request naming a target kind, an optional numeric target id and a list
 * of action strings, assembled through the nested Builder.
 */
package ru.vellanix.apps.khl.model;

import java.io.Serializable;

import org.apache.commons.lang.ArrayUtils;

import lombok.Data;

import com.google.gson.annotations.SerializedName;

@Data
public final class NotificationSubscription implements Serializable {

    private Type targetType;
    private int targetId;
    private String[] actions;

    /**
     * Gson writes these constants under their SerializedName values, so EVENT goes out as "Event".
     */
    public enum Type {
        @SerializedName("FavoriteTeams") FAVORITE_TEAMS,
        @SerializedName("Event") EVENT,
    }

    /**
     * Replaces a null actions array with the shared empty array on read, so callers of this getter
     * get an empty array, not null.
     */
    public String[] getActions() {
        if (actions == null) {
            actions = ArrayUtils.EMPTY_STRING_ARRAY;
        }
        return actions;
    }

    public static class Builder {
        private final Type mType;
        private String[] mActions;
        private Integer mEventId;

        private Builder(Type type) {
            mType = type;
        }

        public static Builder favoriteTeams() {
            return new Builder(Type.FAVORITE_TEAMS);
        }

        public static Builder event(int eventId) {
            return new Builder(Type.EVENT).setEventId(eventId);
        }

        public Builder setActions(String[] actions) {
            mActions = actions;
            return this;
        }

        private Builder setEventId(Integer eventId) {
            mEventId = eventId;
            return this;
        }

        public NotificationSubscription build() {
            NotificationSubscription s = new NotificationSubscription();
            s.actions = mActions;
            // Only event builders set an id; a favorite-teams subscription keeps targetId at its
            // default of 0.
            if (mEventId != null) {
                s.targetId = mEventId;
            }
            s.targetType = mType;
            return s;
        }
    }
}
