/*
 * Keeps the app running in the foreground by posting a notification that opens the app's launch
 * activity when tapped. onStartCommand builds the notification, creating a high-importance channel
 * from Android O onward, and calls startForeground; onDestroy calls stopForeground to remove it.
 */
package com.melvilor.software;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;

import com.LandaRex.R;
import com.melvilor.base.AppUtils;

public class SoftwareService extends Service {
  
  @Override
  public IBinder onBind(Intent intent) {
    throw new UnsupportedOperationException("Not yet implemented");
  }

  
  @Override
  public void onDestroy() {
    try {
      stopForeground(true);
    } catch (Exception e1) {
    }
    super.onDestroy();
  }

  @SuppressLint("WrongConstant")
  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // If channel setup throws, builder stays null; the builder call in the second try then throws,
    // that exception is swallowed, and no foreground notification is posted.
    Notification.Builder builder = null;
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        String description = AppUtils.getStringRes(R.string.app_name);
        NotificationChannel notificationChannel = new NotificationChannel("channel_service", description, NotificationManager.IMPORTANCE_HIGH);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns 0, START_STICKY_COMPATIBILITY, without going to the foreground when no
        // notification manager is available.
        if (notificationManager == null) return 0;
        notificationManager.createNotificationChannel(notificationChannel);
        builder = new Notification.Builder(getApplicationContext(), "channel_service");

      } else {
        builder = new Notification.Builder(getApplicationContext());

      }
    } catch (Exception e3) {
    }

    PackageManager pm = getPackageManager();
    if (pm == null) return 0;
    try {
      // With no launch intent for the package, getActivity gets a null intent inside the try, so
      // any exception from it skips the notification.
      Intent notificationIntent = pm.getLaunchIntentForPackage(getPackageName());
      // The onStartCommand flags are passed through as PendingIntent flags, with FLAG_IMMUTABLE
      // added from Android M onward; the WrongConstant suppression is there for this call.
      PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent,
          Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? (flags | PendingIntent.FLAG_IMMUTABLE) : flags);
      builder.setContentIntent(contentIntent)
          .setLargeIcon(BitmapFactory.decodeResource(getResources(), com.singular.survey.R.drawable.app_logo))
          .setContentTitle(AppUtils.getAppName())
          .setSmallIcon(com.singular.survey.R.drawable.app_logo)
          .setContentText(this.getString(com.singular.survey.R.string.string_app_running)).setWhen(System.currentTimeMillis());

      Notification notification = builder.build();
      // Assigning rather than OR-ing makes sound the only default.
      notification.defaults = Notification.DEFAULT_SOUND;
      // 110 is the notification id; stopForeground(true) in onDestroy removes this notification.
      startForeground(110, notification);
    } catch (Exception e2) {
    }
    // Every path returns 0, the same value as the early returns.
    return 0;
  }
}
