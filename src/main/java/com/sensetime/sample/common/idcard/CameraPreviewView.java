/*
 * Keeps the preview size and rotation handed over once the camera is open, and scales a rectangle
 * from view pixels into camera-frame pixels, swapping the axes when the camera is turned a
 * quarter.
 */
package com.sensetime.sample.common.idcard;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Size;
import android.view.SurfaceView;

/**
 * The camera preview; maps a rectangle of this view onto the camera frame.
 */
public class CameraPreviewView extends SurfaceView {
    private Size previewSize;
    private int rotationDegrees;

    public CameraPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPreview(Size previewSize, int rotationDegrees) {
        this.previewSize = previewSize;
        this.rotationDegrees = rotationDegrees;
    }

    public Rect convertViewRectToCameraPreview(Rect rect) {
        if (previewSize == null || getWidth() == 0 || getHeight() == 0) {
            // Until a preview is set and the view has been laid out, an unscaled copy of the
            // rectangle is returned.
            return new Rect(rect);
        }
        boolean turned = rotationDegrees % 180 != 0;
        // the frame as seen on the screen: width and height swap when the camera is turned
        float scaleX = (float) (turned ? previewSize.getHeight() : previewSize.getWidth()) / getWidth();
        float scaleY = (float) (turned ? previewSize.getWidth() : previewSize.getHeight()) / getHeight();
        Rect r = new Rect((int) (rect.left * scaleX), (int) (rect.top * scaleY), (int) (rect.right * scaleX), (int) (rect.bottom * scaleY));
        // Example: a 1080×1920 view over a 1920×1080 frame turned 90 degrees scales by 1 each way,
        // and (100, 200, 500, 600) comes back as (200, 100, 600, 500).
        return turned ? new Rect(r.top, r.left, r.bottom, r.right) : r;
    }
}
