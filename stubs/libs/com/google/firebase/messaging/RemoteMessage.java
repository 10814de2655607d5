// Stand-in for Firebase Cloud Messaging RemoteMessage (stubs/): reads sender, data and notification from FCM-style extras.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Bundle mBundle;
    private Map<String, String> mData;
    private Notification mNotification;

    /**
     * Keys as FCM delivers them: "from" is the sender, "gcm.notification.title" and
     * "gcm.notification.body" (or "gcm.n.title"/"gcm.n.body") make the notification, and every
     * other key not starting with "google." or "gcm." is data.
     */
    public RemoteMessage(Bundle bundle) {
        mBundle = bundle != null ? bundle : new Bundle();
    }

    public String getFrom() {
        return mBundle.getString("from");
    }

    public Map<String, String> getData() {
        if (mData == null) {
            Map<String, String> data = new HashMap<>();
            for (String key : mBundle.keySet()) {
                if (key.equals("from") || key.equals("message_type") || key.equals("collapse_key")
                        || key.startsWith("google.") || key.startsWith("gcm."))
                    continue;
                Object value = mBundle.get(key);
                if (value instanceof String)
                    data.put(key, (String) value);
            }
            mData = Collections.unmodifiableMap(data);
        }
        return mData;
    }

    // Null when the message has no notification payload.
    public Notification getNotification() {
        if (mNotification == null) {
            String title = value("gcm.notification.title", "gcm.n.title");
            String body = value("gcm.notification.body", "gcm.n.body");
            if (title != null || body != null || mBundle.containsKey("gcm.n.e")
                    || mBundle.containsKey("gcm.notification.e"))
                mNotification = new Notification(title, body);
        }
        return mNotification;
    }

    private String value(String key, String shortKey) {
        String value = mBundle.getString(key);
        return value != null ? value : mBundle.getString(shortKey);
    }

    public static class Notification {
        private final String mTitle;
        private final String mBody;

        private Notification(String title, String body) {
            mTitle = title;
            mBody = body;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getBody() {
            return mBody;
        }
    }
}
