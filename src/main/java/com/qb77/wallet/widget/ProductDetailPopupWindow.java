/*
 * Full-width popup that shows a product's image, price, number and a list of spec options, and
 * reports the user's choices through one listener. The spec list's adapter calls back into this
 * window whenever a SKU changes, and the window forwards that id. The confirm button closes the
 * popup and then calls onConfirm. Both callbacks do nothing until setOnClickListener has been
 * called.
 */
package com.qb77.wallet.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qb77.wallet.R;
import com.qb77.wallet.module.shoppingcart.ProductDetailPopupWindowAdapter;

import java.util.List;

public class ProductDetailPopupWindow extends PopupWindow implements ProductDetailPopupWindowAdapter.OnSkuChangedListener {
    private Context context;

    private ImageView ivIcon;
    private TextView tvPrice;
    private TextView tvNo;
    private NoScrollListView listView;

    private OnClickListener listener;

    public ProductDetailPopupWindow(Context context) {
        super(context);

        this.context = context;

        View contentView;
        contentView = View.inflate(context, R.layout.layout_product_detail_popup_window, null);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With this mode the popup does not interact with the soft keyboard and may be placed in
        // front of it.
        setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);

        Drawable drawable = context.getDrawable(R.color.colorTransparent);
        // A transparent drawable leaves the inflated layout as the only visible backdrop of the
        // popup.
        setBackgroundDrawable(drawable);

        contentView.findViewById(R.id.layout_product_detail_popup_window_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener a confirm tap does nothing at all, not even dismissing the
                // popup.
                if (listener != null) {
                    dismiss();
                    listener.onConfirm();
                }
            }
        });

        ivIcon = contentView.findViewById(R.id.layout_product_detail_popup_window_icon);
        tvPrice = contentView.findViewById(R.id.layout_product_detail_popup_window_price);
        tvNo = contentView.findViewById(R.id.layout_product_detail_popup_window_no);
        listView = contentView.findViewById(R.id.layout_product_detail_popup_window_list_view);
    }

    public void setSpecInfos(List specInfoList, int selectedSkuId) {
        ProductDetailPopupWindowAdapter adapter;

        // Each call builds a fresh adapter over the given list, so the selection shown starts
        // again from selectedSkuId.
        adapter = new ProductDetailPopupWindowAdapter(context, specInfoList, selectedSkuId);
        adapter.setListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onSkuChanged(int skuId) {
        if (listener != null)
            listener.onSkuChanged(skuId);
    }

    public void setIcon(String url) {
        // Glide loads the image asynchronously and sets it on the icon once it is ready.
        Glide.with(context).load(url).into(ivIcon);
    }

    public void setPrice(String cost) {
        // The value is shown as given after a yuan sign, with no number formatting, so "9.9"
        // displays as ¥9.9.
        tvPrice.setText("¥" + cost);
    }

    public void setNo(String no) {
        // A fixed label is put before the number.
        tvNo.setText("商品编号：" + no);
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onConfirm();

        void onSkuChanged(int skuId);
    }
}
