/*
 * Groups the model, view and presenter contracts for an activity. Model methods send a POST, GET
 * or body request identified by intentCode, built from a JSONObject, a Request or a token, and the
 * model is itself an OkHttp Callback. View methods receive a response of any caller-chosen type
 * keyed by the same intentCode, or a failure code and message.
 */
package com.qb77.wallet.base;

import com.qb77.wallet.http.request.Request;

import okhttp3.Callback;

import org.json.JSONObject;

public interface IBaseActivity {

    interface IBaseActivityModel extends Callback {
        void doPostHttp(int intentCode, JSONObject params, Callback callback);

        void doPostHttp(int intentCode, Request request, Callback callback);

        void doGetHttp(int intentCode, JSONObject params, Callback callback);

        void doGetHttp(int intentCode, Request request, Callback callback);

        void doBodyHttp(int intentCode, JSONObject params, Callback callback);

        void doBodyHttp(int intentCode, String token, Callback callback);

        void doBodyHttp(int intentCode, Request request, Callback callback);
    }

    interface IBaseActivityView {
        <T> void onResponse(int intentCode, T response);

        void onFailure(String code, String message);

    }

    interface IBaseActivityPresenter {
        void onPostHttp(int intentCode, JSONObject params);

        void onGetHttp(int intentCode, JSONObject params);

        void onBodyHttp(int intentCode, JSONObject params);

        void onBodyHttp(int intentCode, String token);

        void onDestroy();
    }
}
