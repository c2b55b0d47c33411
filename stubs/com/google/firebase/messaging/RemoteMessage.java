// Stand-in for com.google.firebase.messaging.RemoteMessage of Firebase Cloud Messaging (not served here).
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A received message: its data payload and, when it has one, its notification payload.
 */
public final class RemoteMessage {

    private final Map<String, String> data;
    private final Notification notification;

    /**
     * A message with the given data; it has a notification payload unless title and body are both null.
     */
    public RemoteMessage(Map<String, String> data, String title, String body) {
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
        this.notification = (title == null && body == null) ? null : new Notification(title, body);
    }

    public Map<String, String> getData() {
        return data;
    }

    /** The notification payload, or null when the message has none. */
    public Notification getNotification() {
        return notification;
    }

    public static final class Notification {

        private final String title;
        private final String body;

        private Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
