/*
 * Binds instalment orders to list rows and reuses each row's child views through a ViewHolder kept
 * in the row's tag. Each row shows price, product name and image, state text and instalment count.
 * The order's numeric state picks the state colour, the action button label, and whether the
 * cancel button and action bar are shown. Taps on the action and cancel buttons go, with the row
 * position, to the single OnItemListener set by setOnItemListener. The activity uses that position
 * to index the same list it gave this adapter.
 */
package com.qb77.wallet.module.instalmentorder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qb77.wallet.R;
import com.qb77.wallet.bean.InstalmentOrderDto;
import com.qb77.wallet.bean.ProductBillDto;

import java.util.List;

public class InstalmentOrderAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference; the owning activity adds to and clears this list and then calls
     * notifyDataSetChanged.
     */
    private List<InstalmentOrderDto> data;

    public InstalmentOrderAdapter(Context context, List<InstalmentOrderDto> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever the list is cleared and reloaded.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and given a ViewHolder; a recycled row reuses the holder
        // stored in its tag and skips the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_instalment_order_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        InstalmentOrderDto dto = data.get(position);
        if (data != null && dto != null) {
            ProductBillDto productBillDto = dto.getProductBillDto();
            // The price is shown as a yuan sign followed by String.valueOf of the total, with no
            // rounding or number formatting.
            holder.tvPrice.setText("¥" + String.valueOf(dto.getTotalPrice()));
            if (productBillDto != null) {
                holder.tvName.setText(productBillDto.getName());
                Glide.with(context).load(productBillDto.getImg()).into(holder.ivIcon);
            }
            holder.tvState.setText(dto.getStateStr());
            // Label, then number and unit joined with no separator.
            holder.tvInstalmentCount.setText(context.getString(R.string.instalment_count_colon)
                    + dto.getNumber() + dto.getUnit());

            // State 4 shows the transfer action unless billState is 7 or 1, which hide the whole
            // action bar. States 3 and 1 show their action with a cancel button, and 8 and 9 show
            // repayment without one. Any other state hides the action bar. These are the same
            // states onAction routes in the activity.
            switch (dto.getState()) {
                case 4:
                    holder.tvState.setTextColor(ContextCompat.getColor(context, R.color.color_73B927));
                    if (dto.getBillState() == 7 || dto.getBillState() == 1) {
                        holder.rlAction.setVisibility(View.GONE);
                    } else {
                        holder.tvAction.setText(context.getString(R.string.product_transfer));
                        holder.tvCancel.setVisibility(View.GONE);
                        holder.rlAction.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    holder.tvState.setTextColor(ContextCompat.getColor(context, R.color.color_73B927));
                    holder.tvAction.setText(context.getString(R.string.confirm_buy));
                    holder.tvCancel.setVisibility(View.VISIBLE);
                    holder.rlAction.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    holder.tvState.setTextColor(ContextCompat.getColor(context, R.color.color_FA3F3F));
                    holder.tvAction.setText(context.getString(R.string.go_auth));
                    holder.tvCancel.setVisibility(View.VISIBLE);
                    holder.rlAction.setVisibility(View.VISIBLE);
                    break;
                case 8://还款
                case 9:
                    holder.tvState.setTextColor(ContextCompat.getColor(context, R.color.color_FA3F3F));
                    holder.tvAction.setText(context.getString(R.string.repayment));
                    holder.tvCancel.setVisibility(View.GONE);
                    holder.rlAction.setVisibility(View.VISIBLE);
                    break;
                default:
                    holder.tvState.setTextColor(ContextCompat.getColor(context, R.color.color_FA3F3F));
                    holder.rlAction.setVisibility(View.GONE);
                    break;
            }
        }
        // Listeners are set on every bind, not only on inflation, so a recycled row reports its
        // current position rather than the one it was first built for.
        holder.tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that arrive before setOnItemListener has been called are dropped.
                if (listener != null) {
                    listener.onAction(position);
                }
            }
        });

        holder.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel(position);
                }
            }
        });
        return convertView;
    }

    /**
     * One receiver serves both buttons, and setting a new one replaces the old.
     */
    private OnItemListener listener;

    public void setOnItemListener(OnItemListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated.
     */
    static class ViewHolder {
        private ImageView ivIcon;
        private TextView tvName, tvPrice, tvState, tvAction, tvInstalmentCount, tvCancel;
        private RelativeLayout rlAction;

        public ViewHolder(View view) {
            ivIcon = (ImageView) view.findViewById(R.id.layout_instalment_order_item_icon);
            tvName = (TextView) view.findViewById(R.id.layout_instalment_order_item_name);
            tvPrice = (TextView) view.findViewById(R.id.layout_instalment_order_item_price);
            tvState = (TextView) view.findViewById(R.id.layout_instalment_order_item_state);
            tvAction = (TextView) view.findViewById(R.id.layout_instalment_order_item_action);
            tvCancel = (TextView) view.findViewById(R.id.layout_instalment_order_item_cancel);
            tvInstalmentCount = (TextView) view.findViewById(R.id.layout_instalment_order_item_stage_count);
            rlAction = (RelativeLayout) view.findViewById(R.id.layout_instalment_order_item_action_layout);
        }
    }

    public interface OnItemListener {
        void onAction(int position);

        void onCancel(int position);
    }
}
