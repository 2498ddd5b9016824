/*
 * Binds ShareTargetBean items to grid cells, each cell showing the bean's icon and label. Recycled
 * cells are reused through a ViewHolder cached in the view tag.
 */
package cn.lorvemex.share.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvemex.share.R;
import cn.lorvemex.share.model.ShareTargetBean;

/**
 * 类名：ShareAdapter
 * 类描述：分享适配器
 */
public class ShareAdapter extends ArrayAdapter<ShareTargetBean> {
    public ShareAdapter(Context context,int resource){
        super(context,resource);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled cell is available. A new cell is then inflated from
        // item_grid_share, and its two child views are looked up once and stored in the tag.
        if (null == convertView){
            convertView = View.inflate(getContext(),R.layout.item_grid_share,null);
            holder = new ViewHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.share_icon);
            holder.textView = (TextView) convertView.findViewById(R.id.share_target);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        ShareTargetBean shareTargetBean = getItem(position);
        holder.iconView.setImageResource(shareTargetBean.getResIcon());
        // getTargetId returns a string resource id, so this uses the setText(int) overload, which
        // loads the localized text.
        holder.textView.setText(shareTargetBean.getTargetId());
        return convertView;
    }
    private class ViewHolder{
        private ImageView iconView;
        private TextView textView;
    }
}
