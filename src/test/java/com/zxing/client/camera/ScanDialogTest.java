/*
 * Checks ScanDialog under Robolectric. The test shows the dialog, calls surfaceCreated on the fake
 * surface holder by hand, sets a square preview size and feeds one frame with a QR code through
 * the shadow camera. It then idles the main looper until the listener has a text, dismisses the
 * dialog and checks both the text and that the camera was released.
 */
package com.zxing.client.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zxing.client.R;
import com.zxing.client.ScanDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.List;

/** The scanner: once its surface exists it opens the camera, decodes a preview frame and reports the text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScanDialogTest {

    @Test
    public void previewFrameWithAQrCodeReachesTheListener() throws Exception {
        final List<String> texts = new ArrayList<>();
        ScanDialog dialog = new ScanDialog(RuntimeEnvironment.getApplication(), R.style.Dialog_Fullscreen);
        dialog.setResultListener(new ScanDialog.ScanResultListener() {
            public void onScanResult(Result rawResult, Bitmap barcode) { texts.add(rawResult.getText()); }
        });
        dialog.show();
        // The first child of the content root is the scanner's frame, and its first child is the
        // SurfaceView.
        ViewGroup frame = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) frame.getChildAt(0)).getFakeSurfaceHolder();
        // The callbacks are copied first, so a callback that changes the holder's list cannot
        // break the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks()))
            callback.surfaceCreated(holder);

        // The camera opened on surfaceCreated is read from the CameraManager singleton.
        Camera camera = CameraManager.get().camera;
        assertTrue(shadowOf(camera).isPreviewing());
        int size = 240;
        Camera.Parameters parameters = camera.getParameters();
        // The preview size must equal the frame's size, so the decoder reads the 240×240 grey
        // plane as built.
        parameters.setPreviewSize(size, size);
        camera.setParameters(parameters);
        shadowOf(camera).invokePreviewCallback(luminanceFrame("scan me", size));

        // Up to 250 rounds of 20 ms, about 5 s. Each round idles the main looper, so a result
        // posted by the decoder reaches the listener.
        for (int i = 0; i < 250 && texts.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        dialog.dismiss();
        // Compares with null when nothing came, so a failure reports the missing text instead of
        // an index error.
        assertEquals("scan me", texts.isEmpty() ? null : texts.get(0));
        // Dismissing the dialog must also release the camera.
        assertTrue(shadowOf(camera).isReleased());
    }

    // a YUV 4:2:0 frame whose grey plane shows a QR code of text
    static byte[] luminanceFrame(String text, int size) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        // The grey plane is size × size bytes, plus half as much again for colour: 240 gives 86400
        // bytes. The colour part stays zero.
        byte[] frame = new byte[size * size * 3 / 2];
        for (int y = 0; y < size; y++)
            for (int x = 0; x < size; x++)
                frame[y * size + x] = (byte) (matrix.get(x, y) ? 0 : 255);
        return frame;
    }
}
