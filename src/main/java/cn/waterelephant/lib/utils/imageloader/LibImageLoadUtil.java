/*
 * Loads a URL into an ImageView with Glide, showing the same resource while loading and when the
 * load fails.
 */
package cn.waterelephant.lib.utils.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class LibImageLoadUtil {

    public static void displaySimpleImage(Context context, ImageView imageView, String url, int placeholder) {
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(placeholder).error(placeholder)).into(imageView);
    }
}
