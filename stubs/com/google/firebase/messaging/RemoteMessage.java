// Stand-in for Firebase Cloud Messaging's com.google.firebase.messaging.RemoteMessage, made from the
// push's Bundle: message id under "google.message_id"; a notification when "body" is present, with
// its time (millis) under "event_time".
package com.google.firebase.messaging;

import android.os.Bundle;

public final class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getMessageId() {
        return bundle.getString("google.message_id");
    }

    public Notification getNotification() {
        return bundle.containsKey("body") ? new Notification() : null;
    }

    public class Notification {
        public String getBody() {
            return bundle.getString("body");
        }

        public Long getEventTime() {
            return bundle.containsKey("event_time") ? bundle.getLong("event_time") : null;
        }
    }
}
