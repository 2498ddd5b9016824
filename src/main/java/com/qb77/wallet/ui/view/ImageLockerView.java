/*
 * A slide-to-match image check that pairs a SwipeCaptchaView with a SeekBar. Dragging the bar
 * moves the captcha piece, and releasing the bar asks the captcha to match. The match callback
 * then either disables the bar and reports success to the listener, or resets both views. Setting
 * a new image calls start, which builds the captcha once on the next pre-draw pass, after the view
 * has been laid out.
 */
package com.qb77.wallet.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.mcxtzhang.captchalib.SwipeCaptchaView;
import com.qb77.wallet.R;
import com.qb77.wallet.callback.OnImageLockerViewMatchListener;

public class ImageLockerView extends LinearLayout {

    private View mLockerView;
    private SwipeCaptchaView mLockerImageView;
    private SeekBar mSeekBar;
    private OnImageLockerViewMatchListener mOnMatchLitener;

    /**
     * Built-in images; the constructor shows one picked at random.
     */
    private int[] images = new int[]{
            R.drawable.p1,R.drawable.p2,  R.drawable.p3,  R.drawable.p4,  R.drawable.p5
    };


    public ImageLockerView(Context context) {
        this(context,null);
    }

    public ImageLockerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView(){
        // Inflated without a parent, so addView gives it LinearLayout default params, which the
        // cast below relies on.
        mLockerView = LayoutInflater.from(getContext()).inflate(R.layout.view_image_locker, null);
        addView(mLockerView);
        LayoutParams layoutParams = (LayoutParams)mLockerView.getLayoutParams();
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        mLockerView.setLayoutParams(layoutParams);

        mLockerImageView = mLockerView.findViewById(R.id.swipeCaptchaView);
        // Math.random returns a value in [0, 1), so the index runs from 0 to 4, matching the five
        // images.
        int imageIndex = (int) (Math.random() * 5);
        mLockerImageView.setImageResource(images[imageIndex]);

        // Registered before mSeekBar is assigned. The callback reads mSeekBar only when it fires,
        // and by then mSeekBar is set.
        mLockerImageView.setOnCaptchaMatchCallback(new SwipeCaptchaView.OnCaptchaMatchCallback() {
            @Override
            public void matchSuccess(SwipeCaptchaView captchaView) {

                // Disabling the bar stops further drags from moving the matched piece.
                mSeekBar.setEnabled(false);
                if(mOnMatchLitener != null){
                    mOnMatchLitener.onMatchSuccess();
                }
            }

            @Override
            public void matchFailed(SwipeCaptchaView value) {
                resetState();

            }
        });

        mSeekBar = mLockerView.findViewById(R.id.dragBar);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                     @Override
                                     public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                         mLockerImageView.setCurrentSwipeValue(progress);
                                     }

                                     @Override
                                     public void onStartTrackingTouch(SeekBar seekBar) {
                                         // The maximum is refreshed at the start of each drag, so
                                         // progress maps one to one onto the captcha's swipe
                                         // range.
                                         mSeekBar.setMax(mLockerImageView.getMaxSwipeValue());
                                     }

                                     @Override
                                     public void onStopTrackingTouch(SeekBar seekBar) {
                                         // Releasing the bar triggers the match check, which
                                         // answers through the callback above.
                                         mLockerImageView.matchCaptcha();
                                     }
                                 });

    }

    /**
     * Clears the captcha and returns the bar to zero; the bar keeps whatever enabled state it had.
     */
    public void resetState(){
        mLockerImageView.resetCaptcha();
        mSeekBar.setProgress(0);
    }

    public void setImageBitmap(Bitmap bitmap){
        mLockerImageView.setImageBitmap(bitmap);
        start();
    }

    public void setImageResourceId(int resourceId){
        mLockerImageView.setImageResource(resourceId);
        start();
    }

    public void start(){

        mLockerImageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // Removes itself first, so the captcha is created once per start call rather than
                // on every frame.
                mLockerImageView.getViewTreeObserver().removeOnPreDrawListener(this);

                mLockerImageView.createCaptcha();

                // Returning true lets the pending draw go ahead.
                return true;
            }
        });
    }

    public void setOnMatchLitener(OnImageLockerViewMatchListener listener){
        this.mOnMatchLitener = listener;
    }


}
