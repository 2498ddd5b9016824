/*
 * Shows one list row per product spec, each with the spec name and a RadioGroup of its sale
 * values, and reports which sku matches the values the user has picked. Each value carries a list
 * of sku ids. When a value is checked, its list is stored in skuList at that row's index. Then
 * every sku id is counted across all stored lists. A sku id whose count equals the number of spec
 * rows appears under every chosen value, and it is passed to the listener. skuList belongs to the
 * adapter, so the click handlers of every row share it.
 */
package com.qb77.wallet.module.shoppingcart;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.qb77.wallet.R;
import com.qb77.wallet.bean.ProductSpecInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 功能介绍：产品详情sku选择Adapter
 */
public class ProductDetailPopupWindowAdapter extends BaseAdapter {
    private Context context;
    private List<ProductSpecInfo> data;
    private int skuId;
    private OnSkuChangedListener listener;
    /**
     * Indexed by spec row position; each slot holds the sku id list of that row's most recently
     * checked value, or an empty list for a row nothing has been picked in yet.
     */
    private List<List> skuList = new ArrayList<>();

    /**
     * data is read as ProductSpecInfo items, one per row; getCount treats a null list as empty.
     */
    public ProductDetailPopupWindowAdapter(Context context, List data, int skuId) {
        this.context = context;
        this.data = data;
        this.skuId = skuId;
    }

    /**
     * With no listener set, clicks only toggle the buttons and skuList is never filled.
     */
    public void setListener(OnSkuChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_product_detail_popup_window_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final ProductSpecInfo item = data.get(position);
        if (item != null) {
            viewHolder.tvName.setText(item.getSaleName());
            // A recycled row still holds the previous binding's buttons, so they are cleared
            // before new ones are added.
            viewHolder.rg.removeAllViews();
            int size = item.getSaleAttrList().size();
            for (int i = 0; i < size; i++) {
                RadioButton radioButton = new RadioButton(context);
                radioButton.setText(item.getSaleAttrList().get(i).getSaleValue());
                radioButton.setPadding(context.getResources().getDimensionPixelSize(R.dimen.sp_10), 0, context.getResources().getDimensionPixelSize(R.dimen.sp_10), 0);
                radioButton.setTextSize(14);
                radioButton.setLines(1);
                radioButton.setTextColor(ContextCompat.getColorStateList(context, R.color.button_check_text));
                // With no button drawable the radio circle is hidden and the checked state shows
                // only through the background and text colour selectors.
                radioButton.setButtonDrawable(null);
                radioButton.setGravity(Gravity.CENTER);
                radioButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_button_check));
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, context.getResources().getDimensionPixelOffset(R.dimen.dp_30));
                // Only buttons after the first get a left margin, so the row starts flush and
                // values are spaced apart.
                if (i != 0) {
                    params.setMargins(context.getResources().getDimensionPixelSize(R.dimen.sp_15), 0, 0, 0);
                }
                viewHolder.rg.addView(radioButton, params);
                int skuIdsSize = item.getSaleAttrList().get(i).getSkuIds().size();
                for (int j = 0; j < skuIdsSize; j++) {
                }
                final int index = i;
                radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clicking an already checked button in a RadioGroup leaves it checked, so
                        // this guard only skips the case where the button is not checked.
                        if (!radioButton.isChecked()) return;
                        if (listener != null) {
                            // keep one slot per spec row so the row's selection can be replaced
                            while (skuList.size() <= position) {
                                skuList.add(new ArrayList());
                            }
                            // Removing and inserting at the same index replaces this row's earlier
                            // choice instead of adding a second one.
                            skuList.remove(position);
                            skuList.add(position, item.getSaleAttrList().get(index).getSkuIds());
                            Map<String, Integer> map = new HashMap<>();
                            int skuListSize = skuList.size();
                            // Counts how many rows' chosen values contain each sku id, keyed by
                            // its string form.
                            for (int k = 0; k < skuListSize; k++) {
                                List skuIds = skuList.get(k);
                                int skuIdsSize = skuIds.size();
                                for (int l = 0; l < skuIdsSize; l++) {
                                    String skuid = String.valueOf(skuIds.get(l));
                                    if (map.containsKey(skuid)) {
                                        map.put(skuid, map.get(skuid) + 1);
                                    } else {
                                        map.put(skuid, 1);
                                    }
                                }
                            }
                            JSONObject jsonObject = new JSONObject(map);
                            Iterator<String> iterator = jsonObject.keys();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                String s = jsonObject.optString(key);
                                // Example with two rows: colour value red has skus [11, 12] and
                                // size value L has skus [12, 13]; the counts are 11=1, 12=2, 13=1,
                                // and only 12 equals data.size() of 2, so onSkuChanged(12) fires.
                                // If only one row has been picked, no count can reach 2.
                                if (s.equals(String.valueOf(data.size()))) {
                                    // This runs once for each key that matches, so several
                                    // matching sku ids lead to several calls.
                                    listener.onSkuChanged(Integer.valueOf(key));
                                }
                            }
                        }
                    }
                });
            }
        }
        return view;
    }

    public interface OnSkuChangedListener {
        void onSkuChanged(int skuId);
    }

    /**
     * Caches the name label and the RadioGroup found in the inflated row so recycled views skip
     * findViewById.
     */
    static class ViewHolder {
        private TextView tvName;
        private RadioGroup rg;

        public ViewHolder(View convertView) {
            tvName = convertView.findViewById(R.id.layout_product_detail_popup_window_item_name);
            rg = convertView.findViewById(R.id.layout_product_detail_popup_window_item_rg);
        }
    }
}
