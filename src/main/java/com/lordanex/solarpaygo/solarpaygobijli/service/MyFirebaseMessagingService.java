/*
 * Turns each incoming Firebase message into a notification that opens FOScreen. onMessageReceived
 * takes the "message" entry from the data payload and passes it to showNotification, which builds
 * the notification with sound, vibration and lights.
 */
package com.lordanex.solarpaygo.solarpaygobijli.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lordanex.solarpaygo.solarpaygobijli.R;
import com.lordanex.solarpaygo.solarpaygobijli.activity.FOScreen;

/**
 * Implementation of Firebase Messaging service for android
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    Intent intent;
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Only the data payload is read. If it has no "message" key, the notification text is
        // null.
        showNotification(remoteMessage.getData().get("message"));
    }
    private void showNotification(String message){
        intent = new Intent(this,FOScreen.class);
        intent.putExtra("launch","MainActivity");
        // CLEAR_TOP removes activities above an existing FOScreen instead of stacking another copy
        // on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras, so every notification opens FOScreen with launch set to "MainActivity".
        PendingIntent pendingIntent=PendingIntent.getActivity(this,0,intent,PendingIntent.FLAG_UPDATE_CURRENT);
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder=new NotificationCompat.Builder(this)
                .setAutoCancel(true)
                .setContentTitle("Koupon Notification")
                .setContentText(message)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(),R.mipmap.ic_launcher))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setColor(Color.RED)
                .setAutoCancel(true)
                .setSound(notificationSound)
                .setContentIntent(pendingIntent);
        // The pattern alternates off and on durations in milliseconds: wait 1000, vibrate 1000,
        // pause 1000, vibrate 1000, pause 1000.
        notificationBuilder.setVibrate(new long[]{1000,1000,1000,1000,1000});
        // The LED is on for 3000 ms and off for 3000 ms on devices that have a notification light.
        notificationBuilder.setLights(Color.RED, 3000, 3000);
        notificationBuilder.setSound(notificationSound);
        NotificationManager notificationManager=(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is fixed at 0, so a new message replaces the previous notification instead of
        // stacking.
        notificationManager.notify(0,notificationBuilder.build());
    }
}
