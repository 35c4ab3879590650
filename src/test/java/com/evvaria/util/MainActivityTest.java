/*
 * Drives MainActivity under Robolectric through launch, pause and resume, new intents, the media
 * picker and audio focus. It checks the effects that the game relies on: the hosted UnityPlayer,
 * the ForeGroundService notice, and the messages read back through UnityMessages.sent. Every test
 * launches its own activity before it calls Util's static methods. The nested MediaStore provider
 * supplies the row that a query for a picked content URI returns.
 */
package com.evvaria.util;

import static com.evvaria.util.UnityMessages.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.evvaria.plugins.R;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchHostsTheUnityPlayerAndShowsTheStatusBarWithLightIcons() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertSame(activity, UnityPlayer.currentActivity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        // Launch leaves FLAG_FULLSCREEN off, so the status bar stays visible.
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decor = activity.getWindow().getDecorView();
        // With the light-status-bar flag off, the bar draws light icons.
        // SetStatusBarForeGroundColor(false) then sets the flag, which asks for dark icons.
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        Util.SetStatusBarForeGroundColor(false);
        assertNotEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Test
    public void pauseShowsTheBackgroundNoticeAndResumeStopsItASecondLater() throws Exception {
        ShadowApplication application = shadowOf((Application) RuntimeEnvironment.getApplication());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // With empty foreground content, pausing starts no notice service at all.
        Util.setForeGroundContent("");
        controller.pause();
        assertNull(application.getNextStartedService());

        controller.resume();
        Util.setForeGroundContent("Still playing");
        controller.pause();
        Intent started = application.getNextStartedService();
        assertEquals(ForeGroundService.class.getName(), started.getComponent().getClassName());
        // The started intent is handed to a service built by Robolectric, so that its
        // startForeground notification can be inspected. startCommand(0, 1) passes flags 0 and
        // start id 1.
        ForeGroundService service = Robolectric.buildService(ForeGroundService.class, started).create().startCommand(0, 1).get();
        Notification notice = shadowOf(service).getLastForegroundNotification();
        assertEquals("Still playing", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.yy_576, notice.getSmallIcon().getResId());

        controller.resume();
        // Resume does not stop the service at once; the stop arrives later.
        assertNull(application.getNextStoppedService());
        Intent stopped = null;
        // Polls up to 30 times at 100 ms each, so the test fails if the stop takes more than about
        // three seconds.
        for (int i = 0; i < 30 && stopped == null; i++) {
            Thread.sleep(100);
            stopped = application.getNextStoppedService();
        }
        assertEquals(ForeGroundService.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void aNewIntentWithExtrasBecomesTheIntentAndStartsItsService() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Intent launch = controller.get().getIntent();
        // An intent without extras is ignored, and getIntent keeps returning the launch intent.
        controller.newIntent(new Intent(Intent.ACTION_VIEW));
        assertSame(launch, controller.get().getIntent());

        // An intent with extras replaces the current one and starts ForeGroundService, passing its
        // Content extra along.
        Intent withExtras = new Intent(controller.get(), MainActivity.class).putExtra("Content", "Match found");
        controller.newIntent(withExtras);
        assertSame(withExtras, controller.get().getIntent());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ForeGroundService.class.getName(), started.getComponent().getClassName());
        assertEquals("Match found", started.getStringExtra("Content"));
    }

    @Test
    public void openMediaAsksForStorageThenPicksAndThePathReachesTheGame() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        Robolectric.setupContentProvider(MediaStore.class, "media");

        // openMedia first asks for storage permissions under openMediaCode. The picker opens only
        // once every requested permission is granted.
        Util.openMedia();
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(Util.openMediaCode, request.requestCode);
        // Some activity other than the picker is started at once. The test only checks that it is
        // not ACTION_PICK and that nothing else follows it.
        assertNotEquals(Intent.ACTION_PICK, shadow.getNextStartedActivityForResult().intent.getAction());
        assertNull(shadow.getNextStartedActivityForResult());

        // One denial out of two permissions keeps the picker closed.
        activity.onRequestPermissionsResult(Util.openMediaCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertNull(shadow.getNextStartedActivityForResult());

        activity.onRequestPermissionsResult(Util.openMediaCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        assertEquals(Util.selectMediaCode, picker.requestCode);

        // A cancelled pick sends nothing to the game.
        shadow.receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertTrue(sent(Util.selectMediaResult).isEmpty());
        Intent picked = new Intent().setData(Uri.parse("content://media/external/images/media/7"));
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, picked);
        // The picked URI is resolved through the provider, and the resulting path reaches the game
        // under selectMediaResult.
        assertEquals(Collections.singletonList(MediaStore.PATH), sent(Util.selectMediaResult));
    }

    @Test
    public void theMuteListenerSendsEachFocusChangeAndTheStateFollowsTheRinger() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AudioManager audio = (AudioManager) activity.getSystemService(Activity.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        // getMuteState returns the ringer mode as it is, here RINGER_MODE_VIBRATE.
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, Util.getMuteState());

        Util.StartMuteStateListener();
        // Calls the listener from the last audio focus request directly, as the system would on a
        // focus change. The game receives the focus code as decimal text.
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertEquals(Collections.singletonList(String.valueOf(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)), sent(Util.muteStateCallBack));
    }

    /** The device's media store, holding one picked item. */
    public static class MediaStore extends ContentProvider {
        /**
         * Returned in every row, whatever URI is queried.
         */
        static final String PATH = "/storage/emulated/0/DCIM/Camera/beach.jpg";

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor uses the caller's projection as its columns and holds one single-value
            // row. A projection without exactly one column makes addRow throw, because
            // MatrixCursor requires the row length to match.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{PATH});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as a JPEG image.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert gives null, and delete and update report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
