/*
 * Covers Util's static helpers against an activity launched before each test: the recording
 * notice, video thumbnails and Base64 images, the channel and extra info read from the package
 * file's zip comment, device identifiers, permission and settings helpers, the keyboard-height
 * listener, toasts, and the HarmonyOS version. The zip helper writes small archives that stand as
 * the package file by setting sourceDir.
 */
package com.evvaria.util;

import static com.evvaria.util.UnityMessages.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import com.github.gzuliyujiang.oaid.DeviceID;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startRecordingServiceAsksForTheNoticeServiceWithItsText() {
        // The text passed in becomes the intent's Content extra.
        Util.startRecordingService("Recording");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ForeGroundService.class.getName(), started.getComponent().getClassName());
        assertEquals("Recording", started.getStringExtra("Content"));
    }

    @Test
    public void aVideosFirstFrameBecomesAPngThumbnailAndABitmapBecomesBase64Jpeg() {
        Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLUE);
        // Registers a blue 64x48 frame at time 0 for this path in Robolectric's metadata
        // retriever.
        ShadowMediaMetadataRetriever.addFrame("/sdcard/clip.mp4", 0, frame);

        // Asks for 32x16 from a 64x48 frame, and the result has exactly that size.
        byte[] png = Util.getVideoThumbnail("/sdcard/clip.mp4", 32, 16);
        Bitmap thumbnail = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(32, thumbnail.getWidth());
        assertEquals(16, thumbnail.getHeight());
        // 0x89 followed by P begins the PNG signature.
        assertEquals((byte) 0x89, png[0]);
        assertEquals('P', png[1]);

        byte[] jpeg = Base64.decode(Util.bitmapToBase64(thumbnail), Base64.DEFAULT);
        // 0xFF 0xD8 is the JPEG start-of-image marker, so bitmapToBase64 encodes a JPEG even from
        // a PNG-decoded bitmap.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        // A null bitmap gives null, not an empty string.
        assertNull(Util.bitmapToBase64(null));
    }

    @Test
    public void theChannelAndExtraInfoComeFromThePackageFile() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // Util reads the archive at sourceDir. With no comment, the channel is empty and every key
        // gives null.
        application.getApplicationInfo().sourceDir = zip("plain.apk", null).getPath();
        assertEquals("", Util.GetChannel());
        assertNull(Util.GetExtraInfo("region"));

        // The comment holds JSON: channel comes from its channel key, GetExtraInfo reads any other
        // key, and a missing key gives null.
        application.getApplicationInfo().sourceDir = zip("huawei.apk", "{\"channel\":\"huawei\",\"region\":\"cn\"}").getPath();
        assertEquals("huawei", Util.GetChannel());
        assertEquals("cn", Util.GetExtraInfo("region"));
        assertNull(Util.GetExtraInfo("campaign"));
    }

    @Test
    public void theOaidIsEmptyUntilTheServiceAnswersAndAnErrorCachesNothing() {
        // With no OAID available, a second call still returns empty, so the failed request cached
        // nothing.
        assertEquals("", Util.getOAID());
        ShadowLooper.idleMainLooper();
        assertEquals("", Util.getOAID());
        ShadowLooper.idleMainLooper();

        // setOAID fixes the answer that DeviceID gives here, and the finally block clears it so
        // that other tests see none.
        DeviceID.setOAID("8f3c2a10-oaid");
        try {
            Util.firstRequestOAID();
            ShadowLooper.idleMainLooper();
            assertEquals("8f3c2a10-oaid", Util.getOAID());
        } finally {
            DeviceID.setOAID(null);
        }
        // The AAID stays empty in this environment.
        assertEquals("", Util.getAAID());

        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // getAndroidID returns the stored Settings.Secure.ANDROID_ID unchanged.
        assertEquals("a1b2c3d4e5f60718", Util.getAndroidID());
    }

    @Test
    public void aPermissionIsPermanentlyDeniedOnlyWhenNotGrantedAndSettingsOpenThisPackage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertFalse(Util.isPermissionPermanentlyDenied(Manifest.permission.CAMERA));
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        // A permission that is not granted counts as permanently denied in this test.
        assertTrue(Util.isPermissionPermanentlyDenied(Manifest.permission.CAMERA));

        Util.openAppSettings();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings page opens on this app's details through a package: URI.
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    @Test
    public void eachLayoutPassSendsTheKeyboardHeightAndToastsShowTheText() {
        Util.startKeyboardHeightListener();
        View content = activity.findViewById(android.R.id.content);
        // A single layout pass sends exactly one message.
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(1, sent(Util.keyboardHeightChangeCallBack).size());
        // parseInt throws if the message is not an integer, which fails the test.
        Integer.parseInt(sent(Util.keyboardHeightChangeCallBack).get(0));

        Util.setToast("Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        // The toast uses the long duration.
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void harmonyOsIsNamedByItsPlatformVersion() {
        // Without the hw_sc.build.platform.version property, the result is Unknown.
        assertEquals("Unknown", HarmonyOSChecker.getHarmonyOSVersion());
        ShadowSystemProperties.override("hw_sc.build.platform.version", "4.2.0");
        // With the property set, its value is prefixed with HarmonyOS and a space.
        assertEquals("HarmonyOS 4.2.0", HarmonyOSChecker.getHarmonyOSVersion());
    }

    private File zip(String name, String comment) throws Exception {
        File apk = folder.newFile(name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
            out.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            out.closeEntry();
            // A null comment writes an archive with no comment, which is the plain.apk case.
            out.setComment(comment);
        }
        return apk;
    }
}
