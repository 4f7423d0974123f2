// Stand-in for Firebase Cloud Messaging's com.google.firebase.messaging.RemoteMessage, made from the
// push's Bundle: message id under "google.message_id"; a notification when "body" is present, with
// its time (millis) under "event_time"; its data are the Bundle's string values.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getMessageId() {
        return bundle.getString("google.message_id");
    }

    /** The push's string values by key. */
    public Map<String, String> getData() {
        // Keeps reserved keys such as google.message_id, which Firebase leaves out of the data.
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String) data.put(key, (String) value);
        }
        return data;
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
