package com.lorlalin.out.photo.background.editor.Utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.lorlalin.out.photo.background.editor.Activity.OptionActivity;
import com.lorlalin.out.photo.background.editor.R;

/**
 * Started by the hourly alarm: posts one reminder to cut out a photo, whose tap opens the home
 * screen straight into the gallery, then stops.
 */
public class SendNotification extends Service {
    private static final String CHANNEL_ID = "reminder";
    private static final int NOTIFICATION_ID = 1;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The channel must exist from Android O on. Creating it again with the same id does not
        // make a second one.
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = new Intent(this, OptionActivity.class);
        open.putExtra("Isopengallery", true);
        // NEW_TASK is needed to start an activity from outside an activity. CLEAR_TOP reuses a
        // home screen already in the task and closes those above it.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT updates the extras of a pending intent that already exists.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_UPDATE_CURRENT);
        // A fixed id makes each reminder replace the previous one rather than pile up.
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_menu_gallery)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("Cut out a photo and give it a new background")
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build());
        // The service stops right after posting. START_NOT_STICKY keeps the system from restarting
        // it if it is killed.
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
