/*
 * Draws a white card outline centred in the view and one line of tip text below it. getCardRect is
 * what onDraw uses for the outline, and it is public so the same rectangle can be read from
 * outside.
 */
package com.sensetime.sample.common.idcard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The frame the card goes in, with the tip under it.
 */
public class OverlayView extends View {
    private final Paint framePaint = new Paint();
    private final Paint textPaint = new Paint();
    private String text = "";

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
        framePaint.setColor(Color.WHITE);
        textPaint.setTextSize(40);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(int resId, int color) {
        // The colour passed in replaces the white set in the constructor.
        text = getResources().getString(resId);
        textPaint.setColor(color);
        invalidate();
    }

    /**
     * A card-shaped frame (85.6 × 54 mm) over 80 % of the width, in the middle.
     */
    public Rect getCardRect() {
        int width = getWidth() * 8 / 10;
        // Example: a 1080-pixel-wide view gives an 864-pixel frame that is 864 × 54 / 86 = 542
        // pixels high, with its left edge at 108.
        int height = width * 54 / 86;
        int left = (getWidth() - width) / 2;
        int top = (getHeight() - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect card = getCardRect();
        canvas.drawRect(card, framePaint);
        // The tip's baseline sits 60 pixels under the frame and is centred horizontally by the
        // CENTER text alignment.
        canvas.drawText(text, getWidth() / 2f, card.bottom + 60, textPaint);
    }
}
