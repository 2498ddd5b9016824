// Stand-in for SenseTime SenseID OCR's scan listener (not served by Maven Central).
package com.sensetime.senseid.sdk.ocr.id;

import com.sensetime.senseid.sdk.ocr.common.type.ResultCode;

public interface OnIdCardScanListener {
    void onError(String message, ResultCode errorCode);

    void onSuccess(String message, IdCardInfo idCardInfo);

    void onOnlineCheckBegin();

    void onOneSideSuccess(IdCardInfo idCardInfo);
}
