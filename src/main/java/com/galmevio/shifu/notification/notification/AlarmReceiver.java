/*
 * Posts a system notification when a broadcast arrives, choosing its text and tap target from the
 * "notificationType" string extra. For "basket" it first checks whether the app's own process is
 * in the foreground and, if so, hands off to MainActivity.generateBasketPush instead of posting
 * anything; "ordering" is dropped when no user number is stored. Each branch sets a message and an
 * Intent, which onReceive wraps in a PendingIntent built on EstimateActivity's parent stack and
 * posts under notification id 0. The preferences and constants come from the Kodein container when
 * the receiver is constructed.
 */
package com.galmevio.shifu.notification.notification;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.github.salomonbrys.kodein.TypesKt;
import com.galmevio.shifu.R;
import com.galmevio.shifu.data.preference.IPreferencesManager;
import com.galmevio.shifu.di.KodeinX;
import com.galmevio.shifu.view.activity.impl.EstimateActivity;
import com.galmevio.shifu.view.activity.impl.MainActivity;
import com.galmevio.shifu.view.activity.impl.OrderReviewActivity;
import com.galmevio.shifu.view.utils.constants.Constants;

import java.util.List;
import java.util.Locale;

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Used both for the builder and for the channel created below; PushNotificationUtil uses the
     * same literal, so notifications from both classes share one channel.
     */
    private final static String CHANNEL_ID = "com.ithinkers.appetito";
    /**
     * Resolved eagerly from KodeinX as the receiver is instantiated, so the container has to be
     * ready before any broadcast reaches this class.
     */
    private final IPreferencesManager mPref = KodeinX.kodein.Instance(TypesKt.TT(IPreferencesManager.class), null);
    private final Constants mConst = KodeinX.kodein.Instance(TypesKt.TT(Constants.class), null);

    @Override
    public void onReceive(Context context, Intent intent) {
        String text;
        Intent extraIntent;

        String whichNotification = intent.getStringExtra("notificationType");

        // Each case either returns early or assigns both text and extraIntent; any unlisted type
        // falls to default, which shows the app name and opens MainActivity.
        switch (whichNotification) {
            case "basket":
                // While the app is visible no system notification is posted; the basket reminder
                // is handled inside the app instead.
                if (isAppForeground(context)) {
                    MainActivity.generateBasketPush(context);
                    return;
                }

                text = context.getString(R.string.food_is_in_the_basket);
                extraIntent = new Intent(context, MainActivity.class);
                // Tags the launch with basket=click so the opened activity can see where it came
                // from.
                extraIntent.putExtra("basket", "click");
                break;

            case "ordering": {
                // TextUtils.isEmpty treats null and "" alike, so no notification is posted unless
                // a phone number has been saved.
                if (TextUtils.isEmpty(mPref.getUserNumber())) return;
                text = context.getString(R.string.thank_to_order);
                extraIntent = new Intent(context, EstimateActivity.class);
                extraIntent.putExtra("order", "click");

                String orderId = intent.getStringExtra("order_id");
                // The order id is copied only when the broadcast carried one, so the target never
                // receives an order_id key with a null value.
                if (orderId != null)
                    extraIntent.putExtra("order_id", orderId);
                break;
            }

            case "mono_review": {
                text = context.getString(R.string.thank_to_order);
                // Opens the stored review link in whichever app handles ACTION_VIEW for that URI,
                // rather than in an app screen.
                Uri uri = Uri.parse(mPref.getReviewLink());
                extraIntent = new Intent(Intent.ACTION_VIEW, uri);

                String orderId = intent.getStringExtra("order_id");
                if (orderId != null)
                    extraIntent.putExtra("order_id", orderId);
                break;
            }
            case "order_review": {
                text = context.getString(R.string.thank_to_order);
                extraIntent = new Intent(context, OrderReviewActivity.class);

                String orderId = intent.getStringExtra("order_id");
                if (orderId != null)
                    extraIntent.putExtra("order_id", orderId);

                break;
            }
            default:
                text = context.getResources().getString(R.string.app_name);
                extraIntent = new Intent(context, MainActivity.class);
                break;
        }

        // Every type, including the review link, is placed on top of EstimateActivity's declared
        // parent chain, so Back from the opened screen walks that chain instead of leaving the
        // app.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(EstimateActivity.class);
        stackBuilder.addNextIntent(extraIntent);

        PendingIntent resultPendingIntent;

        // FLAG_IMMUTABLE exists from API 23. With request code 0 and FLAG_UPDATE_CURRENT, a later
        // broadcast reuses the same PendingIntent and replaces its extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE
                    | PendingIntent.FLAG_UPDATE_CURRENT);
        else
            resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        // The title is always the app name. BigTextStyle lets long text expand past one line. The
        // vibration pattern starts with a delay: wait 1 s, vibrate 1 s, pause 1 s, vibrate 1 s,
        // pause 1 s.
        Notification notification = new NotificationCompat.Builder(
                context, CHANNEL_ID)
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .setAutoCancel(true)
                .setContentText(text)
                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                .setSmallIcon(R.mipmap.ic_launcher)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(text))
                .setContentIntent(resultPendingIntent)
                .build();

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // On API 26 and above a notification is only shown on an existing channel. Creating a
        // channel again with the same id leaves the settings it was first created with in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    "NotificationDemo",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Because the id is fixed at 0, each new notification from this receiver replaces the
        // previous one.
        notificationManager.notify(0, notification);
    }

    /**
     * Returns true only when a running process marked IMPORTANCE_FOREGROUND has exactly the
     * package name; a null manager or a null process list gives false, and processes named with a
     * suffix never match.
     */
    private boolean isAppForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            if (appProcesses == null) {
                return false;
            }
            final String packageName = context.getPackageName();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                        appProcess.processName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Looks up a string in the user's chosen language. The stored preference wins, with the
     * constants' default language used when it is null, and the context's own locale when both are
     * null. For example, preference null and default "uk" give a copied Configuration with
     * Locale("uk"), and the string comes from that derived context, leaving the original context
     * unchanged.
     */
    public String getLocalizeString(Context context, int resource) {
        String language = mConst.getDefaultAppLanguage();
        String userLanguage = mPref.getAppLanguage();

        if (language != null && userLanguage == null) userLanguage = language;

        if (userLanguage != null) {
            Configuration conf = new Configuration(context.getResources().getConfiguration());
            conf.setLocale(new Locale(userLanguage));
            Context localeContext = context.createConfigurationContext(conf);
            return localeContext.getResources().getString(resource);
        }
        return context.getString(resource);
    }
}
