// Stand-in for JPush's JPushInterface (a push service; its Android SDK is not served by Maven
// Central and needs native code and JPush's servers). There is no push service here: an alias is
// registered nowhere and no result is broadcast.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setAlias(Context context, int sequence, String alias) {
    }
}
