// Stand-in for Firebase Cloud Messaging's message (the messaging service can't be had here): only the
// members the app calls. The extras "from", "title" and "body" are the sender and the notification (none
// when both title and body are missing: a data-only message); every other extra is a data pair.
package com.google.firebase.messaging;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;

import java.util.Map;

public class RemoteMessage {
    private final String from;
    private final Notification notification;
    private final ArrayMap<String, String> data = new ArrayMap<>();

    public RemoteMessage(Bundle extras) {
        from = extras.getString("from");
        notification = extras.getString("title") == null && extras.getString("body") == null ? null
                : new Notification(extras.getString("title"), extras.getString("body"));
        for (String key : extras.keySet()) {
            if (!key.equals("from") && !key.equals("title") && !key.equals("body")) {
                data.put(key, String.valueOf(extras.get(key)));
            }
        }
    }

    public String getFrom() {
        return from;
    }

    public Notification getNotification() {
        return notification;
    }

    public Map<String, String> getData() {
        return data;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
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
