/*
 * Binds notices into list rows showing title, release time and content, styles each row by its
 * read status, and opens the notice in WebViewActivity when a row is tapped. The list is shared
 * with NoticeActivity by reference, so a status change made here stays in the activity's data.
 * Rows are recycled with a ViewHolder stored in the view's tag.
 */
package com.qb77.wallet.module.notice;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qb77.wallet.R;
import com.qb77.wallet.base.BaseActivity;
import com.qb77.wallet.module.webview.WebViewActivity;
import com.qb77.wallet.http.HttpConstants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc : 消息中心
 */

public class NoticeAdapter extends BaseAdapter {

    private Context context;
    private List<NoticeBean> data;

    public NoticeAdapter(Context context, List data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return null == data ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row is inflated, and a recycled one brings its holder in the tag, so every
        // bind must reset the flag, the color and the listener as done below.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_notice_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final NoticeBean item = data.get(position);
        if (null != data && null != item) {
            holder.tvTitle.setText(item.title);
            holder.tvDate.setText(item.releaseTime);
            holder.tvContent.setText(item.content);
            // Status 1 hides the unread flag and uses color_333333 for the content; any other
            // value, including 0, shows the flag and uses color_999999.
            if (1 == item.status) {
                holder.vFlag.setVisibility(View.GONE);
                holder.tvContent.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
            } else {
                holder.vFlag.setVisibility(View.VISIBLE);
                holder.tvContent.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
            }

            // A new listener is set on each bind so that it captures the item now shown in the
            // recycled row.
            holder.rlParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("title", context.getString(R.string.string_notice_detail));
                    intent.putExtra("type", "noticeDetail");
                    // WebViewActivity gets the notice id along with a fixed title and the type
                    // "noticeDetail".
                    intent.putExtra("noticeId", item.noticeId);
                    context.startActivity(intent);

                    // Opening a notice marks an unread item (status 0) as read, then redraws the
                    // list.
                    if (0 == item.status) {
                        // The shared bean's status is changed before notifyDataSetChanged, so the
                        // redraw already hides this row's flag.
                        item.status = 1;
                        notifyDataSetChanged();
                        // 已读同步到服务端，重新加载时仍为已读
                        Map<String, String> params = new HashMap<>();
                        // The request is posted through the hosting activity, so the context given
                        // to the constructor must be a BaseActivity or the cast below throws
                        // ClassCastException.
                        params.put("noticeId", item.noticeId);
                        ((BaseActivity) context).onPostHttp(HttpConstants.RequestCode.READ_NOTICE, params);
                    }

                }
            });
        }
        return convertView;
    }

    static class ViewHolder {

        private RelativeLayout rlParent;

        private TextView tvTitle, tvDate, tvContent;
        private View vFlag;

        public ViewHolder(View view) {
            rlParent = (RelativeLayout) view.findViewById(R.id.layout_notice_item);
            tvTitle = (TextView) view.findViewById(R.id.layout_notice_item_title);
            tvDate = (TextView) view.findViewById(R.id.layout_notice_item_date);
            tvContent = (TextView) view.findViewById(R.id.layout_notice_item_content);
            vFlag = view.findViewById(R.id.layout_notice_item_flag);
        }

    }
}
