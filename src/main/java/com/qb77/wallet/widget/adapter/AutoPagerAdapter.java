/*
 * Feeds a banner pager from a JSON array, one page per element, each showing an image by URL and
 * reporting taps by index. init must be called first: it stores the pager whose measured size
 * sizes the Glide requests, attaches the adapter and starts auto-paging when there is at least one
 * item. All page views are inflated and loaded on the first instantiateItem and then reused.
 * Subclasses choose the image key by overriding getImageUrl.
 */
package com.qb77.wallet.widget.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qb77.wallet.R;
import com.qb77.wallet.callback.OnCheckLoginStatusListener;
import com.qb77.wallet.widget.AutoViewPager;

import org.json.JSONArray;
import org.json.JSONException;

public class AutoPagerAdapter extends PagerAdapter {
    private JSONArray data;
    private View[] imageViews;
    private Context context;
    private OnItemClickListener mOnClickListener;
    private AutoViewPager viewPager;

    public AutoPagerAdapter(Context context, JSONArray data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Builds every page at once, so the pager must already be measured; override takes its current
     * width and height for every load. The array length is fixed at getCount as of this call.
     */
    private void initViews(ViewGroup container){
        imageViews= new ViewGroup[getCount()];

        RequestOptions options = new RequestOptions();
        options.override(viewPager.getMeasuredWidth(), viewPager.getMeasuredHeight());
        options.placeholder(new BitmapDrawable(context.getResources(), BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_banner_default)));

        for (int i=0;i<imageViews.length;i++){
            // Copied to a final local so each anonymous listener reports its own page's index.
            final int index=i;
            View view= LayoutInflater.from(context).inflate(R.layout.layout_auto_view,container,false);
            ImageView imageView=(ImageView) view.findViewById(R.id.view_image);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            try {
                // If the URL lookup fails, the error is only logged and this page gets no image
                // request.
                Glide.with(context).load(getImageUrl(i)).apply(options).into(imageView);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The index callback is wrapped in OnCheckLoginStatusListener, so whether it fires
            // depends on that wrapper.
            imageView.setOnClickListener(new OnCheckLoginStatusListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener!=null){
                        mOnClickListener.onClick(index);
                    }
                }
            }));
            imageViews[i]=view;

        }
    }

    /**
     * Any failure, such as an index out of range, is rethrown as JSONException, so callers handle
     * a single type. A missing key gives an empty string through optString.
     */
    public String getImageUrl(int index) throws JSONException {
        try{
            return data.getJSONObject(index).optString("titleImg");
        }catch(Exception e){
            throw new JSONException(e.getMessage());
        }
    }

    protected JSONArray getData(){
        return data;
    }

    /**
     * Unlike getImageUrl, a failure here returns null, while a missing key still gives an empty
     * string.
     */
    public String getRedirectUrl(int i) {
        try{
            return data.getJSONObject(i).optString("url");
        }catch(Exception e){
            return null;
        }
    }

    public String getRedirectTitle(int i) {
        try{
            return data.getJSONObject(i).optString("title");
        }catch(Exception e){
            return null;
        }
    }

    public AutoPagerAdapter.OnItemClickListener getOnClickListener() {
        return mOnClickListener;
    }

    public void setOnClickListener(AutoPagerAdapter.OnItemClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    public void init(AutoViewPager viewPager){
        this.viewPager = viewPager;
        viewPager.setAdapter(this);
        // With no data, the pager gets the adapter but is not started.
        if (getCount() > 0) {
            viewPager.setCurrentItem(0);
            viewPager.start();
        }
    }

    @Override
    public int getCount() {
        // A null array counts as zero pages.
        return data==null?0:data.length();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Views are built only once, and the cached array serves every later call.
        if (imageViews==null||imageViews.length==0){
            initViews(container);
        }
        View view=imageViews[position];
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }

    public interface OnItemClickListener{
        void onClick(int position);
    }
}
