package com.ixnorix.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixnorix.android.AppRun;
import com.ixnorix.android.activities.ChangeUrlActivity;
import com.ixnorix.android.activities.MipcaActivityCapture;
import com.ixnorix.android.activities.ProductDetailActivity;
import com.ixnorix.android.activities.WebInfoActivity;
import com.ixnorix.android.application.SampleApplicationLike;
import com.ixnorix.android.phone.Main;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.zxing.camera.CameraManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Scan a QR code with the camera or from an album picture (MipcaActivityCapture); the share's WeChat callback screen. */
@RunWith(RobolectricTestRunner.class)
public class ScanShareJobTest {

    private AppRun run;

    @Before
    public void setUp() {
        run = AppRun.start();
        // the device's player knows the scan screen's beep (a short sound)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** With the app running, the host settings screen, opened as the dialler's secret code *#*#201314#*#* opens it. */
    private ChangeUrlActivity dialSecretCode() {
        run.launchToMain();
        Intent code = new Intent("android.provider.Telephony.SECRET_CODE", Uri.parse("android_secret_code://201314"));
        // the system hands the code to the receiver whose filter takes it
        android.content.pm.ActivityInfo receiver = run.app.getPackageManager().queryBroadcastReceivers(code, 0).get(0).activityInfo;
        run.app.sendBroadcast(code.setClassName(run.app, receiver.name));
        AppRun.idle();
        Intent next = Shadows.shadowOf(run.app).getNextStartedActivity();
        assertNotNull(next);
        return (ChangeUrlActivity) run.open(next);
    }

    /** The scan icon of the host settings screen. */
    private MipcaActivityCapture openScanner(ChangeUrlActivity change) {
        change.findViewById(R.id.header_scanning).performClick();
        return run.openNext(change);
    }

    /** Taps "读取文件" and picks the picture from the album; null: the pick is cancelled. */
    private MipcaActivityCapture pickFromAlbum(MipcaActivityCapture capture, BufferedImage picture) throws Exception {
        capture.findViewById(R.id.read_file_view).performClick();
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(capture).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, Shadows.shadowOf(capture).getNextStartedActivity().getAction());
        Intent asked = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, asked.getAction());
        assertEquals("image/*", asked.getType());
        if (picture == null) {
            Shadows.shadowOf(capture).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
            return capture;
        }

        // the picture is in the device's album (the media store); the album hands back its link
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, "qr.png");
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri media = run.app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        try (Cursor file = run.app.getContentResolver().query(media, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
            assertTrue(file.moveToFirst());
            File path = new File(file.getString(0));
            path.getParentFile().mkdirs();
            ImageIO.write(picture, "png", path);
        }
        Shadows.shadowOf(capture).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(media));
        return capture;
    }

    private static BufferedImage qr(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        return image;
    }

    /** A camera preview frame (NV21) of the given size with the picture in its middle. */
    private static byte[] frame(BufferedImage picture, int width, int height) {
        byte[] yuv = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(yuv, (byte) 0xFF);
        int left = (width - picture.getWidth()) / 2;
        int top = (height - picture.getHeight()) / 2;
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                yuv[(top + y) * width + left + x] = (byte) (picture.getRGB(x, y) & 0xFF);
            }
        }
        return yuv;
    }

    private Activity whatOpens(MipcaActivityCapture capture) {
        // an album result is resolved on a worker thread, which starts the screen and then finishes the scanner
        assertTrue(PassengerJobTest.dialogTexts(), AppRun.settle(() -> Shadows.shadowOf(capture).peekNextStartedActivity() != null
                && capture.isFinishing(), 10000));
        return run.openNext(capture);
    }

    @Test
    public void qrCodesBeforeTheCameraAndFromTheAlbumOpenTheirProducts() throws Exception {
        ChangeUrlActivity change = dialSecretCode();

        // the camera: once the preview surface exists, a frame showing the code is decoded, with a beep
        MipcaActivityCapture capture = openScanner(change);
        SurfaceView preview = capture.findViewById(R.id.preview_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = Shadows.shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        java.lang.reflect.Field opened = CameraManager.class.getDeclaredField("camera");
        opened.setAccessible(true);
        Camera camera = (Camera) opened.get(CameraManager.get());
        Shadows.shadowOf(camera).invokePreviewCallback(frame(qr("http://www.tourshop.example/p/1001.html"), 640, 480));
        ProductDetailActivity first = (ProductDetailActivity) whatOpens(capture);
        assertTrue(AppRun.settle(() -> ProductDetailJobTest.body(first).contains("悉尼歌剧院中文导览"), 10000));
        assertEquals(200L, Shadows.shadowOf((Vibrator) run.app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        // the album
        ProductDetailActivity second = (ProductDetailActivity) whatOpens(
                pickFromAlbum(openScanner(change), qr("http://m.travelhub.example/q/1002.html")));
        assertTrue(AppRun.settle(() -> ProductDetailJobTest.body(second).contains("蓝山国家公园一日游"), 10000));
    }

    @Test
    public void aLinkThatNamesNoProductOpensInTheWebView() throws Exception {
        ChangeUrlActivity change = dialSecretCode();
        // a fixed text: the stand-in's random port would change the code's size, and zxing misses some sizes
        String page = "http://www.tourshop.example/article/301";
        WebInfoActivity web = (WebInfoActivity) whatOpens(pickFromAlbum(openScanner(change), qr(page)));
        String loaded = WebJobTest.web(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(page));
    }

    @Test
    public void aCancelledPickOrAPictureWithoutQrCodeKeepsTheScanner() throws Exception {
        MipcaActivityCapture capture = openScanner(dialSecretCode());
        pickFromAlbum(capture, null);
        AppRun.idle();
        assertFalse(capture.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());

        pickFromAlbum(capture, new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB));
        assertTrue(AppRun.settle(() -> PassengerJobTest.dialogTexts().contains("未发现二维码"), 10000));
        assertFalse(capture.isFinishing());
        assertNull(Shadows.shadowOf(capture).peekNextStartedActivity());

        // The dialog's worker thread loops until its looper quits. End it here: Robolectric's end-of-test reset can
        // wait for ever on a looper that it quits itself while the thread is still alive.
        java.lang.reflect.Field handler = android.app.Dialog.class.getDeclaredField("mHandler");
        handler.setAccessible(true);
        android.os.Looper worker = ((android.os.Handler) handler.get(ShadowDialog.getLatestDialog())).getLooper();
        worker.quitSafely();
        worker.getThread().join(10000);
        assertFalse(worker.getThread().isAlive());
    }

    @Test
    public void withoutTheCameraPermissionTheScanAsksAndOpensOnceGranted() {
        ChangeUrlActivity change = dialSecretCode();
        Main main = (Main) SampleApplicationLike.getMainActivity();
        Shadows.shadowOf(run.app).denyPermissions(Manifest.permission.CAMERA);
        change.findViewById(R.id.header_scanning).performClick();
        assertEquals("请打开拍照权限", ShadowToast.getTextOfLatestToast());
        // no scanner yet: the system's permission request goes up for the main screen, which it answers
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, Shadows.shadowOf(change).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(main).getLastRequestedPermission();
        assertEquals(32, asked.requestCode);
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        Shadows.shadowOf(run.app).grantPermissions(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(32, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(run.openNext(main) instanceof MipcaActivityCapture);
    }

    @Test
    public void weChatReturningToTheShareCallbackClosesIt() throws Exception {
        run.launchToMain();
        // WeChat answers a share by opening <app package>.wxapi.WXEntryActivity (errCode 0: shared)
        android.content.ComponentName entry = new android.content.ComponentName(run.app, run.app.getPackageName() + ".wxapi.WXEntryActivity");
        assertTrue(run.app.getPackageManager().getActivityInfo(entry, 0).exported);
        ShadowDialog.reset();
        ShadowToast.reset();
        Activity callback = run.open(new Intent().setComponent(entry)
                .putExtra("_wxapi_command_type", 2).putExtra("_wxapi_baseresp_errcode", 0));
        assertTrue(callback.isFinishing());
        assertNull(Shadows.shadowOf(callback).peekNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
