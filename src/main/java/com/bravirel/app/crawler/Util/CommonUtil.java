/*
 * Static helpers for the crawler SDK that rest on a Context stored by init. They cover package and
 * version details, network type and device ids, request and log parameter maps built from a
 * CrawlerStatus, MD5 hex digests, JSON and gzip conversion, asset reading and a check for one
 * installed package. init must run first: several methods dereference the static context, and the
 * version getters return null or 0 until then. The CrawlerStatus converters produce flat String
 * maps, and crawlerStatustoApiParam nests the status's extra parameters as a JSON string through
 * hashMapToJson.
 */
package com.bravirel.app.crawler.Util;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.gson.Gson;
import com.bravirel.app.crawler.CrawlerManager;
import com.bravirel.app.crawler.CrawlerStatus;
import com.bravirel.app.crawler.KeepInterface;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtil implements KeepInterface {
    public static boolean has_mx_sdk = false;
    /**
     * Application context stored by init. Before init, the methods that read it throw
     * NullPointerException, except getDeviceId, getMacAddress and getFromAssets, which catch the
     * exception and return null.
     */
    public static Context context = null;
    public static final String SDK_VERSION = "1.4.7.3";
    public static CrawlerStatus crawlerStatus = null;
    public static final String JS_NAME = "common_js";
    public static final String FILE_PATH = "rong360/data/";
    /**
     * One shared Gson instance backs both fromJson overloads.
     */
    private static final Gson gson = new Gson();
    /**
     * Filled by init; these stay null, null and 0 until then, or if the package lookup fails.
     */
    private static String versionName;
    private static String packageName;
    private static int versionCode;

    public static DisplayMetrics getDisplayMetrics() {
        return context.getResources().getDisplayMetrics();
    }

    public static String getVersionName() {
        return versionName;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static int getVersionCode() {
        return versionCode;
    }

    public static void init(Application context) {
        CommonUtil.context = context;
        com.bravirel.a.a_2.a().a(CommonUtil.context, null);
        PackageManager packageManager = CommonUtil.context.getPackageManager();
        // If the app's own package can't be found, the exception is swallowed and all three fields
        // keep their defaults, packageName included, since it is assigned last.
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(CommonUtil.context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
            packageName = CommonUtil.context.getPackageName();
        } catch (PackageManager.NameNotFoundException e) {
        }
    }


    public static <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    /**
     * The Type overload serves generic targets such as a parameterised List, which a Class object
     * can't express.
     */
    public static <T> T fromJson(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    public static String getMobileTypeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();

        // With no active network the result is "other", the same as for unlisted network types.
        // Mobile connections report the platform's subtype name instead of a fixed label.
        if (info == null)
            return "other";
        if (info.getType() == ConnectivityManager.TYPE_WIFI)
            return "wifi";
        else if (info.getType() == ConnectivityManager.TYPE_WIMAX)
            return "wimax";
        else if (info.getType() == ConnectivityManager.TYPE_MOBILE)
            return info.getSubtypeName();
        else return "other";

    }

    public static String getAndroidId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Any exception from the telephony service gives null instead of propagating.
     */
    public static String getDeviceId() {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception ex) {
            return null;
        }
    }


    /**
     * The three GetOpenApi variants share one base map and differ only in the method value. For
     * method "login", this one stores "login", the Stat variant "wd.api.sdk.login" and the base
     * "crawler.api.sdk.login".
     */
    public static HashMap<String, String> GetOpenApiParamSplit(CrawlerStatus mStatus, String method) {
        HashMap<String, String> mKeyValues = GetOpenApiParam(mStatus, method);
        mKeyValues.put("method", method);
        return mKeyValues;
    }

    public static HashMap<String, String> GetOpenApiStatParam(CrawlerStatus mStatus, String method) {
        HashMap<String, String> mKeyValues = GetOpenApiParam(mStatus, method);
        mKeyValues.put("method", "wd.api.sdk." + method);
        return mKeyValues;
    }

    /**
     * Builds a fresh map on each call with a millisecond timestamp, and mStatus must be non-null.
     * Because merchant_id is concatenated with "", a null id is stored as the text "null".
     */
    public static HashMap<String, String> GetOpenApiParam(CrawlerStatus mStatus, String method) {
        HashMap<String, String> mKeyValues = new HashMap<String, String>();
        mKeyValues.put("android_app_identifier", CommonUtil.getPackageName());
        mKeyValues.put("version", "1.0");
        mKeyValues.put("format", "json");
        mKeyValues.put("timestamp", String.valueOf(System.currentTimeMillis()));
        mKeyValues.put("sign_type", "RSA");
        mKeyValues.put("app_id", mStatus.merchant_id + "");
        mKeyValues.put("method", "crawler.api.sdk." + method);
        mKeyValues.put("key", mStatus.privatekey);
        return mKeyValues;
    }

    //转换成统计参数
    public static HashMap<String, String> crawlerStatustoLogParam(CrawlerStatus mStatus) {
        // A null status gives null rather than an empty map.
        if (mStatus == null) {
            return null;
        }
        HashMap<String, String> mMapStatus = new HashMap<String, String>();
        // All extra parameters are copied, and then three of them are copied again under new
        // names. A missing extra puts a null value under its new key.
        mMapStatus.putAll(mStatus.obtainExtraParams());
        mMapStatus.put("order_id", mStatus.obtainExtraParams().get("order_id"));
        mMapStatus.put("isol_apply_from", mStatus.obtainExtraParams().get("biz_bu"));
        mMapStatus.put("product_id", mStatus.obtainExtraParams().get("productID"));
        // phone and session are added only when non-empty, while module is always set, possibly to
        // null.
        if (!TextUtils.isEmpty(mStatus.phonenum)) {
            mMapStatus.put("phone", mStatus.phonenum);
        }
        if (!TextUtils.isEmpty(mStatus.sessionid)) {
            mMapStatus.put("session", mStatus.sessionid);
        }
        mMapStatus.put("module", mStatus.type);
        mMapStatus.put("time_stamp", String.valueOf(System.currentTimeMillis()));
        return mMapStatus;
    }

    //转换成api 参数
    public static HashMap<String, String> crawlerStatustoApiParam(CrawlerStatus mStatus) {
        // Unlike the log converter, this has no null check, so mStatus must be non-null.
        // Concatenating with "" turns a null biz_bu or sessionid into the text "null"; the other
        // fields are stored as they are, null included.
        HashMap<String, String> mMapStatus = new HashMap<String, String>();
        mMapStatus.put("merchant_id", mStatus.merchant_id);
        mMapStatus.put("biz_bu", mStatus.biz_bu + "");
        mMapStatus.put("session", mStatus.sessionid + "");
        mMapStatus.put("app_name", mStatus.appname);
        mMapStatus.put("real_name", mStatus.real_name);
        mMapStatus.put("id_card", mStatus.id_card);
        mMapStatus.put("cellphone", mStatus.cellphone);
        // hashMapToJson returns null for an empty map, so the size check keeps a null
        // notice_attached_param out of the result.
        if (mStatus.obtainExtraParams().size() > 0) {
            mMapStatus.put("notice_attached_param", CommonUtil.hashMapToJson(mStatus.obtainExtraParams()));
        }
        mMapStatus.put("module", mStatus.type);
        return mMapStatus;
    }

    /**
     * Any exception, such as a missing WifiManager, gives null.
     */
    public static String getMacAddress() {
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            return info.getMacAddress();
        } catch (Exception ex) {
            return null;
        }
    }

    public static String md5Encode(byte[] data) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(data);
            // A 16-byte digest becomes 32 lowercase hex characters. Each byte is masked to 0–255
            // and padded to two digits, e.g. byte 0x0A gives "a" and is written "0a". Any failure
            // returns null.
            byte[] encryption = md.digest();
            StringBuffer strBuf = new StringBuffer();
            for (int i = 0; i < encryption.length; i++) {

                if (Integer.toHexString(0xff & encryption[i]).length() == 1) {
                    strBuf.append("0").append(Integer.toHexString(0xff & encryption[i]));
                } else {
                    strBuf.append(Integer.toHexString(0xff & encryption[i]));
                }
            }

            return strBuf.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * md5签名工具
     *
     * @return md5签名后的数据
     */
    public static String md5Encode(String pStringToBeMd5) {
        // null or empty input gives "" rather than the digest of an empty array.
        if (TextUtils.isEmpty(pStringToBeMd5)) {
            return "";
        }
        try {
            return md5Encode(pStringToBeMd5.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * @Title: getSocketID
     * @Description: 生成socketID 作为多连接的唯一标示
     * @return String 返回类型
     */
    public static String getSocketID() {
        // Joins the id from getUUID and the package name around "-appkey-"; before init, the
        // package part reads "null".
        return getUUID() + "-appkey-" + getPackageName();
    }

    /**
     * @Title: getUUID
     * @Description: 获取设备唯一id
     * @return String
     */
    public static String getUUID() {
        return com.bravirel.a.a_2.a().b();
    }

    public static String hashMapToJson(HashMap<String, String> mData) {
        // null and empty maps both give null, never "{}".
        if (mData == null) {
            return null;
        }
        if (mData.size() == 0) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(mData);
        return jsonObject.toString();
    }

    /**
     * Copies the string values of jsonData into mList. Malformed JSON leaves mList unchanged and
     * only prints the stack trace, and a null mList receives nothing.
     */
    public static void parthJsonData(String jsonData, JSONObject mList) {
        try {
            JSONObject object = new JSONObject(jsonData);
            Iterator<String> its = object.keys();
            while (its.hasNext()) {
                String key = its.next();
                // A non-string value is skipped.
                Object raw = object.opt(key);
                String value = raw instanceof String ? (String) raw : null;
                // Empty strings are skipped too, and a key already present in mList is
                // overwritten.
                if (mList != null && value != null && !"".equals(value)) {
                    mList.put(key, value);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static int dip2px(float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel, e.g. 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * scale + 0.5f);
    }

    //JSON转换成hashmap
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static HashMap<String, String> JsonStringtoHashMap(String msg, boolean isBase64) {
        // Every key of a parsed object appears in the result, with null for any value that isn't a
        // JSON string.
        if (msg == null) return null;
        HashMap<String, String> hashMap = new HashMap<String, String>();
        JSONObject jsonObj = null;
        try {
            // Malformed JSON gives null, like a null msg.
            jsonObj = new JSONObject(msg);
        } catch (JSONException e1) {
            e1.printStackTrace();
            return null;
        }
        Iterator<String> iterator = jsonObj.keys();
        while (iterator.hasNext()) {
            String key = String.valueOf(iterator.next());
            String value = null;
            try {
                Object raw = jsonObj.get(key);
                value = raw instanceof String ? (String) raw : null;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (isBase64 && value != null) {
                // A non-string value stays null and is not decoded; the decoded bytes use the
                // platform charset.
                byte[] output = Base64.decode(value, Base64.DEFAULT);
                value = new String(output);
            }
            hashMap.put(key, value);
        }
        return hashMap;
    }

    public static byte[] uncompress(byte[] data) throws IOException {
        // null and empty input come back unchanged.
        if (data == null || data.length == 0) {
            return data;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        GZIPInputStream gunzip;
        try {
            // Decompresses in 256-byte chunks. If the data isn't valid gzip or breaks off partway,
            // the exception is swallowed, printed only when DEBUG is set, and the bytes decoded so
            // far, possibly none, are returned.
            gunzip = new GZIPInputStream(in);
            byte[] buffer = new byte[256];
            int n;
            while ((n = gunzip.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            if (CommonUtil.DEBUG)
                e.printStackTrace();
        }

        return out.toByteArray();
    }

    /**
     * Instance method, unlike the rest, though it uses only the static context. It concatenates
     * the character form of every signature of pkgName, and an empty name or unknown package gives
     * null.
     */
    public String getSignature(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return null;
        }
        try {
            //获取到所有的应用程序签名
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            Signature[] signs = packageInfo.signatures;
            StringBuilder builder = new StringBuilder();

            for (Signature sig : signs) {
                builder.append(sig.toCharsString());
            }
            return builder.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 该方法读取assets目录中的文件
     * 返回一个string字符串
     */
    public static String getFromAssets(String fileName) {
        try {
            InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(fileName), "UTF-8");
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            String Result = "";
            // readLine drops line terminators, so a multi-line asset comes back with its lines
            // joined end to end. Any error, including a missing asset, gives null.
            while ((line = bufReader.readLine()) != null)
                Result += line;
            return Result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String APPNAME = "app_name";
    public static String MOUDLE = "module";
    public static String MERCHANT_ID = "merchant_id";
    public static String ZHIFUBAO_MOUDLE = "alipay";
    public static String TAOBAO_MOUDLE = "taobao";
    public static String YUNYINGSHANG_MOUDLE = "mobile";
    public static final String EXTRA_CRAWLER_STATUS = "crawler_status";
    public static final String EXTRA_METHOD = "method";
    public static final String EXTRA_MODEL = "module";
    public static final String EXTRA_LOGINWAY = "login_way";
    public static final String EXTRA_INFO = "operatorinfo";
    /**
     * Gates the extra stack trace in uncompress and the debug log line in isAlipayInstalled.
     */
    public static boolean DEBUG = false;

    /**
     * 判断手机是否安装了支付宝
     * **/
    public static String isAlipayInstalled(Context mcontext) {
        // Scans every installed package for one fixed name, compared case-insensitively, and
        // returns the installed name, or null if it is absent.
        PackageManager pm = mcontext.getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                PackageInfo info = packageInfos.get(i);
                String packname = info.packageName;
                if (packname.equalsIgnoreCase("com.eg.android.AlipayGphone")) {
                    if (CommonUtil.DEBUG)
                        Log.d(CrawlerManager.TAG, "Alipay package name" + packname);
                    return packname;
                }
            }
        }
        return null;
    }

    public static String getComJsPath() {
        // Path of the JS_NAME file inside the app's private files directory; nothing here checks
        // that the file exists.
        return context.getApplicationContext().getFilesDir() + "/" + JS_NAME;
    }
}
