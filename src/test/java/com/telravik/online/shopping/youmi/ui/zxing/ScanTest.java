/*
 * Robolectric test that the QR scanner, opened from the Shop tab's action_back button, reads a QR
 * code from camera preview frames and shows the decoded text in tv_result. Permissions are granted
 * in setUp before the main screen is built. The test takes the capture screen's camera from its
 * private camera field. It feeds that camera a blank frame and then one built by frame, both sized
 * from the camera's preview size.
 */
package com.telravik.online.shopping.youmi.ui.zxing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.StandIn;
import com.telravik.online.shopping.youmi.ui.TabFragment;
import com.telravik.online.shopping.youmi.ui.TabFragmentActivity;
import com.telravik.online.shopping.youmi.ui.shop.ShopFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** QR scan from the Shop tab; the camera is a device, and Robolectric's shadow feeds its frames. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    @Before
    public void setUp() {
        StandIn.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void theScannerReadsAQrCodeFromTheCameraAndShowsIt() throws Exception {
        // Screens here are built directly with Robolectric rather than through ShopSteps, so
        // nothing closes them after the test.
        TabFragmentActivity main = Robolectric.buildActivity(TabFragmentActivity.class).setup().get();
        main.findViewById(R.id.btn3).performClick();
        shopTab(main).getView().findViewById(R.id.action_back).performClick();
        Intent scan = StandIn.nextStarted();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        // ReflectionHelpers reads the capture screen's private camera field, whose shadow is then
        // used to deliver preview frames.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // An NV21 frame needs width × height luma bytes plus half as many interleaved chroma
        // bytes; for 640 × 480 that is 307200 + 153600 = 460800.
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        TextView result = capture.findViewById(R.id.tv_result);
        String text = "https://shop.example/invite?code=000001";
        shadowOf(camera).invokePreviewCallback(frame(text, size.width, size.height));
        assertEquals(text, result.getText().toString());
    }

    /** A camera frame (NV21) that shows the QR code of the text on white. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        // The QR is drawn in the top-left square of side min(width, height), so it fits in both
        // dimensions, and everything outside it stays white.
        int side = Math.min(width, height);
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] nv21 = new byte[width * height * 3 / 2];
        // 128 is the neutral chroma value, so the frame has no colour; the loop below overwrites
        // only the first width × height luma bytes.
        java.util.Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean dark = x < side && y < side && qr.get(x, y);
                // Dark modules get luma 0 and all other pixels 255, giving black on white.
                nv21[y * width + x] = (byte) (dark ? 0 : 255);
            }
        }
        return nv21;
    }

    private static Fragment shopTab(TabFragmentActivity main) {
        for (Fragment outer : main.getSupportFragmentManager().getFragments()) {
            if (outer instanceof TabFragment) {
                for (Fragment inner : outer.getFragmentManager().getFragments()) {
                    if (inner instanceof ShopFragment) {
                        return inner;
                    }
                }
            }
        }
        // Fails the test when no ShopFragment is found under any TabFragment.
        throw new AssertionError("no shop tab");
    }
}
