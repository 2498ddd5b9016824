// Stand-in for mcxtzhang's SwipeCaptcha view (not served by Maven Central): cuts a square gap at a
// random place in its image; the piece is swiped along and matches when it covers the gap.
package com.mcxtzhang.captchalib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Random;

public class SwipeCaptchaView extends ImageView {

    public interface OnCaptchaMatchCallback {
        void matchSuccess(SwipeCaptchaView captchaView);

        void matchFailed(SwipeCaptchaView captchaView);
    }

    private final Random mRandom = new Random();
    private final Paint mGapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPiecePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnCaptchaMatchCallback mCallback;
    private int mPieceSize;
    private int mGapX = -1;
    private int mGapY;
    private int mSwipeValue;

    public SwipeCaptchaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGapPaint.setColor(0x99000000);
        mPiecePaint.setColor(Color.WHITE);
        mPiecePaint.setStyle(Paint.Style.STROKE);
        mPiecePaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnCaptchaMatchCallback(OnCaptchaMatchCallback callback) {
        mCallback = callback;
    }

    /** Places a new gap; the view must have been laid out. */
    public void createCaptcha() {
        int width = getWidth();
        int height = getHeight();
        mPieceSize = Math.min(width, height) / 4;
        if (mPieceSize <= 0) {
            mGapX = -1;
            return;
        }
        // The gap starts at least one piece away from the piece's start position.
        mGapX = mPieceSize + mRandom.nextInt(Math.max(1, width - 2 * mPieceSize));
        mGapY = mRandom.nextInt(Math.max(1, height - mPieceSize));
        mSwipeValue = 0;
        invalidate();
    }

    public int getMaxSwipeValue() {
        return Math.max(0, getWidth() - mPieceSize);
    }

    public void setCurrentSwipeValue(int value) {
        mSwipeValue = Math.max(0, Math.min(value, getMaxSwipeValue()));
        invalidate();
    }

    public void matchCaptcha() {
        if (mCallback == null) {
            return;
        }
        if (mGapX >= 0 && Math.abs(mSwipeValue - mGapX) <= Math.max(1, mPieceSize / 5)) {
            mCallback.matchSuccess(this);
        } else {
            mCallback.matchFailed(this);
        }
    }

    /** Puts the piece back at the start; the gap stays where it is. */
    public void resetCaptcha() {
        mSwipeValue = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mGapX < 0) {
            return;
        }
        canvas.drawRect(mGapX, mGapY, mGapX + mPieceSize, mGapY + mPieceSize, mGapPaint);
        // The piece is only an outline, unlike the library, which cuts the piece out of the image
        // and draws it moving over the picture.
        canvas.drawRect(mSwipeValue, mGapY, mSwipeValue + mPieceSize, mGapY + mPieceSize, mPiecePaint);
    }
}
