/*
 * Builds and posts the serial service's status notification under the fixed id 110, so each update
 * replaces the one shown and cancel removes it. getNotification only assembles the notification,
 * titled with the given title followed by "服务信息"; updateNotification is what posts it.
 */
package com.rentalix.serial;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.rentalix.extension.R;

public class NotifyHelp {

    public static final String CHANNEL_ID_BLUETOOTH = "CHANNEL_ID_BLUETOOTH";
    public static final String CHANNEL_ID_SERIAL = "CHANNEL_ID_SERIAL";
    public static final String CHANNEL_ID_NETWORK = "CHANNEL_ID_NETWORK";

    /**
     * Uses the same id 110 as updateNotification, and the two must stay equal for cancel to remove
     * the posted notification.
     */
    public static void cancel(Context context) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(110);


    }

    /**
     * On API 26 and later it also registers the high-importance channel that the builder was
     * created with.
     */
    public static Notification getNotification(Context context, String title, String msg) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


        String CHANNEL_ID = CHANNEL_ID_BLUETOOTH;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID).
                setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher_serial)).
                setSmallIcon(R.mipmap.ic_launcher_serial).
                setTicker("准备中").
                setContentTitle(title + "服务信息").
                setContentText(msg).
                setPriority(NotificationCompat.PRIORITY_DEFAULT).
                setAutoCancel(true).
                setOngoing(true);

        // Creating a channel with an id that already exists does not add a second one, so
        // repeating this on every update still leaves one channel.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID_BLUETOOTH,
                    "串口通知服务", android.app.NotificationManager.IMPORTANCE_HIGH);
            // 设置指示灯(若支持)
            channel.enableLights(true);
            // 设置震动
            channel.enableVibration(true);
            channel.setDescription("用于后台串口通讯");
            channel.setImportance(android.app.NotificationManager.IMPORTANCE_HIGH);
            channel.setLightColor(android.graphics.Color.YELLOW);//闪光灯
            channel.setName("串口服务");
            // The values alternate wait and vibrate times in milliseconds: wait 200, vibrate 200,
            // pause 1000, vibrate 200, pause 1000, vibrate 200.
            channel.setVibrationPattern(new long[]{200, 200, 1000, 200, 1000, 200});

            notificationManager.createNotificationChannel(channel);
            builder.setChannelId(CHANNEL_ID);

        }
        return builder.build();
    }

    /**
     * Builds the notification afresh each time and posts it under 110, replacing the previous one.
     */
    public static void updateNotification(Context context, String title, String msg) {

        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(110, getNotification(context, title, msg));

    }
}
