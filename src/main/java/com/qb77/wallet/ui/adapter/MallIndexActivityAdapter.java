/*
 * Feeds a list of promotion blocks, one JSONObject per row, each drawn by a MallIndexActivityView
 * built in code rather than inflated from the layout resource. getView uses the block's "img" as
 * the banner. It parses the block's "productList" array through LibGsonUtil into product DTOs for
 * the view's hot items.
 */
package com.qb77.wallet.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import cn.waterelephant.lib.utils.LibGsonUtil;

import com.qb77.wallet.R;
import com.qb77.wallet.bean.MallIndexProductDto;
import com.qb77.wallet.view.MallIndexActivityView;

import org.json.JSONArray;
import org.json.JSONObject;

public class MallIndexActivityAdapter extends ArrayAdapter<JSONObject> {

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        MallIndexActivityView activityView;
        // A recycled row is cast straight to MallIndexActivityView, because this getView only ever
        // returns that type.
        if (convertView == null) {
            activityView = new MallIndexActivityView(getContext());
        } else {
            activityView = (MallIndexActivityView) convertView;
        }
        JSONObject object = getItem(position);
        activityView.initBanner(object.optString("img"), null);
        JSONArray jsonArray = object.optJSONArray("productList");
        // Products reach addHots only when the array exists and has at least one entry.
        if (jsonArray != null && jsonArray.length() > 0) {
            MallIndexProductDto[] dtos = LibGsonUtil.str2Obj(jsonArray.toString(), MallIndexProductDto[].class);
            activityView.addHots(dtos);
        }

        return activityView;
    }


    public MallIndexActivityAdapter(@NonNull Context context) {
        this(context, R.layout.cell_mall_index_coupons);
    }

    public MallIndexActivityAdapter(@NonNull Context context, int resource) {
        super(context, resource);
    }
}
