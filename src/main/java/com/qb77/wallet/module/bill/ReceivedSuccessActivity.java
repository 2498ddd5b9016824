/*
 * Recommends mall products after a receipt is confirmed. On create it asks for page 1 of
 * GET_MALL_INTRO_LIST with 10 items. Each reply is parsed into a product array, and a new
 * ProductRecommendAdapter is set on the grid. Tapping a product opens its detail page by SKU id,
 * the "more" view opens the mall intro screen, and the right-hand complete button closes this
 * screen.
 */
package com.qb77.wallet.module.bill;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.waterelephant.lib.utils.LibGsonUtil;

import com.qb77.wallet.R;
import com.qb77.wallet.base.BaseActivity;
import com.qb77.wallet.bean.MallIndexProductDto;
import com.qb77.wallet.http.HttpConstants;
import com.qb77.wallet.module.shoppingcart.ProductRecommendAdapter;
import com.qb77.wallet.ui.activity.mall.activity.intro.MallIntroActivity;
import com.qb77.wallet.ui.activity.web.MallDetailsWebActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 确认收货后推荐商城商品
 */
public class ReceivedSuccessActivity extends BaseActivity {

    private GridView gridView;
    private ProductRecommendAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_received_success);
        setTitle(getString(R.string.received_success));
        setRightText(getString(R.string.complete));
        gridView = (GridView) findViewById(R.id.activity_received_success_grid_view);
        // Taps that come before the first reply are ignored, because the adapter is created only
        // in onResponse.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter == null) {
                    return;
                }
                MallIndexProductDto info = (MallIndexProductDto) adapter.getItem(position);
                Intent intent = new Intent(ReceivedSuccessActivity.this, MallDetailsWebActivity.class);
                // The detail URL is the fixed H5 prefix with the product's SKU id appended
                // directly.
                intent.putExtra("url", HttpConstants.H5.URL_MALL_DETAILS + info.getSkuId());
                startActivity(intent);
            }
        });
        findViewById(R.id.activity_received_success_more).setOnClickListener(this);
        // Only the first page is ever requested; this screen has no paging.
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", 1);
        map.put("pageSize", 10);
        onGetHttp(HttpConstants.RequestCode.GET_MALL_INTRO_LIST, map);
    }

    @Override
    public <T> void onResponse(int requestCode, T data) {
        super.onResponse(requestCode, data);
        if (requestCode == HttpConstants.RequestCode.GET_MALL_INTRO_LIST) {
            String result = (String) data;
            // An empty body, "null" or "{}" is replaced with "[]", so the parse yields an empty
            // array and the grid shows nothing.
            if (TextUtils.isEmpty(result) || "null".equals(result) || "{}".equals(result)) {
                result = "[]";
            }
            MallIndexProductDto[] dataInfos = LibGsonUtil.str2Obj(result, MallIndexProductDto[].class);
            // Each reply replaces the adapter, and the list from Arrays.asList is fixed in size.
            adapter = new ProductRecommendAdapter(ReceivedSuccessActivity.this, Arrays.asList(dataInfos));
            gridView.setAdapter(adapter);
        }
    }

    /**
     * The complete button on the right does nothing more than close the screen.
     */
    @Override
    protected void onClickRight() {
        super.onClickRight();
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_received_success_more: {
                startActivity(new Intent(this, MallIntroActivity.class));
                break;
            }
        }
    }
}
