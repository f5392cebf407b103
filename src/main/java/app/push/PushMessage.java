/*
 * Immutable holder for one received push: an optional display part (Notification2) and an optional
 * raw data map, either of which may be null. Notification2 is assembled through its nested
 * builder, whose setters return the builder for chaining and leave unset fields null. Both classes
 * compare and hash field by field with null-safe checks, so two messages with equal parts are
 * equal.
 */
package app.push;

import java.util.Map;

public final class PushMessage {
    private final Notification2 notification;
    private final Map data;

    /**
     * Display part of a push; title, body and click action may each be null, since build passes
     * along whatever was set.
     */
    public static final class Notification2 {
        private final String title;
        private final String body;
        private final String clickAction;

        public static class NotificationBuilder {
            private String title;
            private String body;
            private String clickAction;

            /**
             * Package-private, so code outside app.push can get a builder only through
             * Notification2.builder().
             */
            NotificationBuilder() {
            }

            public NotificationBuilder setBody(String body) {
                this.body = body;
                return this;
            }

            /**
             * Each call creates a new Notification2 from the current fields, so one builder can
             * produce several instances.
             */
            public Notification2 build() {
                return new Notification2(this.title, this.body, this.clickAction);
            }

            public NotificationBuilder setClickAction(String clickAction) {
                this.clickAction = clickAction;
                return this;
            }

            public NotificationBuilder setTitle(String title) {
                this.title = title;
                return this;
            }

            @Override
            public String toString() {
                return "Message.Notification.NotificationBuilder(title=" + this.title + ", body=" + this.body + ", clickAction=" + this.clickAction + ")";
            }
        }

        /**
         * Package-private; outside the package, build() is the way to create one.
         */
        Notification2(String title, String body, String clickAction) {
            this.title = title;
            this.body = body;
            this.clickAction = clickAction;
        }

        public static NotificationBuilder builder() {
            return new NotificationBuilder();
        }

        public String getBody() {
            return this.body;
        }

        public String getClickAction() {
            return this.clickAction;
        }

        public String getTitle() {
            return this.title;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof Notification2)) {
                return false;
            }
            Notification2 notification = (Notification2) o;
            String title = getTitle();
            String title2 = notification.getTitle();
            if (title != null ? !title.equals(title2) : title2 != null) {
                return false;
            }
            String body = getBody();
            String body2 = notification.getBody();
            if (body != null ? !body.equals(body2) : body2 != null) {
                return false;
            }
            String clickAction = getClickAction();
            String clickAction2 = notification.getClickAction();
            return clickAction != null ? clickAction.equals(clickAction2) : clickAction2 == null;
        }

        @Override
        public int hashCode() {
            String t = getTitle();
            int i = 43;
            int hashCode = t == null ? 43 : t.hashCode();
            String b = getBody();
            // Example with all three fields null: 43 becomes (43+59)*59+43 = 6061, then 6061*59+43
            // = 357642.
            int hashCode2 = ((hashCode + 59) * 59) + (b == null ? 43 : b.hashCode());
            String c = getClickAction();
            int i2 = hashCode2 * 59;
            if (c != null) {
                i = c.hashCode();
            }
            return i2 + i;
        }
    }

    /**
     * The map is stored by reference, so later changes the caller makes show up in getData, equals
     * and hashCode.
     */
    public PushMessage(Notification2 notification, Map map) {
        this.notification = notification;
        this.data = map;
    }

    public Map getData() {
        return this.data;
    }

    public Notification2 getNotification() {
        return this.notification;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PushMessage)) {
            return false;
        }
        PushMessage message2 = (PushMessage) o;
        Notification2 notification = getNotification();
        Notification2 notification2 = message2.getNotification();

        // Null-safe compare: two null parts match, and a null part against a non-null part does
        // not.
        if (notification != null ? !notification.equals(notification2) : notification2 != null) {
            return false;
        }
        Map data = getData();
        Map data2 = message2.getData();


        if (data != null ? !data.equals(data2) : data2 != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        Notification2 notification = getNotification();
        int i = 43;
        int hashCode = notification == null ? 43 : notification.hashCode();
        Map data = getData();
        // Example with both parts null: (43+59)*59 + 43 = 6061.
        int i2 = ((hashCode + 59) * 59);
        if (data != null) {
            i = data.hashCode();
        }
        return i2 + i;
    }
}
