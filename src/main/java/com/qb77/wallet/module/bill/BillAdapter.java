/*
 * Feeds a list of BillInfo rows to a ListView, reusing each inflated row through a ViewHolder kept
 * in the view's tag. For each bill, getView picks one of two layouts. A bill with one product
 * shows its name, count, price and image. Otherwise it shows a horizontally scrolling strip of
 * product images with a summary line. It then sets the action buttons from the bill's state and
 * virtual flag. Clicks on the row, the strip and the two buttons reach the OnItemListener as the
 * row position, and are ignored while no listener is set.
 */
package com.qb77.wallet.module.bill;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qb77.wallet.R;
import com.qb77.wallet.bean.BillInfo;
import com.qb77.wallet.bean.ProductBillDto;
import com.qb77.wallet.util.CollectionUtils;

import java.util.List;

public class BillAdapter extends BaseAdapter{

    private Context context;
    /**
     * Raw list taken from the constructor and kept by reference; getCount treats null as an empty
     * list, but getItem and getView index it directly.
     */
    private List<BillInfo> data;
    /**
     * Null until setOnItemListener is called; every click handler checks it before calling, so the
     * listener can be attached after the list is shown.
     */
    private OnItemListener listener;

    public BillAdapter(Context context, List data){
        this.context = context;
        this.data = data;
    }

    public void setOnItemListener(OnItemListener listener){
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never called for it.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // A null view means a fresh row; otherwise the recycled row's holder comes back from its
        // tag and every field below must be overwritten.
        if (view == null){
            // Inflating with a null parent means the layout root's own layout_ attributes are not
            // applied.
            view = LayoutInflater.from(context).inflate(R.layout.layout_bill_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        BillInfo billInfo = data.get(i);
        if (data != null && billInfo != null){
            holder.tvState.setText(billInfo.getStateStr());
            // Exactly one product selects the single layout; zero or several products take the
            // strip branch, where zero leaves an empty strip. getProductBillDtos must not be null
            // here.
            if (billInfo.getProductBillDtos().size() == 1){
                // Both branches set every visibility because a recycled row may still carry the
                // other layout's state.
                holder.rlBottom.setVisibility(View.GONE);
                holder.tvTip.setVisibility(View.GONE);
                holder.rlSingle.setVisibility(View.VISIBLE);
                holder.hsMulti.setVisibility(View.GONE);
                ProductBillDto productBillDto = CollectionUtils.getFirstItem(billInfo.getProductBillDtos());
                if (productBillDto != null){
                    holder.tvCount.setText("X" + productBillDto.getCount());
                    holder.tvName.setText(productBillDto.getName());
                    holder.tvPrice.setText("¥" + productBillDto.getSellPrice());
                    Glide.with(context).load(productBillDto.getImg()).into(holder.ivIcon);
                }
            }else{
                holder.rlBottom.setVisibility(View.VISIBLE);
                holder.tvTip.setVisibility(View.VISIBLE);
                // For example, skuCount 3 and totalPay 120 give "共3件商品 实付款:¥120", and the red span
                // runs from "¥" to the end, covering "¥120".
                String str = "共" + billInfo.getSkuCount() + "件商品 实付款:¥" + billInfo.getTotalPay();
                SpannableString spannableString = new SpannableString(str);
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_FA3F3F))
                , str.indexOf("¥"), str.length()
                , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvTip.setText(spannableString);
                holder.rlSingle.setVisibility(View.GONE);
                holder.hsMulti.setVisibility(View.VISIBLE);
                // The recycled strip still holds the previous bill's images, so it is cleared
                // before new ones are added.
                holder.llMulti.removeAllViews();
                int size = billInfo.getProductBillDtos().size();
                for (int j = 0; j < size; j++){
                    ProductBillDto productBillDto = billInfo.getProductBillDtos().get(j);
                    ImageView imageView = new ImageView(context);
                    // Each image gets the dp_70 size in both directions plus a dp_10 left margin,
                    // so the strip scrolls once the images exceed the row width.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.dp_70)
                            , context.getResources().getDimensionPixelSize(R.dimen.dp_70));
                    layoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_10);
                    imageView.setLayoutParams(layoutParams);
                    Glide.with(context).load(productBillDto.getImg()).into(imageView);
                    holder.llMulti.addView(imageView);
                }
            }
            // Runs after the layout branch and can turn rlBottom back on. A single-product bill in
            // state 0, or a non-virtual bill in state 2, 3 or 8, therefore still shows the bottom
            // bar. Other states keep whatever the branch set.
            switch (billInfo.getState()){
                case 0:
                    holder.tvAction2.setVisibility(View.GONE);
                    holder.tvAction.setText(context.getString(R.string.go_repayment));
                    holder.rlBottom.setVisibility(View.VISIBLE);
                    holder.tvAction.setVisibility(View.VISIBLE);
                    break;
                // Non-virtual bills in state 2 show both buttons; tvAction2 keeps the text it has
                // in the layout.
                case 2:
                    if (billInfo.isVirtual()){
                        holder.tvAction.setVisibility(View.GONE);
                        holder.tvAction2.setVisibility(View.GONE);
                    }else {
                        holder.tvAction2.setVisibility(View.VISIBLE);
                        holder.tvAction.setText(context.getString(R.string.confirm_receipt));
                        holder.rlBottom.setVisibility(View.VISIBLE);
                        holder.tvAction.setVisibility(View.VISIBLE);
                    }
                    break;
                // States 3 and 8 share one branch.
                case 3:
                case 8:
                    if (billInfo.isVirtual()){
                        holder.tvAction.setVisibility(View.GONE);
                        holder.tvAction2.setVisibility(View.GONE);
                    }else{
                        holder.tvAction2.setVisibility(View.GONE);
                        holder.tvAction.setText(context.getString(R.string.look_logistics));
                        holder.rlBottom.setVisibility(View.VISIBLE);
                        holder.tvAction.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    holder.tvAction.setVisibility(View.GONE);
                    holder.tvAction2.setVisibility(View.GONE);
                    break;
            }
        }
        // Listeners are re-attached on every bind so the captured i matches the position the
        // recycled row now shows.
        holder.llMulti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    listener.onItemClick(i);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    listener.onItemClick(i);
                }
            }
        });
        // tvAction reports onAction and tvAction2 reports onAction2, so the caller decides per
        // state what each means.
        holder.tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    listener.onAction(i);
                }
            }
        });
        holder.tvAction2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    listener.onAction2(i);
                }
            }
        });
        return view;
    }

    /**
     * All three callbacks receive the adapter position, which the caller resolves against its own
     * list.
     */
    public interface OnItemListener{
        void onItemClick(int position);
        void onAction(int position);
        void onAction2(int position);
    }

    static class ViewHolder{
        private TextView tvCount, tvName, tvPrice, tvState, tvAction, tvAction2, tvTip;
        private View itemView;
        private ImageView ivIcon;
        private RelativeLayout rlSingle, rlBottom;
        private HorizontalScrollView hsMulti;
        private LinearLayout llMulti;

        public ViewHolder(View itemView){
            tvCount = (TextView) itemView.findViewById(R.id.layout_bill_item_count);
            // itemView is the child with id layout_bill_item inside the inflated row, not the row
            // root passed in; its clicks route to onItemClick.
            this.itemView = itemView.findViewById(R.id.layout_bill_item);
            ivIcon = (ImageView) itemView.findViewById(R.id.layout_bill_item_icon);
            tvName = (TextView) itemView.findViewById(R.id.layout_bill_item_name);
            tvPrice = (TextView) itemView.findViewById(R.id.layout_bill_item_price);
            tvState = (TextView) itemView.findViewById(R.id.layout_bill_item_state);
            tvAction = (TextView) itemView.findViewById(R.id.layout_bill_item_action);
            tvAction2 = (TextView) itemView.findViewById(R.id.layout_bill_item_action2);
            rlSingle = (RelativeLayout) itemView.findViewById(R.id.layout_bill_item_single);
            hsMulti = (HorizontalScrollView) itemView.findViewById(R.id.layout_bill_item_multi_scroll);
            llMulti = (LinearLayout) itemView.findViewById(R.id.layout_bill_item_multi);
            rlBottom = (RelativeLayout) itemView.findViewById(R.id.layout_bill_item_bottom);
            tvTip = (TextView) itemView.findViewById(R.id.layout_bill_item_tip);
        }

    }
}
