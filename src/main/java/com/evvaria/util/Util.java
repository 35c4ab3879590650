/*
 * Static helpers that let Unity call Android features and receive results back. callUnity sends
 * every result to one GameObject, with the constants below used as method names. The helpers cover
 * audio focus and ringer state, media picking with permission checks, and video thumbnails. They
 * also cover status bar style, channel data read by WalleChannelReader, cached device IDs,
 * keyboard height, a foreground service, and Base64 image encoding. Almost all of them rely on
 * UnityPlayer.currentActivity being non-null.
 */
package com.evvaria.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.IGetter;
import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.WalleChannelReader;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

public class Util {
    public static final String aLiMethodName = "ALiCloudCallback";
    /**
     * This is the GameObject name every callUnity message targets. Each constant below names a
     * method on it.
     */
    public static final String callUnityGameObjectName = "Singleton" ;
        public static String foreGroundContent = "";
        
        public static void setForeGroundContent(String content) {
            foreGroundContent = content;
        }
    /**
     * Passed to startActivityForResult by the picker, so the activity's result handler can
     * recognise the pick.
     */
    public static final int selectMediaCode = 1;
    /**
     * Used as the permission request code when openMedia finds a storage permission missing.
     */
    public static final int openMediaCode = 2;
    public static final String selectMediaResult = "SelectMediaResult";
    public static final String muteStateCallBack = "MuteStateCallBack";
    public static final String logFirebaseError = "LogFirebaseError";
    public static final String keyboardHeightChangeCallBack = "KeyboardHeightChange";

    public static final String wxInstalledCallBack = "WxInstalledCallBack";

    public static final String ShuMeiInitErrorCall = "ShuMeiInitError";
    public static final String ShuMeiDeviceCall = "ShuMeiDeviceCall";
    public static final String ShuMeiCaptchaCall = "ShuMeiCaptchaCall";

    public static final String wxPayCallBack = "WxPayCallBack";
    public static final String aliAuthCallBack = "AliAuthCallBack";
    public static final String aliPayCallBack = "AliPayCallBack";


    public static void StartMuteStateListener()
    {
        // Each focus change is sent to Unity as its integer code in decimal text. The request uses
        // the music stream and asks for full gain.
        AudioManager.OnAudioFocusChangeListener afChangeListener = focusChange -> Util.callUnity(Util.muteStateCallBack, String.valueOf(focusChange));
        ((AudioManager) UnityPlayer.currentActivity.getSystemService(Context.AUDIO_SERVICE)).requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

    }
    
    public static int getMuteState()
    {
        // Returns the ringer mode integer, not a true/false mute flag.
        return ((AudioManager) UnityPlayer.currentActivity.getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
    }
    
    public static void setToast(String txt) {
        Toast.makeText( UnityPlayer.currentActivity, txt, Toast.LENGTH_LONG).show();
    }

    public static void callUnity(String methodName, String data) {
        UnityPlayer.UnitySendMessage(callUnityGameObjectName, methodName, data);
    }
    
    /**
     * If a permission is missing, this only triggers the permission request and returns. The
     * picker is not opened on this call.
     */
    public static void openMedia() {
        if (!checkPermission(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, openMediaCode)) {
            return;
        }
        startMediaActivity();
    }
    
    protected static void startMediaActivity() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Asks the picker to offer both images and videos.
        intent.setType("image/* video/*");
        UnityPlayer.currentActivity.startActivityForResult(intent, selectMediaCode);
    }
    
    /**
     * Below API 23 this always returns true without checking. Otherwise the loop stops at the
     * first missing permission and requests the whole array again.
     */
    private static boolean checkPermission(String[] permissions, int requestCode) {
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission: permissions) {
                if (UnityPlayer.currentActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    result = false;
                    break;
                }
            }
            if (!result) {
                UnityPlayer.currentActivity.requestPermissions(permissions, requestCode);
            }
        }
        return result;
    }
    
    /**
     * Takes the sync frame nearest time 0, then scales and crops it to width x height. The source
     * frame is recycled and the retriever released. Returns PNG bytes.
     */
    public static byte[] getVideoThumbnail(String path, int width, int height) {
        MediaMetadataRetriever mMetaRetriever = new MediaMetadataRetriever();
        try {
            mMetaRetriever.setDataSource(path);
            Bitmap bitmap = mMetaRetriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            Bitmap thumbBitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            thumbBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            return stream.toByteArray();
        } finally {
            try {
                mMetaRetriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * IsWhite true sets only layout-fullscreen, so the status bar icons stay light. false adds the
     * light-status-bar flag, which gives dark icons. The work runs on the UI thread because it
     * changes the window.
     */
    public static void SetStatusBarForeGroundColor(boolean IsWhite) {
        UnityPlayer.currentActivity.runOnUiThread(() -> {
            Window window = UnityPlayer.currentActivity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (IsWhite) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        });
    }
    
    /**
     * Returns an empty string when the package carries no channel info.
     */
    public static String GetChannel() {
        ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(UnityPlayer.currentActivity.getApplicationContext());
        return channelInfo != null ? channelInfo.getChannel() : "";
    }


    
    public static Boolean New_OAid = true;

	public static String getAAID()
    {
        return "";
    }

    public static void firstRequestOAID() {
        getOAID();
    }
    private static volatile boolean _hasGotOaidV2 = false;
    private static volatile String _oaidV2 = "";
    /**
     * The ID comes from an asynchronous callback, so the first call starts the lookup and returns
     * "". Once onOAIDGetComplete has stored the result, later calls return the cached value. The
     * fields are volatile so the callback thread's writes are seen by later calls.
     */
    public static String getOAID() {
        try {
            if (_hasGotOaidV2){
                return _oaidV2;
            }
            DeviceID.supportedOAID(UnityPlayer.currentActivity.getApplicationContext());
            DeviceID.getOAID(UnityPlayer.currentActivity.getApplicationContext(), new IGetter() {
                public void onOAIDGetComplete(String result) {
                    _oaidV2 = result;
                    _hasGotOaidV2 = true;
                }
                public void onOAIDGetError(Exception error) {
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }
    
    private static String AndroidID = "";
    /**
     * Caches the first non-empty ID. If the system returns null, or the lookup throws, this
     * returns "" and retries on the next call.
     */
    public static String getAndroidID(){
        try {
            if (TextUtils.isEmpty(AndroidID)) {
                AndroidID = Settings.Secure.getString(UnityPlayer.currentActivity.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            if (null != AndroidID) {
                return AndroidID;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Reads one key from the channel info map that WalleChannelReader reads from the installed
     * package.
     */
    public static String GetExtraInfo(String key) {
        Map<String, String> channelInfoMap = WalleChannelReader.getChannelInfoMap(UnityPlayer.currentActivity.getApplicationContext());
        // Returns null when the key, or the package's channel info, is absent.
        return channelInfoMap == null ? null : channelInfoMap.get(key);
               
    }
    
    /**
     * Returns true only when the permission is not granted and the system advises against showing
     * a rationale. That includes a permission that has never been requested.
     */
    public static boolean isPermissionPermanentlyDenied(String permission) {
        if (ActivityCompat.checkSelfPermission(UnityPlayer.currentActivity, permission) == PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            return !ActivityCompat.shouldShowRequestPermissionRationale( UnityPlayer.currentActivity, permission);
        }
    }
    
    public static void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", UnityPlayer.currentActivity.getPackageName(), null));
        UnityPlayer.currentActivity.startActivity(intent);
    }
    
    /**
     * Each listener stays registered, so calling this twice doubles the callbacks. Unity receives
     * a value on every global layout pass, not only when the height changes.
     */
    public static void startKeyboardHeightListener() {
        View activityRootView = UnityPlayer.currentActivity.findViewById(android.R.id.content);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                activityRootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = activityRootView.getRootView().getHeight();
                // The result is root height minus visible height. For example, a 2400 px root with
                // visible bounds 80..1600 gives 2400 - 1520 = 880. The visible height excludes the
                // status bar area, so the value is not zero when no keyboard is shown.
                int keypadHeight = screenHeight - (r.bottom - r.top);
                Util.callUnity(keyboardHeightChangeCallBack, String.valueOf(keypadHeight));
            }
        });
    }
    
    //开启recordingservice传值content
    public static void startRecordingService(String content) {
        //开启recordingservice
        Log.e("startRecordingService", "startRecordingService");
        // The text travels as the "Content" extra. API 26 and above must use
        // startForegroundService.
        Intent serviceIntent = new Intent(UnityPlayer.currentActivity, ForeGroundService.class);
        serviceIntent.putExtra("Content",content);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            UnityPlayer.currentActivity.startForegroundService(serviceIntent);
        } else {
            UnityPlayer.currentActivity.startService(serviceIntent);
        }
    }
    
    /**
     * Returns null when bitmap is null or compression throws. Otherwise it returns JPEG bytes at
     * quality 100, encoded with Base64.DEFAULT, which inserts line breaks.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();
                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    
}
