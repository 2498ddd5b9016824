/*
 * Shows a product thumbnail loaded with Glide, plus an overlay image that marks the selected
 * state. The view inflates its layout into itself and forwards clicks on the inner layout to an
 * optional no-argument listener. setData keeps the item and starts an asynchronous image load into
 * the icon.
 */
package com.qb77.wallet.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.qb77.wallet.R;
import com.qb77.wallet.bean.ProductVirtualSampleDto;

public class VideoLayout extends LinearLayout {
    private OnClickListener listener;
    private ImageView ivIcon, ivBg;
    private Context context;
    private ProductVirtualSampleDto data;

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only toggles the overlay's visibility; GONE hides it without reserving space.
     */
    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            ivBg.setVisibility(View.VISIBLE);
        } else {
            ivBg.setVisibility(View.GONE);
        }
    }

    /**
     * Glide loads asynchronously, so the icon may change after this returns. ivIcon comes from the
     * constructor, so it is already set by the time this runs.
     */
    public void setData(ProductVirtualSampleDto data) {
        this.data = data;
        Glide.with(context)
                .load(data.getProImage())
                .into(ivIcon);
    }

    public VideoLayout(Context context) {
        super(context);
        this.context = context;
        // Passing this as the root attaches the inflated layout, so view is this layout itself and
        // findViewById searches its children.
        View view = inflate(context, R.layout.layout_video, this);
        ivIcon = view.findViewById(R.id.layout_video_icon);
        ivBg = view.findViewById(R.id.layout_video_bg);
        view.findViewById(R.id.layout_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check lets clicks arrive safely before any listener has been set.
                if (listener != null) listener.onClick();
            }
        });
    }

    private static Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, 5 * Resources.getSystem().getDisplayMetrics().density, 5 * Resources.getSystem().getDisplayMetrics().density, paint);
        return result;
    }

    /**
     * A custom interface, so callers get a bare notification with no View argument.
     */
    public interface OnClickListener {
        void onClick();
    }
}
