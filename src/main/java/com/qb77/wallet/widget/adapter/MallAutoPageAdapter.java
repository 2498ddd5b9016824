/*
 * Behaves like the parent banner adapter but reads each item's image URL from the "img" key
 * instead; failures are still rethrown as JSONException.
 */
package com.qb77.wallet.widget.adapter;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

public class MallAutoPageAdapter extends AutoPagerAdapter {

    @Override
    public String getImageUrl(int index) throws JSONException {
        try{
            return getData().getJSONObject(index).optString("img");
        }catch(Exception e){
            throw new JSONException(e.getMessage());
        }
    }

    public MallAutoPageAdapter(Context context, JSONArray data) {
        super(context, data);
    }
}
