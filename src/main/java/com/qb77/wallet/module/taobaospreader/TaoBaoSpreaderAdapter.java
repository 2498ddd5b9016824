/*
 * Turns a list of ActivityProductInfo into grid cells, reusing each inflated cell through a
 * ViewHolder kept in its tag. Both prices use the mark_format_yuan string. The original price is
 * struck through and shown only when it is higher than the selling price.
 */
package com.qb77.wallet.module.taobaospreader;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qb77.wallet.R;
import com.qb77.wallet.bean.ActivityProductInfo;

import java.util.List;

/**
 * Grid cells of the affiliate products: image, name, price and the struck original price.
 */
public class TaoBaoSpreaderAdapter extends BaseAdapter {
    private Context context;
    private List<ActivityProductInfo> data;

    public TaoBaoSpreaderAdapter(Context context, List<ActivityProductInfo> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells instead of failing.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New cells get a holder stored as their tag, and reused cells take it back, so
        // findViewById runs once per cell rather than once per bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_taobao_spreader_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ActivityProductInfo info = data.get(position);
        Glide.with(context).load(info.getImg()).into(holder.ivIcon);
        holder.tvName.setText(info.getName());
        holder.tvPrice.setText(String.format(context.getString(R.string.mark_format_yuan), String.valueOf(info.getPrice())));
        holder.tvOriginalPrice.setText(String.format(context.getString(R.string.mark_format_yuan), String.valueOf(info.getOriginalPrice())));
        holder.tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Visibility is set on every bind because cells are reused. For example, price 19.9 with
        // original 29.9 shows the original, and equal prices hide it; a recycled cell never keeps
        // the last item's state.
        holder.tvOriginalPrice.setVisibility(info.getPrice() < info.getOriginalPrice() ? View.VISIBLE : View.GONE);
        return convertView;
    }

    static class ViewHolder {
        ImageView ivIcon;
        TextView tvName, tvPrice, tvOriginalPrice;

        ViewHolder(View view) {
            ivIcon = view.findViewById(R.id.layout_taobao_spreader_item_icon);
            tvName = view.findViewById(R.id.layout_taobao_spreader_item_name);
            tvPrice = view.findViewById(R.id.layout_taobao_spreader_item_price);
            tvOriginalPrice = view.findViewById(R.id.layout_taobao_spreader_item_original_price);
        }
    }
}
