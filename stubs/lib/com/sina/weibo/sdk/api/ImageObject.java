// Stand-in for the Sina Weibo SDK's ImageObject (old share API, not served by Maven Central): holds
// the image as JPEG bytes.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {

    byte[] imageData;

    public void setImageObject(Bitmap bitmap) {
        imageData = WebpageObject.compress(bitmap);
    }
}
