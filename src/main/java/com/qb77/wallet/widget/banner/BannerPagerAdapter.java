/*
 * Supplies the pages of a looping image carousel: with two or more URLs it reports two extra
 * pages, a copy of the last image at position 0 and a copy of the first at the final position, so
 * the pager can wrap around. instantiateItem builds one RatioImageView per page, maps the page
 * position to a URL index, shows a placeholder drawable and then loads the URL into it. Clicks are
 * reported as the URL index. URLs change only through the synchronized add, remove and clear
 * methods, and each change calls notifyDataSetChanged.
 */
package com.qb77.wallet.widget.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.waterelephant.lib.utils.imageloader.LibImageLoadUtil;

import com.qb77.wallet.R;
import com.qb77.wallet.widget.RatioImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 无限滚动轮播的PagerAdapter
 */
public class BannerPagerAdapter extends PagerAdapter {
    /**
     * URLs in insertion order; null or empty strings are never stored, and duplicates are kept.
     */
    private List<String> mUrlList = new ArrayList<>();

    //默认宽高比
    private float mRatio;

    //上下文
    private Context mContext;

    private OnClickListener mOnClickListener;

    public BannerPagerAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Example: 3 URLs give 5 pages (copy of URL 2, URLs 0 to 2, copy of URL 0); 1 URL gives 1
     * page; 0 URLs give 0 pages.
     */
    @Override
    public int getCount() {
        //如果不多于1张，不开启无限循环；否则首尾各多一页
        return mUrlList.size() <= 1 ? mUrlList.size() : mUrlList.size() + 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Out-of-range positions are clamped to page 0, which shows the last URL.
        if (position >= getCount()) {
            position = 0;
        }

        if (position < 0) {
            position = 0;
        }
        //声明ImageView
        ImageView income_banner_iv = new RatioImageView(mContext);

        // index is the URL index shown on this page, mapped the same way as the url below.
        final int index = position == 0 ? mUrlList.size() - 1
                : (position == getCount() - 1 ? 0 : position - 1);
        // The listener captures the URL index rather than the page position, so both padding pages
        // report the same index as the real page they copy.
        income_banner_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null)
                    mOnClickListener.onClick(index);
            }
        });
        //设置图片
        income_banner_iv.setImageResource(R.drawable.smile);
        //显示图片
        container.addView(income_banner_iv);
        // Same mapping as index: with 3 URLs, page 0 gets URL 2, page 4 gets URL 0 and page 2 gets
        // URL 1.
        String url = "";

        if (position == 0) {
            url = mUrlList.get(mUrlList.size() - 1);
        } else if (position == getCount() - 1) {
            //无限滚动轮播：position == 0时显示最后一个数据，
            //position == getCount() - 1时显示第一个数据
            url = mUrlList.get(0);
        } else {
            //其余位置显示第position - 1个数据
            url = mUrlList.get(position - 1);
        }

        // The placeholder drawable is passed again as the image to show while loading or on
        // failure.
        LibImageLoadUtil.displaySimpleImage(mContext, income_banner_iv, url, R.drawable.smile);

        return income_banner_iv;
    }

    //提供清空的方法
    public synchronized void clear() {
        // The page count drops to 0, so the pager shows nothing.
        mUrlList.clear();
        notifyDataSetChanged();
    }

    /**
     * Only the first equal URL is removed, and the adapter is notified only if a match was found.
     */
    public synchronized void removeImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        for (int i = 0; i < mUrlList.size(); i++) {
            String resultUrl = mUrlList.get(i);
            if (resultUrl.equals(url)) {
                mUrlList.remove(i);
                notifyDataSetChanged();
                break;
            }

        }
    }

    /**
     * Each URL goes through addImageUrl, so empty entries are skipped and the adapter is notified
     * once per added URL.
     */
    public synchronized void addAllImageUrls(String... urls) {
        if (urls == null) return;
        for (String url : urls) {
            addImageUrl(url);
        }
    }

    public synchronized void addImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        mUrlList.add(url);
        notifyDataSetChanged();
    }

    public void setRatio(float mRatio) {
        this.mRatio = mRatio;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }
}
