/*
 * The phone's back camera for the code scanner, which Robolectric lacks (a stand-in for a device
 * function). It is a shadow of android.hardware.Camera on top of Robolectric's ShadowCamera, so the
 * scanner library (zxing-android-embedded) opens, configures and previews it as on a phone. install()
 * gives the phone its back camera and the user's camera permission; show() holds a code in front of
 * the lens: zxing core encodes the text as a QR code, which is drawn into NV21 preview frames of the
 * size the library chose, and the frames go to the preview callback the library set, until the
 * library has decoded one and stopped the preview. The preview surface is created at the size the
 * library lays it out, as the system does, and the phone's speaker plays the scanner's beep.
 */
package com.prinevel.stubs.host;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.CameraPreview;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@Implements(Camera.class)
public class ScanCamera extends ShadowCamera {

    private static Camera opened;

    @Implementation
    protected static Camera open(int cameraId) {
        opened = ShadowCamera.open(cameraId);
        return opened;
    }

    /**
     * The phone has a back camera and the user has allowed the app to use it; its speaker plays
     * the scanner's beep (Robolectric's media player needs to be told the sound's length).
     */
    public static void install() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        Shadows.shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /**
     * Points the camera of the scanner screen at a QR code of {@code text} until the scanner has
     * read it. Returns whether it did within {@code wait}.
     */
    public static boolean show(Activity scanner, String text, Duration wait) {
        BarcodeView preview = find(scanner.getWindow().getDecorView(), DecoratedBarcodeView.class).getBarcodeView();
        SurfaceView surface = find(preview, SurfaceView.class);
        // The library stops the preview once it has read a code.
        final boolean[] stopped = {false};
        preview.addStateListener(new CameraPreview.StateListener() {
            @Override public void previewSized() { }
            @Override public void previewStarted() { }
            @Override public void previewStopped() { stopped[0] = true; }
            @Override public void cameraError(Exception error) { }
            @Override public void cameraClosed() { }
        });
        int surfaceWidth = -1, surfaceHeight = -1;
        boolean shown = false;
        for (long spent = 0; spent <= wait.toMillis(); spent += 100) {
            Device.pass(Duration.ofMillis(100));
            if (shown && stopped[0]) return true;
            if (surface != null && surface.getWidth() > 0
                    && (surface.getWidth() != surfaceWidth || surface.getHeight() != surfaceHeight)) {
                surfaceWidth = surface.getWidth();
                surfaceHeight = surface.getHeight();
                ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(surface)).getFakeSurfaceHolder();
                holder.emitSurfaceChanged(PixelFormat.RGBX_8888, surfaceWidth, surfaceHeight);
            }
            if (preview.isPreviewActive() && opened != null) {
                ScanCamera camera = Shadow.extract(opened);
                if (camera.isPreviewing()) {
                    Camera.Size size = opened.getParameters().getPreviewSize();
                    stopped[0] = false;
                    camera.invokePreviewCallback(frame(text, size.width, size.height));
                    shown = true;
                }
            }
        }
        return false;
    }

    /** An NV21 frame with the QR code of the text in its middle on white. */
    static byte[] frame(String text, int width, int height) {
        int side = Math.min(width, height) / 2;
        BitMatrix code;
        try {
            code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side,
                    Collections.singletonMap(EncodeHintType.MARGIN, 2));
        } catch (WriterException e) {
            throw new IllegalArgumentException(e);
        }
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, 0, width * height, (byte) 235);
        Arrays.fill(frame, width * height, frame.length, (byte) 128);
        int left = (width - code.getWidth()) / 2, top = (height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) frame[(top + y) * width + left + x] = 16;
            }
        }
        return frame;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
