/*
 * Binds each ReceiveAddressInfo to an address row with name, phone, area plus detail, and a
 * default checkbox. Taps on the row body, checkbox, modify and delete views go to a single
 * OnClickListener, keyed by row position. Row views are recycled through a ViewHolder kept in the
 * view's tag. The list is held by reference, so the owner edits it and then calls
 * notifyDataSetChanged.
 */
package com.qb77.wallet.module.receivingaddress;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.qb77.wallet.R;
import com.qb77.wallet.bean.ReceiveAddressInfo;

import java.util.List;

public class ReceivingAddressAdapter extends BaseAdapter {

    private List<ReceiveAddressInfo> data;
    private Context context;
    private OnClickListener listener;

    public ReceivingAddressAdapter(Context context, List data) {
        this.context = context;
        this.data = data;
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the item id.
        return i;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // On first use the row is inflated and its child views cached in a ViewHolder stored as
        // the tag; a recycled convertView reuses that holder and skips the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_address_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // This local shadows the data field, so the check uses this.data for the list and data for
        // the row's item.
        final ReceiveAddressInfo data = (ReceiveAddressInfo) getItem(position);
        if (data != null && this.data != null) {
            holder.tvName.setText(data.getReceiveName());
            holder.tvPhone.setText(data.getReceivePhone());
            holder.tvDetail.setText(data.getReceiveArea() + " " + data.getReceiveAddress());
            // getDefault may be null, and only an explicit true ticks the box; the else branch
            // matters because a recycled row may still show the previous item's tick.
            if(data.getDefault() != null && data.getDefault()){
                holder.rbDefault.setChecked(true);
            }else{
                holder.rbDefault.setChecked(false);
            }
        }

        // Listeners are set again on each bind because a recycled view would otherwise keep
        // callbacks holding the position of the row it showed before.
        holder.vContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

        holder.rbDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs, the CheckBox has already toggled. A box that is now
                // checked means a non-default row was ticked, so the owner is told. Tapping the
                // current default unticks it, and the else branch ticks it back, so the default
                // cannot be cleared from this row.
                if (holder.rbDefault.isChecked()) {
                    if (listener != null) {
                        listener.onSetDefault(position);
                    }
                } else {
                    holder.rbDefault.setChecked(true);
                }
            }
        });

        holder.tvModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onModify(position);
                }
            }
        });
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete(position);
                }
            }
        });

        return convertView;
    }

    static class ViewHolder {
        private TextView tvName;
        private TextView tvPhone;
        private TextView tvDetail;
        private TextView tvModify;
        private TextView tvDelete;
        private CheckBox rbDefault;
        private View vContent;

        public ViewHolder(View view) {
            vContent = view.findViewById(R.id.layout_address_item_content);
            tvName = view.findViewById(R.id.layout_address_item_name);
            tvPhone = view.findViewById(R.id.layout_address_item_phone);
            tvDetail = view.findViewById(R.id.layout_address_item_detail);
            tvModify = view.findViewById(R.id.layout_address_item_modify);
            tvDelete = view.findViewById(R.id.layout_address_item_delete);
            rbDefault = view.findViewById(R.id.layout_address_item_default);
        }
    }

    interface OnClickListener {
        void onItemClick(int position);

        void onSetDefault(int position);

        void onModify(int position);

        void onDelete(int position);
    }
}
