/*
 * Builds one row per top-level category: the category name above a GridView of its children. Each
 * grid gets its own MallSubTypeAdapter filled from the category's child list. A tap on a child
 * opens MallListActivity with that child's id.
 */
package com.qb77.wallet.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.qb77.wallet.R;
import com.qb77.wallet.bean.MallTypeTreeDto;
import com.qb77.wallet.ui.activity.mall.list.MallListActivity;

public class MallTypeAdapter extends ArrayAdapter<MallTypeTreeDto> {

    private int mResouce;

    public MallTypeAdapter(@NonNull Context context) {
        this(context, R.layout.view_mall_subtypes);
    }

    public MallTypeAdapter(@NonNull Context context, int resource) {
        super(context, resource);

        mResouce = resource;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        MallTypeTreeDto data = getItem(position);
        // convertView is always replaced by a fresh inflation, so every call builds a new grid,
        // listener and sub-adapter for the row at this position.
        convertView = LayoutInflater.from(getContext()).inflate(mResouce, null);
        ((TextView) convertView.findViewById(R.id.type_name)).setText(data.getName());
        GridView gridView = convertView.findViewById(R.id.products);
        /**
         * 小类的点击事件
         */
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid's adapter is the MallSubTypeAdapter set a few steps below, so the cast
                // matches what the grid holds at click time.
                MallSubTypeAdapter adapter = (MallSubTypeAdapter) parent.getAdapter();
                MallTypeTreeDto typeTreeDto = adapter.getItem(position);

                Intent intent = new Intent(getContext(), MallListActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing MallListActivity in the task to the
                // front and finishes the activities above it, rather than stacking another copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("category_id", typeTreeDto.getId());

                getContext().startActivity(intent);
            }
        });
        MallSubTypeAdapter adapter = new MallSubTypeAdapter(getContext());
        gridView.setAdapter(adapter);

        // A category with a null child list leaves the grid empty, because addAll is skipped.
        if (data.getChildren() != null) {
            adapter.addAll(data.getChildren());
        }

        return convertView;
    }
}
