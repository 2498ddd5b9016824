/*
 * Fills a list of mall categories, each cell showing a label and an icon loaded through Glide with
 * a shared placeholder. Tapping a cell opens MallHotActivity with the category's id and text as
 * the "activityId" and "title" extras. The one-argument constructor uses the view_mall_index_type
 * cell layout.
 */
package com.qb77.wallet.ui.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.qb77.wallet.bean.MallIndexTypeInfo;
import com.qb77.wallet.ui.activity.mall.hot.MallHotActivity;

public class MallIndexTypeAdapter extends ArrayAdapter<MallIndexTypeInfo> {
    private int mResouce;
    private RequestOptions mGlideOptions;

    public MallIndexTypeAdapter(@NonNull Context context) {
        this(context, R.layout.view_mall_index_type);
    }

    public MallIndexTypeAdapter(@NonNull Context context, int resource) {
        super(context, resource);
        mResouce = resource;
        mGlideOptions = new RequestOptions();
        mGlideOptions.placeholder(new BitmapDrawable(context.getResources(),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.waterelephant_a_icon)));
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(mResouce, null);
        }
        ViewHolder holder;
        // The holder is made only for a view without a tag and is fetched from the tag further
        // down, after the click listener is set.
        if (convertView.getTag() == null) {
            holder = new ViewHolder();
            holder.textView = convertView.findViewById(R.id.text);
            holder.iconView = convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        }
        MallIndexTypeInfo info = getItem(position);
        // The listener is set again on every bind and captures this position's info, so a recycled
        // cell opens the category it now shows. CLEAR_TOP closes any activities above an existing
        // MallHotActivity in the task instead of stacking them.
        convertView.setOnClickListener(v -> {
            Intent mall_intent = new Intent(getContext(), MallHotActivity.class);
            mall_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mall_intent.putExtra("activityId", info.getId());
            mall_intent.putExtra("title", info.getText());
            getContext().startActivity(mall_intent);
        });
        holder = (ViewHolder) convertView.getTag();

        holder.textView.setText(info.getText());

        // getDrawable() is handed to Glide as it stands, with the placeholder shown until the
        // image loads.
        Glide.with(getContext())
                .load(info.getDrawable())
                .apply(mGlideOptions)
                .into(holder.iconView);


        return convertView;
    }

    private class ViewHolder {
        private TextView textView;
        private ImageView iconView;
    }
}
