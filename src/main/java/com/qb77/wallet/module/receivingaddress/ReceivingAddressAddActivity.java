/*
 * Edits a receiving address: with no "data" extra it starts a new one, otherwise it prefills the
 * form from the extra. The area field opens a SelectAddressPopupWindow that walks province, city,
 * area and town. Each pick stores the current selection, sets httpType to the next level and
 * requests that level's children, and onResponse reads httpType to choose which list to fill and
 * hand to the popup. A finished pick writes the region text and four region ids into
 * receiveAddressInfo. Saving validates the form and posts every field; on success the server's
 * copy is returned as the result.
 */
package com.qb77.wallet.module.receivingaddress;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.waterelephant.lib.utils.LibGsonUtil;

import com.google.gson.Gson;
import com.qb77.wallet.R;
import com.qb77.wallet.base.BaseActivity;
import com.qb77.wallet.bean.ReceiveAddressInfo;
import com.qb77.wallet.bean.RegionInfo;
import com.qb77.wallet.util.CollectionUtils;
import com.qb77.wallet.util.CommonUtils;
import com.qb77.wallet.util.UIUtils;
import com.qb77.wallet.widget.SelectAddressPopupWindow;
import com.qb77.wallet.http.HttpConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceivingAddressAddActivity extends BaseActivity implements SelectAddressPopupWindow.OnClickListener {

    private EditText etName;
    private EditText etPhone;
    /**
     * Typed as EditText but used as a tappable region display; saving compares its text to the
     * hint_selected string to detect that no region was chosen.
     */
    private EditText tvSelect;
    private EditText etDetail;
    private InputMethodManager inputMethodManager;

    private ReceiveAddressInfo receiveAddressInfo;

    private SelectAddressPopupWindow popupWindow;

    /**
     * One list per level, each cleared and refilled only by the response for its own level, so a
     * deeper list may still hold entries from an earlier parent.
     */
    private List<RegionInfo> provinces = new ArrayList<>();
    private List<RegionInfo> citys = new ArrayList<>();
    private List<RegionInfo> areas = new ArrayList<>();
    private List<RegionInfo> towns = new ArrayList<>();

    /**
     * The path picked so far; choosing a level sets every deeper one to null.
     */
    private RegionInfo currentProvince;
    private RegionInfo currentCity;
    private RegionInfo currentArea;
    private RegionInfo currentTown;

    // 网络请求类型
    private int httpType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receiving_address_add);
        initActionBar();
        setTitle(getString(R.string.add_receiving_address));

        etName = (EditText) findViewById(R.id.activity_add_address_name);
        etPhone = (EditText) findViewById(R.id.activity_add_address_phone);
        etDetail = (EditText) findViewById(R.id.activity_add_address_detail);
        tvSelect = (EditText) findViewById(R.id.activity_add_address_area);
        tvSelect.setOnClickListener(this);
        findViewById(R.id.activity_add_address_save).setOnClickListener(this);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // 获取传参
        receiveAddressInfo = (ReceiveAddressInfo) getIntent().getSerializableExtra("data");
        // In edit mode only the town id is put back into currentTown; the other region ids stay in
        // receiveAddressInfo and are sent unchanged unless a new region is picked.
        if (receiveAddressInfo != null) {
            setTitle(getString(R.string.modify_receiving_address));
            etName.setText(receiveAddressInfo.getReceiveName());
            etPhone.setText(receiveAddressInfo.getReceivePhone());
            tvSelect.setText(receiveAddressInfo.getReceiveArea());
            etDetail.setText(receiveAddressInfo.getReceiveAddress());
            if (!TextUtils.isEmpty(receiveAddressInfo.getReceiveAreaId4())) {
                currentTown = new RegionInfo();
                // Integer.parseInt throws NumberFormatException if the stored town id is not a
                // plain decimal integer.
                currentTown.setId(Integer.parseInt(receiveAddressInfo.getReceiveAreaId4()));
            }
        } else {
            receiveAddressInfo = new ReceiveAddressInfo();
        }
    }

    /**
     * Restarts the picker at the top level: every selection is cleared, parentId 0 is requested
     * under the literal request code 22, and httpType 0 makes a GET_REGION_BY_ID response fill
     * provinces.
     */
    private void getInfo() {
        currentProvince = null;
        currentCity = null;
        currentArea = null;
        currentTown = null;
        httpType = 0;
        Map<String, Object> params = new HashMap<>();
        params.put("parentId", 0);
        int requestCode = 22;
        onGetHttp(requestCode, params);
    }

    @Override
    public <T> void onResponse(int requestCode, T response) {
        super.onResponse(requestCode, response);
        switch (requestCode) {
            // 查询成功
            case HttpConstants.RequestCode.GET_REGION_BY_ID:
                String json = (String) response;
                // Empty, "null" and "{}" bodies become "[]" so JSONArray parses them as an empty
                // level instead of throwing.
                if (TextUtils.isEmpty(json) || "null".equals(json) || "{}".equals(json)) {
                    json = "[]";
                }
                try {
                    JSONArray jsonArray = new JSONArray(json);
                    // httpType was set by the step that sent the request; popupWindow is already
                    // set because these requests start from onClick or from the popup's own
                    // callbacks.
                    if (httpType == 0) {
                        provinces.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            provinces.add(new Gson().fromJson(jsonObject.toString(), RegionInfo.class));
                        }
                        popupWindow.setDatas(provinces);
                    } else if (httpType == 1) {
                        citys.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            citys.add(new Gson().fromJson(jsonObject.toString(), RegionInfo.class));
                        }
                        popupWindow.setDatas(citys);
                    } else if (httpType == 2) {
                        areas.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            areas.add(new Gson().fromJson(jsonObject.toString(), RegionInfo.class));
                        }
                        popupWindow.setDatas(areas);
                    } else if (httpType == 3) {
                        towns.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            towns.add(new Gson().fromJson(jsonObject.toString(), RegionInfo.class));
                        }
                        popupWindow.setDatas(towns);
                        // An area with no towns ends the pick at three levels, and
                        // applySelectedRegion stores an empty fourth id; for example, picks named
                        // A, B and C with an empty town response give the text "A B C".
                        if (CollectionUtils.isEmpty(towns)) {
                            currentTown = null;
                            popupWindow.dismiss();
                            setAlpha(1f);
                            tvSelect.setText(currentProvince.getName() + " " + currentCity.getName() + " " + currentArea.getName());
                            applySelectedRegion();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case HttpConstants.RequestCode.ADD_RECEIVING_ADDRESS:
                // The server's reply replaces the local object and is returned under "data" with
                // RESULT_OK.
                receiveAddressInfo = LibGsonUtil.str2Obj((String) response, ReceiveAddressInfo.class);
                Intent intent = new Intent();
                intent.putExtra("data", receiveAddressInfo);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_add_address_area:
                inputMethodManager.hideSoftInputFromWindow(etName.getWindowToken(), 0);
                inputMethodManager.hideSoftInputFromWindow(etPhone.getWindowToken(), 0);
                inputMethodManager.hideSoftInputFromWindow(etDetail.getWindowToken(), 0);
                // A new popup is built on each tap and anchored to the bottom of the root layout;
                // the screen stays at half alpha until onCancel or a completed pick restores it.
                popupWindow = new SelectAddressPopupWindow(this);
                popupWindow.setOnClickListener(this);
                popupWindow.showAtLocation((View) findViewById(R.id.activity_add_address), Gravity.BOTTOM, 0, 0);
                setAlpha(0.5f);
                getInfo();
                break;

            case R.id.activity_add_address_save:
                // Checks run in order and stop at the first failure with a toast: name, phone
                // present, phone format, region chosen, then detail.
                if (TextUtils.isEmpty(etName.getText())) {
                    showToast(getString(R.string.hint_receiving_address_name));
                    return;
                }
                if (TextUtils.isEmpty(etPhone.getText())) {
                    showToast(getString(R.string.login_dynamic_mobile_hint));
                    return;
                }
                if (!CommonUtils.isPhone(etPhone.getText().toString())) {
                    showToast(getString(R.string.feedback_submit_notice_mobile_not_valid));
                    return;
                }
                if (getString(R.string.hint_selected).equals(tvSelect.getText().toString())) {
                    showToast(getString(R.string.hint_receiving_address_area));
                    return;
                }
                if (TextUtils.isEmpty(etDetail.getText())) {
                    showToast(getString(R.string.hint_address_detail));
                    return;
                }

                receiveAddressInfo.setReceiveName(UIUtils.getString(etName.getText()));
                receiveAddressInfo.setReceivePhone(UIUtils.getString(etPhone.getText()));
                receiveAddressInfo.setReceiveAddress(UIUtils.getString(etDetail.getText()));
                // Region ids are stored when a selection is completed in the picker; otherwise the
                // address keeps the ids it already had.
                receiveAddressInfo.setReceiveArea(UIUtils.getString(tvSelect.getText()));

                Map<String, Object> params = new HashMap<>();
                params.put("id", receiveAddressInfo.getId());
                params.put("receiveName", receiveAddressInfo.getReceiveName());
                params.put("receivePhone", receiveAddressInfo.getReceivePhone());
                params.put("receiveAreaId", receiveAddressInfo.getReceiveAreaId());
                params.put("receiveAreaId2", receiveAddressInfo.getReceiveAreaId2());
                params.put("receiveAreaId3", receiveAddressInfo.getReceiveAreaId3());
                params.put("receiveAreaId4", receiveAddressInfo.getReceiveAreaId4());
                params.put("receiveArea", receiveAddressInfo.getReceiveArea());
                params.put("receiveAddress", receiveAddressInfo.getReceiveAddress());
                // Sends the address's existing default flag, so saving from this form does not
                // change which address is the default.
                params.put("def", receiveAddressInfo.getDefault());
                onBodyHttp(HttpConstants.RequestCode.ADD_RECEIVING_ADDRESS, params);

                break;
        }
    }

    @Override
    public void onProvinceSelected(int position) {
        if (CollectionUtils.isEmpty(provinces)) {
            return;
        }
        currentProvince = provinces.get(position);
        currentCity = null;
        currentArea = null;
        currentTown = null;
        // Set before the request so the reply is parsed into citys; deeper selections are cleared
        // because they belonged to the previous province.
        httpType = 1;

        Map<String, Object> params = new HashMap<>();
        params.put("parentId", currentProvince.getId());
        onGetHttp(HttpConstants.RequestCode.GET_REGION_BY_ID, params);
    }

    @Override
    public void onCitySelected(int position) {
        if (CollectionUtils.isEmpty(citys)) {
            return;
        }
        currentCity = citys.get(position);
        currentArea = null;
        currentTown = null;
        httpType = 2;

        Map<String, Object> params = new HashMap<>();
        params.put("parentId", currentCity.getId());
        onGetHttp(HttpConstants.RequestCode.GET_REGION_BY_ID, params);
    }

    @Override
    public void onAreaSelected(int position) {
        if (CollectionUtils.isEmpty(areas)) {
            return;
        }
        currentArea = areas.get(position);
        currentTown = null;
        httpType = 3;

        Map<String, Object> params = new HashMap<>();
        params.put("parentId", currentArea.getId());
        onGetHttp(HttpConstants.RequestCode.GET_REGION_BY_ID, params);
    }

    @Override
    public void onTownSelected(int position) {
        if (CollectionUtils.isEmpty(towns)) {
            return;
        }
        currentTown = towns.get(position);
        // Finishing the fourth level closes the popup, restores full alpha and writes the four
        // names separated by spaces.
        popupWindow.dismiss();
        setAlpha(1f);

        tvSelect.setText(currentProvince.getName() + " " + currentCity.getName() + " " + currentArea.getName() + " " + currentTown.getName());
        applySelectedRegion();
    }

    /**
     * Writes the chosen ids into receiveAddressInfo as strings, with an empty string when there is
     * no town; province, city and area must be non-null when this runs.
     */
    private void applySelectedRegion() {
        receiveAddressInfo.setReceiveAreaId(String.valueOf(currentProvince.getId()));
        receiveAddressInfo.setReceiveAreaId2(String.valueOf(currentCity.getId()));
        receiveAddressInfo.setReceiveAreaId3(String.valueOf(currentArea.getId()));
        receiveAddressInfo.setReceiveAreaId4(currentTown != null ? String.valueOf(currentTown.getId()) : "");
    }

    @Override
    public void onCancel() {
        setAlpha(1f);
    }

    @Override
    public void onCheckedProvince() {
        // getInfo also resets httpType and clears every selection, so returning to the province
        // tab reloads provinces from scratch.
        httpType = 0;
        getInfo();
    }

    @Override
    public void onCheckedCity() {
        // Repeats the pick of the current province, found in provinces by List.indexOf, so its
        // cities are fetched again and city, area and town are cleared.
        onProvinceSelected(provinces.indexOf(currentProvince));
    }

    @Override
    public void onCheckedArea() {
        if (CollectionUtils.isEmpty(citys)) {
            return;
        }
        // Does the same for the area tab, fetching the current city's areas again, but first
        // returns when no cities have loaded.
        onCitySelected(citys.indexOf(currentCity));
    }
}
