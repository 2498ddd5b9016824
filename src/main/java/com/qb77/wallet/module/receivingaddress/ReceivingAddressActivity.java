/*
 * Lists the user's receiving addresses and lets them pick, edit, delete or mark one as default.
 * The list is fetched again in onResume and after each successful delete or set-default, and a
 * GET_ADDRESS_LIST response rebuilds the shared list in place before the rows are redrawn. Row
 * actions arrive from ReceivingAddressAdapter through its OnClickListener. Deleting is two-step:
 * the row position is stored first, then a confirm dialog's button tag triggers the POST.
 */
package com.qb77.wallet.module.receivingaddress;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.qb77.wallet.R;
import com.qb77.wallet.base.BaseActivity;
import com.qb77.wallet.bean.ReceiveAddressInfo;
import com.qb77.wallet.util.CollectionUtils;
import com.qb77.wallet.http.HttpConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceivingAddressActivity extends BaseActivity implements ReceivingAddressAdapter.OnClickListener {

    /**
     * The adapter is given this same list instance and keeps it without copying, so clearing and
     * refilling it here, then calling notifyDataSetChanged, is how the rows change.
     */
    private List<ReceiveAddressInfo> list = new ArrayList<>();
    private ReceivingAddressAdapter adapter;
    private ListView listView;
    /**
     * True only while a set-default request is outstanding; onFailure checks it to decide whether
     * to refetch so the rows are redrawn from server data.
     */
    private boolean setDefault;
    private int deletePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receiving_address);
        initActionBar();
        setTitle(getString(R.string.receiving_address));
        findViewById(R.id.activity_receiving_address_add).setOnClickListener(this);
        listView = findViewById(R.id.activity_receiving_address_list_view);
        adapter = new ReceivingAddressAdapter(this, list);
        adapter.setListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(int position) {
        // The extra defaults to true, so tapping a row does nothing only when the caller
        // explicitly passes false.
        if (getIntent().getBooleanExtra("clickable", true)) {
            Intent intent = new Intent();
            intent.putExtra("data", list.get(position));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Sends a parameterless GET under the literal request code 40; the list is replaced only when
     * a response reaches the GET_ADDRESS_LIST branch.
     */
    private void getInfo() {
        int requestCode = 40;
        onGetHttp(requestCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate also refreshes the list after returning from
        // ReceivingAddressAddActivity, which is started without asking for a result.
        getInfo();
    }

    @Override
    public <T> void onResponse(int requestCode, T response) {
        super.onResponse(requestCode, response);
        switch (requestCode) {
            // 删除成功后重新查询
            case HttpConstants.RequestCode.DELETE_RECEIVING_ADDRESS:
                getInfo();
                break;

            // 设置默认成功刷新
            case HttpConstants.RequestCode.ADD_RECEIVING_ADDRESS:
                showToast(getString(R.string.set_success));
                setDefault = false;
                getInfo();
                break;

            // 查询成功
            case HttpConstants.RequestCode.GET_ADDRESS_LIST:
                try {
                    // Clearing first makes each response a full replacement; if parsing throws
                    // partway, the list keeps only the entries read before the error and the
                    // adapter is not told.
                    list.clear();
                    JSONArray jsonArray = new JSONArray((String) response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        list.add(new Gson().fromJson(jsonObject.toString(), ReceiveAddressInfo.class));
                    }
                    adapter.notifyDataSetChanged();
                    if(CollectionUtils.isEmpty(list)){
                        listView.setVisibility(View.GONE);
                    }else{
                        listView.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFailure(String code, String message) {
        // onFailure receives no request code, so while setDefault is true any failing request, not
        // only the set-default one, triggers the refetch.
        super.onFailure(code, message);
        // 如果设置默认失败也要查询，把设置的状态重置成失败
        if(setDefault){
            setDefault = false;
            getInfo();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_receiving_address_add:
                startActivity(new Intent(this, ReceivingAddressAddActivity.class));
                break;
        }
    }

    @Override
    protected void onDialogClick(String tag) {
        super.onDialogClick(tag);
        // The dialog reports the pressed button by its label, so matching the string_sure text is
        // what separates confirm from cancel.
        if (getString(R.string.string_sure).equals(tag)) {
            Map<String, Object> params = new HashMap<>();
            params.put("addressId", list.get(deletePosition).getId());
            onPostHttp(HttpConstants.RequestCode.DELETE_RECEIVING_ADDRESS, params);
        }
    }

    /**
     * 修改点击
     *
     * @param position
     */
    @Override
    public void onModify(int position) {
        Intent intent = new Intent(this, ReceivingAddressAddActivity.class);
        intent.putExtra("data", list.get(position));
        startActivity(intent);
    }

    /**
     * 删除点击
     *
     * @param position
     */
    @Override
    public void onDelete(int position) {
        deletePosition = position;
        showDialogMulti(getString(R.string.string_tip), getString(R.string.tip_delete_address_confirm), getString(R.string.string_sure), getString(R.string.string_cancel));
    }

    /**
     * 设置默认
     *
     * @param position
     */
    @Override
    public void onSetDefault(int position) {
        setDefault = true;

        ReceiveAddressInfo addressInfo = list.get(position);

        // Re-sends every field of the chosen entry unchanged except def, which is forced to true,
        // under the same request code and body format that ReceivingAddressAddActivity uses when
        // saving.
        Map<String, Object> params = new HashMap<>();
        params.put("id", addressInfo.getId());
        params.put("receiveName", addressInfo.getReceiveName());
        params.put("receivePhone", addressInfo.getReceivePhone());
        params.put("receiveAreaId", addressInfo.getReceiveAreaId());
        params.put("receiveAreaId2", addressInfo.getReceiveAreaId2());
        params.put("receiveAreaId3", addressInfo.getReceiveAreaId3());
        params.put("receiveAreaId4", addressInfo.getReceiveAreaId4());
        params.put("receiveArea", addressInfo.getReceiveArea());
        params.put("receiveAddress", addressInfo.getReceiveAddress());
        params.put("def", true);
        onBodyHttp(HttpConstants.RequestCode.ADD_RECEIVING_ADDRESS, params);
    }

}
