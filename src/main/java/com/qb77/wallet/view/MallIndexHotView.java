/*
 * Shows a titled list of products parsed from JSON, reports the tapped product and forwards taps
 * on the go-more area. refreshView converts "productList" through LibGsonUtil into a
 * MallIndexProductDto array and passes it to the adapter. Item clicks cast the adapter's item back
 * to that type before calling the choose listener.
 */
package com.qb77.wallet.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.waterelephant.lib.utils.LibGsonUtil;

import com.qb77.wallet.R;
import com.qb77.wallet.bean.MallIndexProductDto;
import com.qb77.wallet.ui.adapter.MallIndexHotSaleAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class MallIndexHotView extends LinearLayout {

    private OnChooseListener mOnChooseListener;
    private OnGoMoreListener mGoMoreListener;
    private TextView mTitleView;
    private ListView mDataListView;
    private MallIndexHotSaleAdapter mSaleAdapter;

    public interface OnChooseListener {
        void onChoose(MallIndexProductDto dto);
    }

    public interface OnGoMoreListener {
        void goMore();
    }

    public MallIndexHotView(Context context) {
        this(context, null);
    }

    public MallIndexHotView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        View view = LayoutInflater.from(context).inflate(R.layout.view_mall_index_hot, this);
        mTitleView = ((TextView) view.findViewById(R.id.title));
        mDataListView = (ListView) view.findViewById(R.id.hots);
        mSaleAdapter = new MallIndexHotSaleAdapter(context, R.layout.cell_mall_index_hot_sale);
        mDataListView.setAdapter(mSaleAdapter);
        mDataListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnChooseListener != null) {
                    // The cast works because refreshView is the only code in this class that fills
                    // the adapter, and it only adds MallIndexProductDto items.
                    mOnChooseListener.onChoose((MallIndexProductDto) mSaleAdapter.getItem(position));
                }
            }
        });

        View goMoreContainer = view.findViewById(R.id.btn_go_more_container);
        goMoreContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before setGoMoreListener is called do nothing.
                if (mGoMoreListener != null) {
                    mGoMoreListener.goMore();
                }
            }
        });
    }

    /**
     * The adapter is not cleared here, unlike in MallIndexIntroView, so whether a second call
     * replaces or adds items depends on the adapter's addAll. For {"name":"X","productList":[]},
     * the title becomes X and the current items stay.
     */
    public void refreshView(JSONObject data) {
        mTitleView.setText(data.optString("name"));
        // optJSONArray returns null when the key is missing or does not hold an array, and the
        // check below skips that case.
        JSONArray dataArray = data.optJSONArray("productList");
        if ((dataArray != null) && (dataArray.length() != 0)) {
            MallIndexProductDto[] array = LibGsonUtil.str2Obj(dataArray.toString(), MallIndexProductDto[].class);

            mSaleAdapter.addAll(array);
        }
    }

    public void setOnChooseListener(OnChooseListener o) {
        mOnChooseListener = o;
    }

    public void setGoMoreListener(OnGoMoreListener goMoreListener) {
        mGoMoreListener = goMoreListener;
    }
}
