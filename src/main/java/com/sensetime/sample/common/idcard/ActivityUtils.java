/*
 * Maps the SDK's ResultCode for a missing licence, a missing model or an unsupported capability to
 * activity result codes past RESULT_FIRST_USER; every other code becomes RESULT_CANCELED.
 */
package com.sensetime.sample.common.idcard;

import android.app.Activity;

import com.sensetime.senseid.sdk.ocr.common.type.ResultCode;

/**
 * Result codes the scan screen finishes with when the SDK reports an error.
 */
public final class ActivityUtils {
    public static final int RESULT_CODE_LICENSE_FILE_NOT_FOUND = Activity.RESULT_FIRST_USER + 1;
    public static final int RESULT_CODE_MODEL_FILE_NOT_FOUND = Activity.RESULT_FIRST_USER + 2;
    public static final int RESULT_CODE_NOT_SUPPORTED = Activity.RESULT_FIRST_USER + 3;

    /**
     * The three codes follow RESULT_FIRST_USER one after another, so they cannot collide with
     * RESULT_OK or RESULT_CANCELED.
     */
    public static int convertResultCode(ResultCode code) {
        switch (code) {
            case STID_E_LICENSE_FILE_NOT_FOUND:
                return RESULT_CODE_LICENSE_FILE_NOT_FOUND;
            case STID_E_MODEL_FILE_NOT_FOUND:
                return RESULT_CODE_MODEL_FILE_NOT_FOUND;
            case STID_E_CAPABILITY_NOT_SUPPORTED:
                return RESULT_CODE_NOT_SUPPORTED;
            default:
                return Activity.RESULT_CANCELED;
        }
    }
}
