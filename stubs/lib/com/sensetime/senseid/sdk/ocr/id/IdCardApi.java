// Stand-in for SenseTime SenseID OCR's IdCardApi (a licensed camera OCR SDK whose recogniser is
// native code, not served by Maven Central): it checks the licence and model files it is given,
// then reports through the listener that recognition is not available here. It never reports a
// scanned card.
package com.sensetime.senseid.sdk.ocr.id;

import android.content.Context;
import android.graphics.Rect;
import android.util.Size;

import com.sensetime.senseid.sdk.ocr.common.type.ResultCode;

import java.io.File;

public class IdCardApi {

    public static void init(String licensePath, String modelPath, String apiKey, String apiSecret,
                            OnIdCardScanListener listener) {
        if (licensePath == null || !new File(licensePath).isFile()) {
            listener.onError("license file not found", ResultCode.STID_E_LICENSE_FILE_NOT_FOUND);
        } else if (modelPath == null || !new File(modelPath).isFile()) {
            listener.onError("model file not found", ResultCode.STID_E_MODEL_FILE_NOT_FOUND);
        } else {
            listener.onError("id card recognition is not available", ResultCode.STID_E_CAPABILITY_NOT_SUPPORTED);
        }
    }

    /** Options for a recogniser that init() never starts. */
    public static void setScanOptions(int scanMode, int scanSide, int keyRequires) {
    }

    /** init() has already reported that nothing is recognised here, so frames are dropped. */
    public static void inputScanImage(Context context, byte[] image, Size previewSize, Rect scanRect, int rotation) {
    }
}
