/*
 * Sets up the card-scanning screen in onCreate: it copies the licence and model assets into an
 * app-private folder, reads the scan options from the starting Intent, and wires up the overlay,
 * the preview surface and the back button. The camera follows the preview surface: it opens when
 * the surface is created, and the preview view then takes its size from the camera; it is released
 * when the surface is destroyed or the activity ends. Subclasses must supply onPreviewFrame, which
 * the camera calls with each preview frame.
 */
package com.sensetime.sample.common.idcard;

import android.app.Activity;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The scan screen: the camera preview with the card frame over it. Each preview frame goes to
 * onPreviewFrame; the licence and model files lie in FILES_PATH, copied there from the assets.
 */
public abstract class AbstractIdCardActivity extends Activity implements Camera.PreviewCallback, SurfaceHolder.Callback {
    public static final String EXTRA_SCAN_MODE = "extra_scan_mode";
    public static final String EXTRA_SCAN_SIDE = "extra_scan_side";
    public static final String EXTRA_KEY_REQUIRES = "extra_key_requires";
    public static final String EXTRA_ONLY_NAME_NUMBER = "extra_is_only_name";
    /**
     * File names inside the APK assets; each is copied under the same name into FILES_PATH.
     */
    private static final String[] ASSETS = {"SenseID_OCR.lic", "SenseID_Ocr_Idcard_Mobile_1.0.1.model"};

    protected String FILES_PATH;
    protected int mScanMode;
    protected int mScanSide;
    protected int mKeyRequires;
    protected boolean mOnlyNameNumber;
    protected View mLoadingView;
    protected OverlayView mOverlayView;
    protected SenseCamera mCamera;
    protected CameraPreviewView mCameraPreview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idcard);
        // Lies under getFilesDir and ends in a slash, so file names are simply appended; it must
        // be set before copyAssets runs.
        FILES_PATH = getFilesDir().getAbsolutePath() + "/sensetime/";
        // Runs on every creation and overwrites any earlier copies.
        copyAssets();
        mScanMode = getIntent().getIntExtra(EXTRA_SCAN_MODE, 0);
        // Defaults when the Intent leaves them out: mode 0, side 1, key requirements 0 and the
        // name-and-number flag off.
        mScanSide = getIntent().getIntExtra(EXTRA_SCAN_SIDE, 1);
        mKeyRequires = getIntent().getIntExtra(EXTRA_KEY_REQUIRES, 0);
        mOnlyNameNumber = getIntent().getBooleanExtra(EXTRA_ONLY_NAME_NUMBER, false);
        mLoadingView = findViewById(R.id.pb_loading);
        mOverlayView = (OverlayView) findViewById(R.id.overlay);
        // Side 2 shows the back-of-card tip; any other value shows the front tip.
        mOverlayView.setText(mScanSide == 2 ? R.string.scan_tip_back : R.string.scan_tip_front, Color.WHITE);
        mCameraPreview = (CameraPreviewView) findViewById(R.id.camera_preview);
        mCameraPreview.getHolder().addCallback(this);
        mCamera = new SenseCamera();
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving by the back button finishes the activity with RESULT_CANCELED.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    private void copyAssets() {
        new File(FILES_PATH).mkdirs();
        for (String name : ASSETS) {
            File file = new File(FILES_PATH + name);
            // The input is opened before the output, so an asset that cannot be opened creates no
            // file.
            try (InputStream in = getAssets().open(name); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } catch (Exception e) {
                // not shipped: the SDK reports the missing file
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A failed open returns false and leaves the preview view without a size, so it maps
        // rectangles unchanged.
        if (mCamera.open(this, holder, this)) {
            mCameraPreview.setPreview(mCamera.getPreviewSize(), mCamera.getRotationDegrees());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mCamera.release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // release does nothing once the camera is gone, so a second call after surfaceDestroyed
        // has no effect.
        mCamera.release();
    }
}
