// Stand-in for joanzapata's android-pdfview (not served by Maven Central; it renders with native
// code): draws the pages of a PDF file with the platform PdfRenderer, one page at a time, and a
// horizontal swipe turns the page.
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;

public class PDFView extends View {

    private final GestureDetector mGestureDetector;
    private PdfRenderer mRenderer;
    private ParcelFileDescriptor mDescriptor;
    private Bitmap mPage;
    private int mPageIndex;
    private boolean mSwipeEnabled;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only flings are handled, unlike the library, which also drags and pinch-zooms the pages.
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return mSwipeEnabled;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                showPage(mPageIndex + (velocityX < 0 ? 1 : -1));
                return true;
            }
        });
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {

        private final File file;
        private int defaultPage = 1;
        private boolean enableSwipe = true;

        private Configurator(File file) {
            this.file = file;
        }

        /** Pages count from 1. */
        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        /** This view draws no minimap. */
        public Configurator showMinimap(boolean show) {
            return this;
        }

        public Configurator enableSwipe(boolean enable) {
            enableSwipe = enable;
            return this;
        }

        public void load() {
            recycle();
            mSwipeEnabled = enableSwipe;
            try {
                mDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                mRenderer = new PdfRenderer(mDescriptor);
                // The page renders on the calling thread here, unlike the library, which decodes
                // the document in a background task.
                showPage(defaultPage - 1);
            } catch (Exception e) {
                // not a readable PDF: the view stays blank
                recycle();
            }
        }
    }

    private void showPage(int index) {
        if (mRenderer == null || index < 0 || index >= mRenderer.getPageCount()) {
            return;
        }
        PdfRenderer.Page page = mRenderer.openPage(index);
        try {
            int width = getWidth() > 0 ? getWidth() : page.getWidth();
            int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            mPage = bitmap;
            mPageIndex = index;
        } finally {
            page.close();
        }
        invalidate();
    }

    private void recycle() {
        mPage = null;
        try {
            if (mRenderer != null) {
                mRenderer.close();
            }
            if (mDescriptor != null) {
                mDescriptor.close();
            }
        } catch (Exception e) {
            // already closed
        }
        mRenderer = null;
        mDescriptor = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPage != null) {
            int height = getWidth() * mPage.getHeight() / mPage.getWidth();
            canvas.drawBitmap(mPage, null, new Rect(0, 0, getWidth(), height), null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recycle();
    }
}
