/*
 * Turns each incoming Firebase Cloud Messaging message into a system notification.
 * onMessageReceived chooses where the text comes from. A message with an empty data map uses its
 * notification payload's title and body; any other message uses the data map's "title" and "body"
 * entries. Both showNotification overloads then follow the same steps. They make sure the
 * notification channel exists on Android 8.0 and later, build an auto-cancelling notification with
 * the app logo on that channel, and post it under a random ID. onNewToken only hands the token to
 * the superclass.
 */
package com.lorvafen.videocall.AppServices;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.Color;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lorvafen.videocall.R;

import java.util.Map;
import java.util.Random;

public class FirebaseService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
         // An empty data map means the text can only come from the notification payload, so that
         // payload must be present here.
         if(remoteMessage.getData().isEmpty()) {
             showNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
         }
         else {
             showNotification(remoteMessage.getData());
         }
    }

    private void showNotification(Map<String, String> data) {
        // The "title" key must be present in the data map, because get returns null for a missing
        // key and toString would then throw.
        String title = data.get("title").toString();
        // The "body" key must also be present for the same reason; it is the notification's text.
        String body = data.get("body").toString();

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating a channel whose ID already exists only updates
        // its name and description, so the light and vibration settings take effect only when the
        // channel is first created.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("com.randomgirlchat.livechat.Activity.SplashActivity", "Notification", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("Random Video Call");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.BLUE);
            // The pattern is in milliseconds: wait 0, vibrate 1000, pause 500, vibrate 1000.
            notificationChannel.setVibrationPattern(new long[]{0,1000,500,1000});
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // The builder must use the same channel ID as the channel created above, or the
        // notification is not shown on API 26 and later.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "com.randomgirlchat.livechat.Activity.SplashActivity");
        builder.setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL).setWhen(System.currentTimeMillis()).setSmallIcon(R.drawable.logo).setContentTitle(title).setContentText(body).setContentInfo("Info");
        // A random ID keeps each notification separate instead of replacing the previous one; two
        // equal random IDs would replace each other.
        notificationManager.notify(new Random().nextInt(), builder.build());
    }

    /**
     * Builds the same notification as the data-payload version, from the notification payload's
     * title and body.
     */
    private void showNotification(String title, String body) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("com.randomgirlchat.livechat.Activity.SplashActivity", "Notification", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("Random Video Call");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.setVibrationPattern(new long[]{0,1000,500,1000});
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "com.randomgirlchat.livechat.Activity.SplashActivity");
        builder.setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL).setWhen(System.currentTimeMillis()).setSmallIcon(R.drawable.logo).setContentTitle(title).setContentText(body).setContentInfo("Info");
        notificationManager.notify(new Random().nextInt(), builder.build());
    }

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
    }
}
