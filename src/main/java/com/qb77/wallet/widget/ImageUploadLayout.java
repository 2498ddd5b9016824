/*
 * Inflates a slot holding an image and a delete view and keeps the shown URL as its state. setUrl
 * loads the image through Glide and shows the delete view only for a non-empty URL. Taps go to the
 * one listener: the image asks for an upload only while the slot is empty, and the delete view
 * passes on the current URL.
 */
package com.qb77.wallet.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.qb77.wallet.R;

/**
 * One image slot of an upload row: empty it asks for an upload, with an image it offers delete.
 */
public class ImageUploadLayout extends RelativeLayout {

    private ImageView mImageView;
    private View mDelView;
    private String mUrl;
    private OnActionListener mListener;

    public ImageUploadLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_image_upload, this);
        mImageView = (ImageView) findViewById(R.id.layout_image_upload_image);
        mDelView = findViewById(R.id.layout_image_upload_del);
        mImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A slot that already holds an image ignores taps on it; null and empty URLs both
                // count as empty.
                if (mListener != null && TextUtils.isEmpty(mUrl)) {
                    mListener.onUpload();
                }
            }
        });
        mDelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onDel(mUrl);
                }
            }
        });
        // Stays hidden until setUrl is given a non-empty URL.
        mDelView.setVisibility(GONE);
    }

    public void setListener(OnActionListener listener) {
        mListener = listener;
    }

    public void setUrl(String url) {
        mUrl = url;
        mDelView.setVisibility(TextUtils.isEmpty(url) ? GONE : VISIBLE);
        Glide.with(getContext()).load(url).into(mImageView);
    }

    public interface OnActionListener {
        void onUpload();

        void onDel(String url);
    }
}
