/*
 * Shows a titled grid of products parsed from JSON, passes the tapped product to a choose listener
 * and passes taps on the more button to a go-more listener. The listener fields and setters use
 * the interfaces nested in MallIndexHotView, so callers pass those types. refreshView clears the
 * adapter before each fill, so every call replaces the grid's contents.
 */
package com.qb77.wallet.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.waterelephant.lib.utils.LibGsonUtil;

import com.qb77.wallet.R;
import com.qb77.wallet.bean.MallIndexProductDto;
import com.qb77.wallet.ui.adapter.MallIndexHotSaleAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class MallIndexIntroView extends LinearLayout {

    /**
     * Typed with MallIndexHotView's interfaces to match the setters below.
     */
    private MallIndexHotView.OnChooseListener mOnChooseListener;
    private MallIndexHotView.OnGoMoreListener mGoMoreListener;
    private TextView mTitleView;
    private GridView mDataListView;
    private MallIndexHotSaleAdapter mSaleAdapter;

    public interface OnChooseListener {
        void onChoose(MallIndexProductDto dto);
    }

    public interface OnGoMoreListener {
        void goMore();
    }

    public MallIndexIntroView(Context context) {
        this(context, null);
    }

    public MallIndexIntroView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        View view = LayoutInflater.from(context).inflate(R.layout.view_mall_index_intro, this);
        mTitleView = ((TextView) view.findViewById(R.id.title));
        mDataListView = (GridView) view.findViewById(R.id.hots);
        // Uses the same adapter class as MallIndexHotView, with a grid cell layout.
        mSaleAdapter = new MallIndexHotSaleAdapter(context, R.layout.cell_mall_index_intro);
        mDataListView.setAdapter(mSaleAdapter);
        mDataListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnChooseListener != null) {
                    // The cast works because the adapter is filled only by refreshView, which adds
                    // MallIndexProductDto items.
                    mOnChooseListener.onChoose((MallIndexProductDto) mSaleAdapter.getItem(position));
                }
            }
        });

        view.findViewById(R.id.btn_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGoMoreListener != null) {
                    // Taps made before setGoMoreListener is called do nothing.
                    mGoMoreListener.goMore();
                }
            }
        });
    }

    public void refreshView(JSONObject data) {
        // A missing "name" yields optString's default instead of throwing.
        mTitleView.setText(data.optString("name"));
        JSONArray dataArray = data.optJSONArray("productList");
        // Old items are cleared first; null, missing and empty arrays leave the grid empty.
        mSaleAdapter.clear();
        if ((dataArray != null) && (dataArray.length() != 0)) {
            MallIndexProductDto[] array = LibGsonUtil.str2Obj(dataArray.toString(), MallIndexProductDto[].class);

            // Adds to the adapter, which was cleared above.
            mSaleAdapter.addAll(array);
        }
    }

    public void setOnChooseListener(MallIndexHotView.OnChooseListener o) {
        mOnChooseListener = o;
    }

    public void setGoMoreListener(MallIndexHotView.OnGoMoreListener goMoreListener) {
        mGoMoreListener = goMoreListener;
    }
}
