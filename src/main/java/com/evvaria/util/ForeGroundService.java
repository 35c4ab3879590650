/*
 * Android service that shows a notification and promotes itself to the foreground. onCreate
 * registers the notification channel first, because onStartCommand builds its notification on that
 * channel, and Android 8 and later need the channel to exist. The notification text comes from the
 * "Content" extra of the starting intent. Binding returns a LocalBinder that hands back this
 * service instance directly.
 */
package com.evvaria.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.evvaria.plugins.R;

public class ForeGroundService extends Service {
    private final IBinder binder = new LocalBinder();
    private static final String CHANNEL_ID = "EvvaRiaForegroundServiceChannel";

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 创建前台服务通知并启动
       Notification notification = createNotification(intent.getStringExtra("Content"));
       try {
           // On Android 11 and later the foreground service types are passed explicitly. A failure
           // to enter the foreground is only logged, so the service stays started but not in the
           // foreground.
           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
               startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC | ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
           } else {
               startForeground(1, notification);
           }
       }catch (Exception exception){
           Log.e("Foreground", "Error starting foreground service", exception);
       }
        // Not sticky: if the system kills the service, it is not recreated without a new start
        // intent to supply the notification text.
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        createNotificationChannel();
    }
    public void createNotificationChannel() {
        // Notification channels exist only from Android 8, so earlier versions skip registration.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationChannel serviceChannel = new NotificationChannel(CHANNEL_ID, "Foreground Service Channel", NotificationManager.IMPORTANCE_DEFAULT);
        NotificationManager manager = getSystemService(NotificationManager.class);
        manager.createNotificationChannel(serviceChannel);
    }

    public Notification createNotification(String content) {
        // 创建前台服务通知
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentText(content)
                .setSmallIcon(R.drawable.yy_576)
                .build();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing true also removes the foreground notification when the service is destroyed.
        stopForeground(true);
    }

    /**
     * Gives bound clients in the same process direct access to the running service object.
     */
    public class LocalBinder extends Binder {
        public ForeGroundService getService() {
            return ForeGroundService.this;
        }
    }

}
