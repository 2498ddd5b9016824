/*
 * Runs the IdCardApi scanner over camera preview frames and returns what it reads as the activity
 * result. onPostCreate starts the API with licence and model files, the listener and the scan
 * options kept by the base class. onPreviewFrame then passes each frame to the API. The listener
 * ends the activity on error or success, shows a loading view when an online check begins, and
 * changes the overlay prompt after one side is read.
 */
package com.sensetime.sample.common.idcard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;

import android.text.TextUtils;
import android.view.View;

import com.sensetime.senseid.sdk.ocr.common.type.ResultCode;
import com.sensetime.senseid.sdk.ocr.common.util.ImageUtil;
import com.sensetime.senseid.sdk.ocr.id.IdCardApi;
import com.sensetime.senseid.sdk.ocr.id.IdCardInfo;
import com.sensetime.senseid.sdk.ocr.id.OnIdCardScanListener;

public class IdCardActivity extends AbstractIdCardActivity {

    private static final String API_KEY = "YOUR_API_KEY";
    private static final String API_SECRET = "YOUR_API_SECRET";

    private OnIdCardScanListener mListener = new OnIdCardScanListener() {
        @Override
        public void onError(String message, ResultCode errorCode) {
            // The SDK result code is turned into an activity result code before finishing, so the
            // caller receives no data intent.
            setResult(ActivityUtils.convertResultCode(errorCode));
            finish();
        }

        @Override
        public void onSuccess(String message, final IdCardInfo idCardInfo) {
            // With a null result, finish runs without setResult here, so the caller gets whatever
            // result was set earlier.
            if (idCardInfo != null) {
                Intent intent = new Intent();
                intent.putExtra("extra_card_side", idCardInfo.getSide());
                // Side 0 passes both this check and the one below, so its intent carries back and
                // front fields together.
                if (idCardInfo.getSide() == 2
                        || idCardInfo.getSide() == 0) {
                    intent.putExtra("extra_authority", idCardInfo.getAuthority());
                    intent.putExtra("extra_timelimit", idCardInfo.getTimeLimit());
                    intent.putExtra("extra_back_image_source", idCardInfo.getBackImageType().name());
                    if (idCardInfo.getBackImage() != null) {
                        // A fixed path is reused on every scan, so each result overwrites the last
                        // file; the caller gets the path rather than the bitmap.
                        String imagePath = getFilesDir()
                                + "/sensetime/idcard/back.jpg";
                        ImageUtil.saveBitmapToFile(idCardInfo.getBackImage(), imagePath);
                        intent.putExtra("extra_back_result_image", imagePath);
                    }
                }
                if (idCardInfo.getSide() == 1
                        || idCardInfo.getSide() == 0) {
                    intent.putExtra("extra_name", idCardInfo.getName());
                    intent.putExtra("extra_sex", idCardInfo.getGender());
                    intent.putExtra("extra_nation", idCardInfo.getNation());
                    // The birthday is sent only when all three parts are non-empty, joined as
                    // year-month-day with hyphens, for example Y, M, D giving "Y-M-D".
                    if (!TextUtils.isEmpty(idCardInfo.getBirthdayYear())
                            && !TextUtils.isEmpty(idCardInfo.getBirthdayMonth())
                            && !TextUtils.isEmpty(idCardInfo.getBirthdayDay())) {
                        intent.putExtra("extra_birthday", idCardInfo.getBirthdayYear() + "-"
                                + idCardInfo.getBirthdayMonth() + "-"
                                + idCardInfo.getBirthdayDay());
                    }
                    intent.putExtra("extra_address", idCardInfo.getAddress());
                    intent.putExtra("extra_number", idCardInfo.getNumber());
                    intent.putExtra("extra_front_image_source", idCardInfo.getFrontImageType()
                            .name());
                    if (idCardInfo.getFrontImage() != null) {
                        String imagePath = getFilesDir()
                                + "/sensetime/idcard/front.jpg";
                        ImageUtil.saveBitmapToFile(idCardInfo.getFrontImage(), imagePath);
                        intent.putExtra("extra_front_result_image", imagePath);
                    }
                    intent.putExtra("extra_is_only_name", mOnlyNameNumber);
                    // The three rectangles go into a separate Bundle that putExtras merges into
                    // the intent.
                    Bundle resultRect = new Bundle();
                    resultRect.putParcelable("extra_name_rect", idCardInfo.getNameRect());
                    resultRect.putParcelable("extra_number_rect", idCardInfo.getNumberRect());
                    resultRect.putParcelable("extra_photo_rect", idCardInfo.getPhotoRect());
                    intent.putExtras(resultRect);
                }
                setResult(Activity.RESULT_OK, intent);
            }
            finish();
        }

        @Override
        public void onOnlineCheckBegin() {
            // Views must be changed on the UI thread, so the loading view is shown through
            // runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLoadingView.setVisibility(View.VISIBLE);
                }
            });
        }

        @Override
        public void onOneSideSuccess(final IdCardInfo idCardInfo) {
            // The success text shows at once; after 1000 ms it is replaced by a prompt for the
            // other side, so the back prompt follows when side 1 was read and the front prompt
            // follows otherwise.
            mOverlayView.post(new Runnable() {
                @Override
                public void run() {
                    mOverlayView.setText(R.string.scan_success, Color.parseColor("#53EFA0"));
                }
            });
            mOverlayView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mOverlayView.setText(
                            (idCardInfo.getSide() == 1) ? R.string.scan_tip_back
                                    : R.string.scan_tip_front, Color.WHITE);
                }
            }, 1000);
        }
    };

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // init 方法第一个参数为授权文件路径，第二个参数为用于识别的模型文件
        IdCardApi.init(FILES_PATH + "SenseID_OCR.lic", FILES_PATH
                + "SenseID_Ocr_Idcard_Mobile_1.0.1.model", API_KEY, API_SECRET, mListener);
        // Options are applied after init, using mode, side and required-field values held by the
        // base class.
        IdCardApi.setScanOptions(mScanMode, mScanSide, mKeyRequires);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The overlay's card rectangle is converted from view coordinates to preview coordinates,
        // so the API gets the area to scan in frame space together with the preview size and
        // rotation.
        IdCardApi.inputScanImage(IdCardActivity.this, data, mCamera.getPreviewSize(),
                mCameraPreview.convertViewRectToCameraPreview(mOverlayView.getCardRect()),
                mCamera.getRotationDegrees());
    }
}
