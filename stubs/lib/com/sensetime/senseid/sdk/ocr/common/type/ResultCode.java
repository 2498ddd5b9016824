// Stand-in for SenseTime SenseID OCR's ResultCode (a licensed camera OCR SDK with native models,
// not served by Maven Central): the codes the stand-in reports.
package com.sensetime.senseid.sdk.ocr.common.type;

public enum ResultCode {
    STID_E_LICENSE_FILE_NOT_FOUND,
    STID_E_MODEL_FILE_NOT_FOUND,
    STID_E_CAPABILITY_NOT_SUPPORTED
}
