/*
 * Binds a list of ProductBillDto to product rows showing image, name, description, unit price and
 * count. Rows are recycled through a ViewHolder stored in each view's tag, so a reused row only
 * has its fields rewritten. The list is kept as passed in, and a null list yields no rows.
 */
package com.qb77.wallet.module.bill;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qb77.wallet.R;
import com.qb77.wallet.bean.ProductBillDto;

import java.util.List;

public class BillDetailAdapter extends BaseAdapter {

    private Context context;
    private List<ProductBillDto> data;

    public BillDetailAdapter(Context context, List data){
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView never indexes it.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means a fresh row; otherwise the recycled row's holder comes back from its
        // tag.
        if (view == null){
            view = LayoutInflater.from(context).inflate(R.layout.layout_bill_detail_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        ProductBillDto productBillDto = data.get(i);
        // A null entry skips binding, leaving whatever the recycled row last showed.
        if (productBillDto != null){
            Glide.with(context).load(productBillDto.getImg()).into(holder.ivProductIcon);
            holder.tvProductName.setText(productBillDto.getName());
            holder.tvProductDes.setText(productBillDto.getDesc());
            holder.tvProductPrice.setText("¥" + productBillDto.getSellPrice());
            // For example, a count of 2 shows as "X 2".
            holder.tvProductCount.setText("X " + productBillDto.getCount());
        }
        return view;
    }

    static class ViewHolder{

        private ImageView ivProductIcon;
        private TextView tvProductName, tvProductDes, tvProductPrice, tvProductCount;

        public ViewHolder(View view){
            ivProductIcon = (ImageView) view.findViewById(R.id.layout_bill_detail_product_icon);
            tvProductName = (TextView) view.findViewById(R.id.layout_bill_detail_product_name);
            tvProductDes = (TextView) view.findViewById(R.id.layout_bill_detail_product_des);
            tvProductPrice = (TextView) view.findViewById(R.id.layout_bill_detail_product_price);
            tvProductCount = (TextView) view.findViewById(R.id.layout_bill_detail_product_count);
        }
    }
}
