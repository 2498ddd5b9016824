/*
 * Host callbacks available to fragments and views. They cover UI changes such as switching the
 * fragment index, the right-side dot, alpha and a timed dialog, plus request helpers keyed by
 * intentCode.
 */
package com.qb77.wallet.base;

import java.util.Map;

import org.json.JSONObject;

public interface OnBaseListener {
    void changeIndex(int fragmentIndex);

    void showRightPoint(boolean isShow);

    /**
     * Each request style (body, POST, GET and POST-with-order) comes with no parameters or with
     * them as a raw Map or a JSONObject, and body requests can also take a token.
     */
    void onBodyHttp(int intentCode);

    void onBodyHttp(int intentCode, String token);

    void onBodyHttp(int intentCode, Map params);

    void onBodyHttp(int intentCode, JSONObject params);

    void onPostHttp(int intentCode);

    void onPostHttp(int intentCode, JSONObject params);

    void onPostHttp(int intentCode, Map params);

    void onGetHttp(int intentCode);

    void onGetHttp(int intentCode, JSONObject params);

    void onGetHttp(int intentCode, Map params);

    void setAlpha(float alpha);

    void showDialogTime(int time);

    void onPostHttpWithOrder(int intentCode);

    void onPostHttpWithOrder(int intentCode, JSONObject params);

    void onPostHttpWithOrder(int intentCode, Map hashMap);
}
