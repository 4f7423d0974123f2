/*
 * Record for one stored push notification, together with the table and column names used to create
 * and query its SQLite table. from turns a Firebase RemoteMessage into an unsaved record marked as
 * new; id stays 0 until set.
 */
package com.galmevio.shifu.data.dbSQL.dbObject;

import com.google.firebase.messaging.RemoteMessage;

public class PushNotification {
    /**
     * DBHelper builds the notifications table from these names, so renaming a column here must
     * match the table already present in existing databases.
     */
    public static String TABLE_NAME = "notifications";
    public static String COL_ID = "id";
    public static String COL_MESSAGE_ID = "message_id";
    public static String COL_IS_NEW = "is_new";
    public static String COL_NOTIFICATION_BODY = "notification_body";
    public static String COL_NOTIFICATION_TIME = "notification_time";

    private int id;
    private String messageId;
    private boolean isNew;
    private String notificationBody;
    private Long notificationTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public String getNotificationBody() {
        return notificationBody;
    }

    public void setNotificationBody(String notificationBody) {
        this.notificationBody = notificationBody;
    }

    public Long getNotificationTime() {
        return notificationTime;
    }

    public void setNotificationTime(Long notificationTime) {
        this.notificationTime = notificationTime;
    }

    public static PushNotification from(RemoteMessage remoteMessage){
        PushNotification result = new PushNotification();
        result.setNew(true);
        result.setMessageId(remoteMessage.getMessageId());
        // Data-only messages carry no notification payload; then body and time stay null and only
        // the message id is copied.
        if(remoteMessage.getNotification() != null){
            result.setNotificationBody(remoteMessage.getNotification().getBody());
            result.setNotificationTime(remoteMessage.getNotification().getEventTime());
        }
        return result;
    }
}
