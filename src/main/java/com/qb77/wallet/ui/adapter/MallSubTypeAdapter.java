/*
 * Shows subcategories as rows, each with a name and a remotely loaded icon. getView builds one
 * ViewHolder per row view and stores it as the view's tag, so a recycled view skips the id
 * lookups. Glide then fills the icon asynchronously, with a bundled bitmap shown until the load
 * finishes.
 */
package com.qb77.wallet.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qb77.wallet.R;
import com.qb77.wallet.bean.MallTypeTreeDto;

public class MallSubTypeAdapter extends ArrayAdapter<MallTypeTreeDto> {

    /**
     * Decoded once per adapter in the constructor and wrapped as the placeholder for every row, so
     * the resource is not decoded again on each getView.
     */
    private Bitmap mDefaultIcon;
    private int mResouce;

    public MallSubTypeAdapter(@NonNull Context context) {
        this(context, R.layout.view_mall_sub_types);
    }

    public MallSubTypeAdapter(@NonNull Context context, int resource) {
        super(context, resource);
        mResouce = resource;

        mDefaultIcon = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.waterelephant_a_icon);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A null convertView means the list has no recycled row to offer, so a new one is inflated
        // from the layout passed to the constructor.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(mResouce, null);
        }
        // The holder is created only for a view without a tag. Views coming back from recycling
        // already carry their holder, so findViewById runs once per view.
        if (convertView.getTag() == null) {
            ViewHolder holder = new ViewHolder();
            holder.textView = convertView.findViewById(R.id.text);
            holder.iconView = convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        MallTypeTreeDto dto = getItem(position);
        holder.textView.setText(dto.getName());

        RequestOptions options = new RequestOptions();
        options.placeholder(new BitmapDrawable(getContext().getResources(), mDefaultIcon));
        // Each call starts a new Glide load into the recycled ImageView. Reusing the target this
        // way lets Glide drop the earlier request for that view.
        Glide.with(getContext()).load(dto.getImage()).apply(options).into(holder.iconView);

        return convertView;
    }

    private class ViewHolder {
        private TextView textView;
        private ImageView iconView;
    }
}
