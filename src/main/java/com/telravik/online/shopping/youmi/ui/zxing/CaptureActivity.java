/*
 * Camera and surface can come up in either order. openCamera attaches the display only if
 * hasSurface is set, and surfaceCreated attaches it later if a camera is open but displaySet is
 * still false. Each preview frame goes through onPreviewFrame to decode. The first success clears
 * scanning, which stops further decoding and keeps resume from reopening the camera. onPause and
 * destroy both release the camera through closeCamera, which does nothing once camera is null.
 */
package com.telravik.online.shopping.youmi.ui.zxing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.ui.BaseActivity;

import java.io.IOException;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 扫一扫：用相机（android.hardware.Camera）预览，逐帧（NV21）用 ZXing 识别二维码，
 * 识别成功后把读到的文字显示在页面上并停止扫描。
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private SurfaceView surfaceView;
    private TextView resultView;

    private Camera camera;
    private boolean hasSurface;
    /**
     * Tells whether the camera currently open has been given the surface; hasSurface tells whether
     * the surface exists at all.
     */
    private boolean displaySet;
    /**
     * Starts true and is set false only once, after the first decoded frame; nothing in this class
     * sets it back.
     */
    private boolean scanning = true;

    /**
     * One reader is reused for every frame; decode resets it after each attempt.
     */
    private final QRCodeReader reader = new QRCodeReader();
    private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, CaptureActivity.class));
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_capture;
    }

    @Override
    public void initView(View view) {
        surfaceView = $(R.id.preview_view);
        resultView = $(R.id.tv_result);
        surfaceView.getHolder().addCallback(this);
        // TRY_HARDER spends more time per frame for better detection; CHARACTER_SET tells ZXing to
        // read byte-mode content as UTF-8.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
    }

    @Override
    public void initData(Context mContext) {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void resume() {
        // After a successful scan, later resumes leave the camera closed and the result on screen.
        if (scanning) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the camera on pause because it is exclusive; resume opens it again only while
        // still scanning.
        closeCamera();
    }

    @Override
    public void destroy() {
        closeCamera();
    }

    private void openCamera() {
        // Prevents a second Camera from being opened while one is held.
        if (camera != null) {
            return;
        }
        try {
            // Camera.open() takes the first back-facing camera and returns null if there is none;
            // a RuntimeException means it could not be opened, for example while another app holds
            // it.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            resultView.setText("无法打开相机");
            return;
        }
        // Rotates only the on-screen preview; the frames passed to onPreviewFrame keep the
        // sensor's orientation.
        camera.setDisplayOrientation(90);
        Camera.Parameters parameters = camera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            try {
                camera.setParameters(parameters);
            } catch (RuntimeException ignored) {
                // 不支持时保持默认对焦
            }
        }
        // Reset because a newly opened camera has no display yet, even if a previous one had.
        displaySet = false;
        if (hasSurface) {
            attachDisplay(surfaceView.getHolder());
        }
        // Set before startPreview so onPreviewFrame receives the very first frame.
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    private void attachDisplay(SurfaceHolder holder) {
        try {
            // If this throws, displaySet stays false, so a later surfaceCreated tries again.
            camera.setPreviewDisplay(holder);
            displaySet = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is removed before stopping and releasing so no frame arrives for a
            // released camera; nulling camera lets openCamera open a fresh one.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (camera != null && !displaySet) {
            attachDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so a later openCamera does not attach a surface that no longer exists.
        hasSurface = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (!scanning || data == null) {
            return;
        }
        Camera source = cam != null ? cam : camera;
        if (source == null) {
            return;
        }
        Camera.Size size;
        // getParameters throws if the camera is no longer usable; that frame is skipped.
        try {
            size = source.getParameters().getPreviewSize();
        } catch (RuntimeException e) {
            return;
        }
        // The preview size gives the frame layout: at 1280x720, decode reads the first 921600
        // bytes as luma.
        String text = decode(data, size.width, size.height);
        if (text != null) {
            // Stops at the first result: the callback and preview stop, but the camera stays held
            // until closeCamera.
            scanning = false;
            if (camera != null) {
                camera.setPreviewCallback(null);
                camera.stopPreview();
            }
            resultView.setText(text);
        }
    }

    /**
     * 识别一帧 NV21 数据（只用前 width*height 字节的亮度），识别不出返回 null
     */
    private String decode(byte[] data, int width, int height) {
        // An NV21 frame starts with width*height luma bytes, so a shorter buffer, such as 900000
        // bytes for 1280x720, is rejected before ZXing reads it.
        if (width <= 0 || height <= 0 || data.length < width * height) {
            return null;
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        // HybridBinarizer thresholds luma locally rather than globally, which copes with uneven
        // lighting.
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            return reader.decode(bitmap, hints).getText();
        } catch (ReaderException e) {
            // Most frames hold no readable code; null lets the next frame try again.
            return null;
        } finally {
            // Runs whether decoding succeeded or not, so the next frame starts from a clean
            // reader.
            reader.reset();
        }
    }
}
