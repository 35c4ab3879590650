/*
 * Unity host activity that keeps the app in the foreground while it is in the background and
 * relays media-picker and permission results to Unity. onPause starts ForeGroundService with the
 * notification text held in Util.foreGroundContent. onResume schedules that service to stop one
 * second later on a Timer, and a new pause cancels the pending stop. A picked media item is
 * resolved to a file path and passed back through Util.callUnity. A fully granted media permission
 * request opens the picker via Util.startMediaActivity.
 */
package com.evvaria.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends UnityPlayerActivity {

    private Intent foreGroundServiceIntent;
    private Timer serviceStopTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any existing Unity player is quit and cleared before super.onCreate, so the parent's
        // onCreate runs without a previous player instance.
        if (mUnityPlayer != null) {
            mUnityPlayer.quit();
            mUnityPlayer = null;
        }
        super.onCreate(savedInstanceState);
        initWindows();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents without extras are ignored entirely. Otherwise, on Android 8 and later, the
        // extras are forwarded to ForeGroundService, and the intent becomes the activity's current
        // one.
        if (intent.getExtras() == null) return;
        Context context = getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(new Intent(context, ForeGroundService.class).putExtras(intent));
        }
        setIntent(intent);
    }

    private void initWindows(){
        Util.SetStatusBarForeGroundColor(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        startRecordingService(Util.foreGroundContent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stop is delayed by one second; startRecordingService cancels this timer if the
        // activity pauses again first.
        this.stopForeService();
    }

    private void stopForeService(){
        serviceStopTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread; clearing the intent makes a repeated run do nothing.
                if(foreGroundServiceIntent!=null){
                    stopService(foreGroundServiceIntent);
                    foreGroundServiceIntent = null;
                }
            }
        };

        serviceStopTimer.schedule(task, 1000);
    }

    private void startRecordingService(String Content){
        // Nothing is started when the notification text is empty.
        if (Content.isEmpty())return;
        // A cancelled Timer cannot be reused, which is why stopForeService creates a new one each
        // time.
        if (serviceStopTimer != null)serviceStopTimer.cancel();
        Log.e("startRecordingService", "startRecordingService");
        foreGroundServiceIntent = new Intent(this, ForeGroundService.class);
        foreGroundServiceIntent.putExtra("Content",Content);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(foreGroundServiceIntent);
        } else {
            startService(foreGroundServiceIntent);
        }
    }

    // 从媒体选择结果中取文件路径
    private String GetDataByMediaResult(Intent intent){
        Uri uri = intent.getData();
        String[] projection = {"_data"};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        // Expects the query to return a cursor with at least one row, and reads that row's _data
        // column as the file path.
        int columnIndex = cursor.getColumnIndexOrThrow("_data");
        cursor.moveToFirst();
        return cursor.getString(columnIndex);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the media selection request code is forwarded to Unity.
        if (requestCode == Util.selectMediaCode && resultCode == RESULT_OK) {
            Util.callUnity(Util.selectMediaResult, GetDataByMediaResult(data));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean hasPermissionDismiss = false;//有权限没有通过
        // A single denial marks the request as not fully granted; an empty result array counts as
        // all granted.
        for (int i = 0, len = grantResults.length; i < len; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                hasPermissionDismiss = true;
                break;
            }
        }

        //权限全部被允许
        if (!hasPermissionDismiss) {
            if(requestCode == Util.openMediaCode){
                Util.startMediaActivity();
            }
        }
    }

}
