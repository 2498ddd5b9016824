/*
 * Shows each RegionInfo's name in a one-line list row and reports taps through its own listener as
 * a position in the list it was given.
 */
package com.qb77.wallet.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qb77.wallet.bean.RegionInfo;

import java.util.List;

/**
 * The regions of one level of the address picker; a tap reports its position.
 */
public class SelectAddressAdapter extends BaseAdapter {
    private Context mContext;
    private List<RegionInfo> mData;
    private OnItemClickListener mListener;

    public SelectAddressAdapter(Context context, List<RegionInfo> data) {
        mContext = context;
        mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(mData.get(position).getName());
        // The listener is set again on every bind so that a recycled row reports its new position;
        // because the row itself takes the click, a ListView item-click listener does not see
        // these taps.
        convertView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(position);
            }
        });
        return convertView;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }
}
