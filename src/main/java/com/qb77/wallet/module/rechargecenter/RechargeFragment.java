/*
 * Shows phone top-up and data-package grids for a number typed into the phone field, and narrows
 * the data packages to the number's carrier. onCreate asks the host listener for the recharge
 * catalogue, and handleInfo receives it, builds both grid adapters and fills the phone field from
 * the cache. Typing exactly 11 characters asks the listener for a number lookup, whose JSON answer
 * reaches handlePhoneBelong. That method rebuilds flows in place and stores code and tip, which
 * the grid click handlers read before opening RechargeBillActivity. flows is the one list shared
 * by the flow adapter and both handlers, so it is edited in place, never replaced.
 */
package com.qb77.wallet.module.rechargecenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.waterelephant.lib.utils.LibGsonUtil;

import com.qb77.wallet.Global;
import com.qb77.wallet.R;
import com.qb77.wallet.base.BaseFragment;
import com.qb77.wallet.bean.ProductRechargeDto;
import com.qb77.wallet.bean.ProductSpecInfo;
import com.qb77.wallet.bean.ProductSpecNewDto;
import com.qb77.wallet.ui.activity.login.LoginActivity;
import com.qb77.wallet.util.CacheManager;
import com.qb77.wallet.util.CollectionUtils;
import com.qb77.wallet.util.UIUtils;
import com.qb77.wallet.widget.NoScrollGridView;
import com.qb77.wallet.http.HttpConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private NoScrollGridView gvPhone;
    private NoScrollGridView gvFlow;

    private RechargeAdapter flowAdapter;
    /**
     * Backing list of flowAdapter. handlePhoneBelong clears and refills this same instance, so the
     * grid shows the change once notifyDataSetChanged runs.
     */
    private List<ProductSpecNewDto> flows = new ArrayList<>();

    private EditText etPhone;
    private TextView tvBelong;

    /**
     * Result code of the latest number lookup. "0" marks a usable number and is the only value
     * that lets a grid tap open the bill screen; it stays null until the first lookup answer.
     */
    private String code;
    /**
     * Message from the latest lookup, shown under the phone field and toasted when a tap is
     * refused.
     */
    private String tip;

    /**
     * Catalogue from handleInfo. handlePhoneBelong copies its flow list back into flows before
     * each filtering pass, so packages dropped for one carrier come back for the next number.
     */
    private ProductRechargeDto rechargeDto;

    public RechargeFragment() {
        // Required empty public constructor
    }

    public static RechargeFragment newInstance(String param1, String param2) {
        RechargeFragment fragment = new RechargeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // handleInfo writes to the grids and the phone field, so it can only run after
        // onCreateView has assigned them.
        listener.onGetHttp(HttpConstants.RequestCode.GET_RECHARGE_INFO);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.fragment_recharge, container, false);
        EditText editText = (EditText)view.findViewById(R.id.fragment_recharge_phone);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a length of exactly 11 sends a lookup, and each edit that lands on 11 sends
                // a new one: deleting and retyping the last digit sends two. Any other length
                // clears the carrier line.
                if (s.length() == 11) {
                    Map<String, String> params = new HashMap<>();
                    params.put("mobilenum", s.toString());
                    listener.onPostHttp(HttpConstants.RequestCode.GET_PHONE_BELONG, params);
                } else {
                    tvBelong.setText("");
                }
            }
        });
        view.findViewById(R.id.fragment_recharge_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks the host listener to switch to index 1.
                listener.changeIndex(1);
            }
        });


        // etPhone is the same view the watcher above is attached to. tvBelong is assigned here,
        // before any edit can fire the watcher that writes to it.
        etPhone = (EditText)view.findViewById(R.id.fragment_recharge_phone);
        tvBelong = (TextView)view.findViewById(R.id.fragment_recharge_phone_belong);
        gvPhone = (NoScrollGridView)view.findViewById(R.id.fragment_recharge_phone_grid);
        gvFlow = (NoScrollGridView)view.findViewById(R.id.fragment_recharge_flow_grid);


        return view;
    }

    /**
     * Takes the lookup answer as a JSON string with code, type and message. flows is reset to the
     * full catalogue list before parsing, so if parsing fails or message is missing, the caught
     * JSONException leaves flows unfiltered and the adapter is not notified.
     */
    public void handlePhoneBelong(String phoneBelong) {
        flows.clear();
        if (rechargeDto != null && rechargeDto.getFlowRecharge() != null) {
            flows.addAll(rechargeDto.getFlowRecharge());
        }

        try {
            JSONObject jsonObject = new JSONObject(phoneBelong);
            // optString gives an empty string for a missing key, so a missing code never equals
            // "0".
            code = jsonObject.optString("code");
            String type = jsonObject.optString("type");
            tip = jsonObject.getString("message");

            tvBelong.setText(tip);

            // Grey text for a usable number, red for any other code.
            if ("0".equals(code)) {
                tvBelong.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
            } else {
                tvBelong.setTextColor(ContextCompat.getColor(getContext(), R.color.color_FA3F3F));
            }

            if (!"0".equals(code)) {
                tvBelong.setTextColor(ContextCompat.getColor(getContext(), R.color.color_FA3F3F));
            }

            String feature = "";
            // type "1" to "3" picks the carrier label that the spec values are compared with. Any
            // other type leaves feature empty, and the loop below then keeps every package.
            switch (type) {
                case "1":
                    feature = "移动";
                    break;
                case "2":
                    feature = "联通";
                    break;
                case "3":
                    feature = "电信";
                    break;
                default: break;
            }


            // Keep only the flow packages of the number's carrier
            for (int i = 0; i < flows.size(); i++) {
                ProductSpecNewDto item = flows.get(i);



                if (TextUtils.isEmpty(feature) || item == null || TextUtils.isEmpty(item.getFeacuher())) {
                    continue;
                }

                // Backslashes are stripped from the stored spec text before it is parsed as a JSON
                // array of ProductSpecInfo.
                String json = item.getFeacuher().replace("\\", "");

                ProductSpecInfo[] data = LibGsonUtil.str2Obj(json, ProductSpecInfo[].class);
                if (data != null) {
                    for (ProductSpecInfo info : data) {
                        if (info == null) {
                            continue;
                        }

                        // Only the spec group whose sale name is this category label decides the
                        // outcome, and its first attribute value is taken as the package's
                        // carrier.
                        if ("种类".equals(info.getSaleName()) && !CollectionUtils.isEmpty(info.getSaleAttrList())) {
                            ProductSpecInfo.SaleAttrInfo saleAttrInfo = CollectionUtils.getFirstItem(info.getSaleAttrList());

                            if (saleAttrInfo != null && !feature.equals(saleAttrInfo.getSaleValue()) ) {
                                // Removing shifts later items down, so i steps back to revisit the
                                // same index. Example: flows of size 3, item 1 removed; i becomes
                                // 0, then 1 after the increment, which points at the former item
                                // 2. That item is checked before the loop stops at the new size of
                                // 2.
                                flows.remove(i);
                                i--;
                            }
                        }
                    }
                }
            }

            // flowAdapter exists only after handleInfo has run with non-null data. If the lookup
            // result arrives first, there is no grid to refresh yet.
            if (flowAdapter != null) {
                flowAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the catalogue, appends its flow list to flows and wires both grids. A null item does
     * nothing, so the grids get no adapters and flowAdapter stays null. flows is appended here,
     * not cleared, so it matches the catalogue only if it starts empty.
     */
    public void handleInfo(ProductRechargeDto item) {
        rechargeDto = item;

        if (rechargeDto != null) {
            if (rechargeDto.getFlowRecharge() != null) {
                flows.addAll(rechargeDto.getFlowRecharge());
            }

            // The phone grid shows the catalogue's own telephone list directly. Only the flow grid
            // goes through the shared flows list.
            RechargeAdapter phoneAdapter = new RechargeAdapter(getContext(), rechargeDto.getTelephoneRecharge());
            flowAdapter = new RechargeAdapter(getContext(), flows);

            phoneAdapter.setListener(new RechargeAdapter.OnClickListener() {
                @Override
                public void onClick(int pos) {
                    // A tap passes three checks in turn: Global.isOnline(), at least 11 characters
                    // in the phone field, and a last lookup code of "0". The first check that
                    // fails decides the outcome: the login screen, the invalid-number toast or the
                    // lookup message.
                    if (Global.isOnline()) {
                        if (etPhone.getText().length() < 11) {
                            showToast(getString(R.string.feedback_submit_notice_mobile_not_valid));
                            return;
                        }

                        // code is null until a lookup answer arrives, so a tap before then shows
                        // tip instead of opening the bill screen.
                        if ("0".equals(code)) {
                            Intent intent = new Intent(getContext(), RechargeBillActivity.class);
                            intent.putExtra("phone", UIUtils.getString(etPhone.getText()));
                            // pos indexes the telephone list that the phone adapter was built
                            // with.
                            intent.putExtra("data", (Serializable) rechargeDto.getTelephoneRecharge().get(pos));
                            getContext().startActivity(intent);
                        } else {
                            showToast(tip);
                            return;
                        }
                    } else {
                        startActivity(new Intent(getContext(), LoginActivity.class));
                    }
                }
            });

            flowAdapter.setListener(new RechargeAdapter.OnClickListener() {
                @Override
                public void onClick(int pos) {
                    if (Global.isOnline()) {
                        if (etPhone.getText().length() < 11) {
                            showToast(getString(R.string.feedback_submit_notice_mobile_not_valid));
                            return;
                        }

                        if ("0".equals(code)) {
                            Intent intent = new Intent(getContext(), RechargeBillActivity.class);
                            intent.putExtra("phone", UIUtils.getString(etPhone.getText()));
                            // pos is read from flows at tap time, which is the filtered list the
                            // flow grid is currently showing.
                            intent.putExtra("data", (Serializable) flows.get(pos));
                            getContext().startActivity(intent);
                        } else {
                            showToast(tip);
                            return;
                        }
                    } else {
                        startActivity(new Intent(getContext(), LoginActivity.class));
                    }
                }
            });

            gvPhone.setAdapter(phoneAdapter);
            gvFlow.setAdapter(flowAdapter);

            // Runs after the adapters exist. A cached number of 11 characters fires the watcher,
            // and its lookup then filters flows and refreshes flowAdapter.
            etPhone.setText(CacheManager.getCache().getPhone());

        }
    }

}
