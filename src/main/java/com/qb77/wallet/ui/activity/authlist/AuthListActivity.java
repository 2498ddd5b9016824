/*
 * Shows five verification rows for the current order and marks each one done from the server's
 * status. Tapping any row asks which step the order is at and hands that answer to
 * AuthUtils.handleStep. onCreate binds the rows and sends their clicks to this activity. onResume
 * refreshes the done marks every time the screen returns. onClick sends the request and onResponse
 * handles its reply.
 */
package com.qb77.wallet.ui.activity.authlist;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.waterelephant.lib.utils.LibGsonUtil;

import com.qb77.wallet.R;
import com.qb77.wallet.base.BaseActivity;
import com.qb77.wallet.bean.OrderAuthAllDto;
import com.qb77.wallet.http.HttpConstants;
import com.qb77.wallet.http.HttpUtils;
import com.qb77.wallet.http.OkhttpCallback;
import com.qb77.wallet.ui.view.authlistitem.AuthListItemView;
import com.qb77.wallet.util.AuthUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 认证列表：当前订单各认证步骤的状态；点击任一步骤，进入订单当前所在的步骤。
 */
public class AuthListActivity extends BaseActivity {

    private AuthListItemView identityView;
    private AuthListItemView bankCardView;
    private AuthListItemView contactView;
    private AuthListItemView companyView;
    private AuthListItemView mobileView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_list);
        initActionBar();
        setTitle(getString(R.string.auth_list_title));

        identityView = (AuthListItemView) findViewById(R.id.activity_auth_list_identity);
        bankCardView = (AuthListItemView) findViewById(R.id.activity_auth_list_bank_card);
        contactView = (AuthListItemView) findViewById(R.id.activity_auth_list_contact);
        companyView = (AuthListItemView) findViewById(R.id.activity_auth_list_company);
        mobileView = (AuthListItemView) findViewById(R.id.activity_auth_list_mobile);
        identityView.setOnClickListener(this);
        bankCardView.setOnClickListener(this);
        contactView.setOnClickListener(this);
        companyView.setOnClickListener(this);
        mobileView.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A step finished on its own screen shows as done when the list comes back.
        HttpUtils.postAsyncWithOrderId(HttpConstants.URL_GET_AUTH_LIST_STATUS, new OkhttpCallback() {
            @Override
            public void onResponse(String result) {
                // An empty reply gives a null dto, and then no row is changed.
                OrderAuthAllDto dto = TextUtils.isEmpty(result) ? null : LibGsonUtil.str2Obj(result, OrderAuthAllDto.class);
                // The reply can arrive after the activity is gone, so the rows are touched only
                // while it is alive.
                if (dto != null && !isDestroyed()) {
                    // Only a value of 1 counts as done; 0 or any other value clears the mark.
                    identityView.setSelected(dto.getIdentityAuth() == 1);
                    bankCardView.setSelected(dto.getBankAuth() == 1);
                    contactView.setSelected(dto.getInformationAuth() == 1);
                    companyView.setSelected(dto.getWorkAuth() == 1);
                    mobileView.setSelected(dto.getOperatorAuth() == 1);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // All five rows lead to the same request, so the code does not look at which row was
        // tapped.
        super.onClick(v);
        onPostHttpWithOrder(HttpConstants.RequestCode.GET_CURRENT_STEP);
    }

    @Override
    public <T> void onResponse(int requestCode, T data) {
        super.onResponse(requestCode, data);
        if (requestCode == HttpConstants.RequestCode.GET_CURRENT_STEP) {
            try {
                // The reply text for this request code is parsed as JSON. If it does not parse,
                // the stack trace is printed and no step screen opens.
                AuthUtils.handleStep(this, new JSONObject((String) data));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
