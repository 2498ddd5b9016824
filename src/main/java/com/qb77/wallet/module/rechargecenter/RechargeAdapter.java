/*
 * Shows recharge product specs as rows in a list, one row per ProductSpecNewDto, with a name and a
 * formatted sell price. The name comes from parsing the bean's getFeacuher JSON into spec entries
 * and taking the sale value whose SKU id list contains the bean's id. Row views are reused through
 * a ViewHolder stored as the view tag. A row tap is passed to the optional OnClickListener as the
 * row's position.
 */
package com.qb77.wallet.module.rechargecenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.waterelephant.lib.utils.LibGsonUtil;

import com.qb77.wallet.R;
import com.qb77.wallet.bean.ProductSpecInfo;
import com.qb77.wallet.bean.ProductSpecNewDto;
import com.qb77.wallet.util.CollectionUtils;

import java.util.List;

public class RechargeAdapter extends BaseAdapter {
    private Context context;
    /**
     * May be null, in which case getCount reports an empty list.
     */
    private List<ProductSpecNewDto> data;
    /**
     * Optional; while unset, row taps do nothing.
     */
    private OnClickListener listener;

    public RechargeAdapter(Context context, List<ProductSpecNewDto> data) {
        this.context = context;
        this.data = data;
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the item root's layout params from XML are not applied
            // here.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_recharge_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Rows are recycled, so when bean is null the name and price keep whatever the previous
        // row set; otherwise the name is cleared and only a matching spec sets it.
        ProductSpecNewDto bean = data.get(position);

        if (bean != null) {
            holder.tvName.setText("");
            if (!TextUtils.isEmpty(bean.getFeacuher())) {
                // Backslashes are stripped before parsing so an escaped JSON string can parse as
                // an array of ProductSpecInfo.
                ProductSpecInfo[] infos = LibGsonUtil.str2Obj(bean.getFeacuher().replace("\\", ""), ProductSpecInfo[].class);
                if (infos != null) {
                    for (ProductSpecInfo info : infos) {
                        // Only the spec entry whose sale name equals this literal is read; every
                        // other entry is skipped.
                        if (info != null && "规格".equals(info.getSaleName())) {
                            if (!CollectionUtils.isEmpty(info.getSaleAttrList())) {
                                for (int i = 0; i < info.getSaleAttrList().size(); i++) {
                                    ProductSpecInfo.SaleAttrInfo attrInfo = (ProductSpecInfo.SaleAttrInfo) info.getSaleAttrList().get(i);
                                    if (attrInfo != null && attrInfo.getSkuIds() != null) {
                                        // The loop does not break, so if several attributes list
                                        // the id, the last one wins. For example, if attrs A and B
                                        // both contain id 7, the name shows B's sale value.
                                        if (attrInfo.getSkuIds().contains(bean.getId())) {
                                            holder.tvName.setText(attrInfo.getSaleValue());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            holder.tvValue.setText(String.format(context.getString(R.string.sell_price_format), String.valueOf(bean.getSellPrice())));
            // A new listener is attached on each bind so it captures this row's current position,
            // not the position the recycled view was first built for.
            holder.rlContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(position);
                    }
                }
            });
        }

        return convertView;
    }

    static class ViewHolder {
        RelativeLayout rlContent;
        TextView tvName, tvValue;

        public ViewHolder(View view) {
            rlContent = (RelativeLayout) view.findViewById(R.id.layout_recharge_item);
            tvName = (TextView) view.findViewById(R.id.layout_recharge_item_name);
            tvValue = (TextView) view.findViewById(R.id.layout_recharge_item_value);
        }
    }

    public interface OnClickListener {
        void onClick(int index);
    }
}
