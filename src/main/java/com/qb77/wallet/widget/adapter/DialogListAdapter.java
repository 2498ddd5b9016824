/*
 * Shows a string array in the platform's one-line list item layout, with each position doubling as
 * its id.
 */
package com.qb77.wallet.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The choices of a list dialog, one line each.
 */
public class DialogListAdapter extends BaseAdapter {
    private Context mContext;
    private String[] mData;

    public DialogListAdapter(Context context, String[] data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        // A null array shows as an empty list.
        return mData == null ? 0 : mData.length;
    }

    @Override
    public Object getItem(int position) {
        return mData[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The root of simple_list_item_1 is a TextView, which the cast below relies on;
            // recycled rows skip the inflation and only get new text.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(mData[position]);
        return convertView;
    }
}
