/*
 * Draws a horizontal slider, a circle on a two-colour bar, and maps the circle's position to one
 * of count + 1 steps, indexes 0 through count. Touches move the circle freely, and each redraw
 * reports the step under it. setCount instead snaps the circle to a given step on the next draw.
 * All the position logic runs in onDraw, so the listener fires on every redraw, not only when the
 * step changes.
 */
package com.qb77.wallet.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.qb77.wallet.R;

public class ProgressView extends View {
    private int lineHeight = 0;
    private int radius = 0;
    /**
     * Centre x of the circle in pixels; each draw keeps it between radius and width - radius.
     */
    private int xTouch = 0;
    private int width = 0;
    private int height = 0;
    private int count = 0;
    private int index = 0;
    private boolean isBlue;
    private boolean isSet;
    private Paint paint = new Paint();
    private OnMoveListener moveListener;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint.setAntiAlias(true);
        radius = getResources().getDimensionPixelSize(R.dimen.dp_10);
        height = getResources().getDimensionPixelSize(R.dimen.dp_40);
        lineHeight = getResources().getDimensionPixelSize(R.dimen.dp_2);
    }

    public void setMoveListener(OnMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    /**
     * Switches to the blue palette, which takes effect at the next draw.
     */
    public void isBlue() {
        this.isBlue = true;
    }

    /**
     * The next draw divides by count, so count must be above zero.
     */
    public void setCount(int index, int count) {
        this.isSet = true;
        this.index = index;
        this.count = count;

        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        width = MeasureSpec.getSize(widthMeasureSpec);
        // Width comes from the spec, but height is always the fixed dimension read in the
        // constructor, whatever the parent asks for.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isSet) {
            isSet = false;

            // Example: width 400, radius 20, count 4 and index 1 give 20 + 1 * 360 / 4 = 110.
            xTouch = radius + index * (width - 2 * radius) / count;

            if (moveListener != null)
                moveListener.onMove(this, index);
        } else {
            // Clamping keeps the whole circle inside the view; on a 400-wide view with radius 20,
            // a touch at x 500 becomes 380.
            if (xTouch < radius)
                xTouch = radius;
            if (xTouch > width - radius)
                xTouch = width - radius;

            if (moveListener != null)
                moveListener.onMove(this, (xTouch - radius) * count / (width - 2 * radius));
        }

        paint.setColor(Color.TRANSPARENT);
        canvas.drawRect(0, 0, width, height, paint);


        if (isBlue)
            paint.setColor(ContextCompat.getColor(getContext(), R.color.color_00B7FF));
        else
            paint.setColor(Color.WHITE);
        canvas.drawCircle(xTouch, radius << 1, radius, paint);
        // The shift binds after the subtraction and addition, so the bar spans (height -
        // lineHeight) / 2 to (height + lineHeight) / 2 and is centred vertically; its left part
        // runs to the circle's left edge in the circle's colour.
        canvas.drawRect(0, height - lineHeight >> 1, xTouch - radius, height + lineHeight >> 1, paint);

        if (isBlue)
            paint.setColor(ContextCompat.getColor(getContext(), R.color.color_CECECE));
        else
            paint.setColor(ContextCompat.getColor(getContext(), R.color.colorWhiteTranslucent));
        // The right part of the bar starts at the circle's right edge and uses the second colour.
        canvas.drawRect(xTouch + radius, height - lineHeight >> 1, width, height + lineHeight >> 1, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        xTouch = (int) event.getX();

        // Other actions, such as cancel, still move xTouch but do not redraw; returning true keeps
        // this view receiving the rest of the gesture.
        if (MotionEvent.ACTION_MOVE == event.getAction() || MotionEvent.ACTION_DOWN == event.getAction()) {
            invalidate();
        } else if (MotionEvent.ACTION_UP == event.getAction()) {
            invalidate();
        }

        return true;
    }

    public interface OnMoveListener {
        void onMove(View v, int index);
    }
}
