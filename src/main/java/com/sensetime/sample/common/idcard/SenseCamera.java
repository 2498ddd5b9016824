/*
 * Opens the camera and starts its preview on the given surface with a per-frame callback, working
 * out the display rotation first. The preview size and rotation read afterwards are those of the
 * last successful open, and release stops everything and may be called any number of times.
 */
package com.sensetime.sample.common.idcard;

import android.app.Activity;
import android.hardware.Camera;
import android.util.Size;
import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * The back camera of the scan screen: its preview size and how far its frames are turned.
 */
public class SenseCamera {
    private Camera camera;
    private Size previewSize;
    private int rotationDegrees;

    public boolean open(Activity activity, SurfaceHolder holder, Camera.PreviewCallback callback) {
        try {
            // the first back camera, id 0
            camera = Camera.open();
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(0, info);
            int[] degrees = {0, 90, 180, 270};
            // The camera's mounting angle minus the screen's rotation, kept within 0..359: a
            // camera mounted at 90 degrees gives 90 with the screen upright and (90 - 90 + 360) %
            // 360 = 0 with the screen at ROTATION_90.
            rotationDegrees = (info.orientation - degrees[activity.getWindowManager().getDefaultDisplay().getRotation() % 4] + 360) % 360;
            // The size is the camera's current setting; none is chosen here.
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewSize = new Size(size.width, size.height);
            camera.setDisplayOrientation(rotationDegrees);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(callback);
            camera.startPreview();
            return true;
        } catch (Exception e) {
            // A failure part-way through undoes what was set up, so a false result leaves no
            // camera held.
            release();
            return false;
        }
    }

    public Size getPreviewSize() {
        return previewSize;
    }

    public int getRotationDegrees() {
        return rotationDegrees;
    }

    public void release() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
