/*
 * Static helpers that classify the extras Bundle of an incoming push and build a notification from
 * it. The check methods look only at which string keys are present: an analytics marker, a product
 * push that needs product_id, title and body, or a Firebase message identified by
 * google.message_id, optionally limited to a sender ending in the user's formatted phone.
 * createNotification forwards every extra to MainActivity and uses the title and body keys for the
 * displayed text. The two public static fields are mutable shared state that this class itself
 * never reads or writes.
 */
package com.galmevio.shifu.notification.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.galmevio.shifu.R;
import com.galmevio.shifu.view.activity.impl.MainActivity;
import com.galmevio.shifu.view.utils.TextHelper;

import java.util.HashSet;
import java.util.Set;

public final class PushNotificationUtil {
    private static final String PUSH_DATA_OPEN_PUSH = "openClientPush";
    private static final String PUSH_DATA_MESSAGE = "body";
    private static final String PUSH_DATA_PRODUCT_ID = "product_id";
    private static final String PUSH_DATA_TITLE = "title";

    /**
     * Public and mutable, shared app-wide; it starts false.
     */
    public static boolean openPushNotificationList = false;
    /**
     * Public and mutable, shared app-wide; it is null until some other code assigns it.
     */
    public static String productId;

    public static boolean checkIsPushWithAnalytics(Bundle extra) {
        // True when the marker key holds a string of any value, including an empty one.
        return extra != null && extra.getString(PUSH_DATA_OPEN_PUSH) != null;
    }

    /**
     * All three keys must hold strings; Bundle.getString returns null for a missing key or a value
     * of another type, and either case gives false.
     */
    public static boolean checkIsProductNotification(@Nullable Bundle bundle) {
        return bundle != null
                && bundle.getString(PUSH_DATA_PRODUCT_ID) != null
                && bundle.getString(PUSH_DATA_TITLE) != null
                && bundle.getString(PUSH_DATA_MESSAGE) != null;
    }

    public static boolean checkIsFirebaseNotification(@Nullable Bundle bundle) {
        return bundle != null && bundle.getString("google.message_id") != null;
    }

    /**
     * Matches by suffix: the message's "from" value must end with the formatted phone, so a topic
     * path such as "/topics/<formatted phone>" passes. The phone is formatted even when the bundle
     * is null.
     */
    public static boolean checkIsFirebaseNotificationOnlyForMe(@Nullable Bundle bundle, String phoneNumber) {
        String topicName = TextHelper.formatPhoneNumber(phoneNumber);
        return bundle != null
                && bundle.getString("google.message_id") != null
                && bundle.getString("from") != null
                && bundle.getString("from").endsWith(topicName);
    }

    /**
     * Empties the given bundle in place, so every holder of that same Bundle sees it cleared; a
     * null bundle throws.
     */
    public static void cleanBundle(Bundle bundle) {
        // copy the keys so removing them doesn't disturb the iteration
        Set<String> keys = new HashSet<>(bundle.keySet());
        for (String key : keys) {
            bundle.remove(key);
        }
    }

    public static String getProductId(Bundle bundle) {
        // Null when product_id is absent or not a string.
        return bundle.getString(PUSH_DATA_PRODUCT_ID);
    }

    public static Notification createNotification(Context context, Bundle extra) {
        Intent intent = new Intent(context, MainActivity.class);
        // Every push extra is copied into the launch intent, so MainActivity receives the original
        // data when the notification is tapped.
        intent.putExtras(extra);

        PendingIntent pendingIntent;

        // With the fixed request code -1 and FLAG_CANCEL_CURRENT, any earlier pending intent for
        // the same MainActivity intent is cancelled and replaced, so a stale one cannot open the
        // app with an older push's extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            pendingIntent = PendingIntent.getActivity(context, -1 /* Request code */, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT
                            | PendingIntent.FLAG_IMMUTABLE);
        else
            pendingIntent = PendingIntent.getActivity(context, -1 /* Request code */, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string.app_name);
            String description = context.getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            // The channel is silent, with no sound, lights, vibration or badge. From API 26 the
            // channel, not the builder, decides sound, so the builder's setSound below only takes
            // effect on older versions. If AlarmReceiver has already created this id, the first
            // settings remain.
            NotificationChannel channel = new NotificationChannel("com.ithinkers.appetito", name, importance);
            channel.setDescription(description);
            channel.setShowBadge(false);
            channel.setSound(null, null);
            channel.enableLights(false);
            channel.enableVibration(false);

            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        // setWhen(0) sets the timestamp to the epoch. The notification is only built here; the
        // caller has to post it.
        return new NotificationCompat.Builder(context, "com.ithinkers.appetito")
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setWhen(0)
                .setContentTitle(extra.getString(PUSH_DATA_TITLE))
                .setContentText(extra.getString(PUSH_DATA_MESSAGE))
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .build();
    }

    /**
     * A private constructor keeps the class from being instantiated.
     */
    private PushNotificationUtil() {
    }
}
