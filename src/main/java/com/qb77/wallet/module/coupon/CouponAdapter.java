/*
 * Turns the activity's coupon list into rows, one inflated layout per coupon, styled by coupon
 * type and by the tab set through setUsedType. getView reuses recycled rows through a ViewHolder
 * kept in the row's tag, then fills in amount, validity dates, texts and backgrounds. The action
 * button is visible only on the unused tab and opens a mall screen chosen from the coupon type.
 */
package com.qb77.wallet.module.coupon;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qb77.wallet.R;
import com.qb77.wallet.bean.CouponListResult;
import com.qb77.wallet.ui.activity.mall.activity.reduce.MallActivityReduceActivity;
import com.qb77.wallet.ui.activity.mall.hot.MallHotActivity;

import java.util.List;

public class CouponAdapter extends BaseAdapter {
    private Context context;
    private List<CouponListResult.NewCouponInfo> data;

    /**
     * Keeps the caller's list reference itself, so changes the activity makes show up after
     * notifyDataSetChanged.
     */
    public CouponAdapter(Context context, List data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Tab code from the activity: 1 unused, 2 used, 3 expired. It is read on every getView call,
     * so it applies to rows drawn after it changes.
     */
    private int usedType = 1;

    public void setUsedType(int type) {
        this.usedType = type;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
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
        // A new row is inflated and its child views looked up once; recycled rows get their holder
        // back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_coupon_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CouponListResult.NewCouponInfo item = data.get(position);
        if (data == null || item == null) {
            return convertView;
        }

        holder.tvAmount.setText(String.valueOf(item.getAmount()));
        // 设置使用的时间
        if (TextUtils.isEmpty(item.getStartTime()) || TextUtils.isEmpty(item.getEndTime())) {
            holder.tvUsingTimeDetail.setText("");
        } else {
            // Keeps only the text before the first space of each time, so a date followed by a
            // time shows just the date in the range.
            String s = item.getStartTime().substring(0, item.getStartTime().indexOf(" "));
            String s1 = item.getEndTime().substring(0, item.getEndTime().indexOf(" "));
            holder.tvUsingTimeDetail.setText(s + context.getString(R.string.string_to) + s1);
        }
        holder.tvDescription.setText(item.getUseExplain());
        holder.tvTip.setText(item.getTypeExplain());

        // Type 1 is blue, type 3 red and any other type uses the default look; the tab check below
        // can replace this with gray.
        if (item.getType() == 1) {
            holder.rlBackGround.setBackgroundResource(R.drawable.bg_coupon_item_blue);
        } else if (item.getType() == 3) {
            // 满减
            holder.rlBackGround.setBackgroundResource(R.drawable.bg_coupon_item_red);
        } else {
            holder.rlBackGround.setBackgroundResource(R.drawable.bg_coupon_item_new);
        }

        // Only the unused tab keeps the action and the type color; used and expired rows turn
        // gray.
        if (usedType == 1) {
            holder.tvAction.setVisibility(View.VISIBLE);
        } else {
            holder.tvAction.setVisibility(View.GONE);
            holder.rlBackGround.setBackgroundResource(R.drawable.bg_coupon_item_gray);
        }

        // The used tab also swaps the content background, so used and expired rows differ there.
        if (usedType == 2) {
            holder.rlContent.setBackgroundResource(R.drawable.bg_coupon_item_used);
        } else {
            holder.rlContent.setBackgroundResource(R.drawable.bg_coupon_item);
        }

        holder.tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Defaults to the hot mall screen with the coupon's activity id. Type 3 switches
                // to the reduce screen without a type extra. Types 1 and 2 add type 5 and 3
                // respectively, and other types add none.
                intent.putExtra("activityId", String.valueOf(item.getActivity()));
                intent.setClass(context, MallHotActivity.class);
                if (item.getType() == 3) {
                    // 满减
                    intent.setClass(context, MallActivityReduceActivity.class);
                } else if (item.getType() == 1) {
                    intent.putExtra("type", String.valueOf(5));
                } else if (item.getType() == 2) {
                    intent.putExtra("type", String.valueOf(3));
                }
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Caches each row's child views so findViewById runs only when a row is inflated.
     */
    static class ViewHolder {
        // 控件
        public RelativeLayout rlContent;
        public RelativeLayout rlBackGround;
        public TextView tvAmount;
        public TextView tvTip;
        public TextView tvUsingTimeDetail;
        public TextView tvDescription;
        public TextView tvAction;

        public ViewHolder(View root) {
            rlContent = (RelativeLayout) root.findViewById(R.id.layout_coupon_item);
            rlBackGround = (RelativeLayout) root.findViewById(R.id.layout_coupon_item_bg);

            tvAmount = (TextView) root.findViewById(R.id.layout_coupon_item_amount);
            tvTip = (TextView) root.findViewById(R.id.layout_coupon_item_tip);
            tvUsingTimeDetail = (TextView) root.findViewById(R.id.layout_coupon_item_using_time);
            tvDescription = (TextView) root.findViewById(R.id.layout_coupon_item_description);
            tvAction = (TextView) root.findViewById(R.id.layout_coupon_item_action);
        }
    }
}
