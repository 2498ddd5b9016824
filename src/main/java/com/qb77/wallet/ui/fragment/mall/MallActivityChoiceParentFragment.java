/*
 * Turns a JSON array of activity sections into custom views added to a container that a subclass
 * supplies, and routes taps on them to other screens. handleChoiceInfo reads each element's "type"
 * and passes the element to a builder for that kind of section. Each builder creates its view,
 * fills it from the JSON object, adds it to the parent and wires its listeners. A "more" or card
 * tap goes through onClickSec, which chooses the target activity by type. A product tap opens the
 * detail web page with the product's skuId appended to the base URL. Subclasses supply
 * getChoiceViewGroup and onSecKillTimeOut, and the seckill view calls onSecKillTimeOut when its
 * countdown ends.
 */
package com.qb77.wallet.ui.fragment.mall;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.waterelephant.lib.utils.LibGsonUtil;

import com.qb77.wallet.bean.MallIndexLimitTimeBuyDto;
import com.qb77.wallet.bean.MallIndexProductDto;
import com.qb77.wallet.http.HttpConstants;
import com.qb77.wallet.module.rechargecenter.RechargeCenterActivity;
import com.qb77.wallet.module.taobaospreader.TaobaoSpreaderActivity;
import com.qb77.wallet.ui.activity.mall.activity.choice.MallChoiceActivity;
import com.qb77.wallet.ui.activity.mall.activity.hotsale.MallHotSaleActivity;
import com.qb77.wallet.ui.activity.mall.activity.intro.MallIntroActivity;
import com.qb77.wallet.ui.activity.mall.activity.reduce.MallActivityReduceActivity;
import com.qb77.wallet.ui.activity.mall.hot.MallHotActivity;
import com.qb77.wallet.ui.activity.web.MallDetailsWebActivity;
import com.qb77.wallet.ui.fragment.HttpFragment;
import com.qb77.wallet.view.MallIndexChoiceView;
import com.qb77.wallet.view.MallIndexCouponsActivityView;
import com.qb77.wallet.view.MallIndexHotView;
import com.qb77.wallet.view.MallIndexInstalmentPayActivityView;
import com.qb77.wallet.view.MallIndexIntroView;
import com.qb77.wallet.view.MallIndexLimitBuyView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页-活动推荐
 */

public abstract class MallActivityChoiceParentFragment extends HttpFragment {

    /**
     * When append is false the container is cleared first, so page 1 replaces what was shown and
     * later pages add below it. The clearing happens before the null and empty check, so an empty
     * first page leaves the container empty.
     */
    protected void handleChoiceInfo(JSONArray jsonArray, boolean append) {
        if (!append)
            getChoiceViewGroup().removeAllViews();

        if (jsonArray == null || jsonArray.length() == 0)
            return;

        for (int i = 0; i < jsonArray.length(); i++) {
            // A type that is missing or unreadable comes back as 0 and falls through to the final
            // else branch.
            int curViewType = getItemViewType(jsonArray, i);
            // Coupon and normal sections share the coupon builder and differ only by the viewType
            // it passes on to onClickSec.
            if (curViewType == RecommendFragment.ACTIVITY_TYPE.COUPON.getType()
                    || curViewType == RecommendFragment.ACTIVITY_TYPE.NORMAL.getType()) {
                handleCouponsView(curViewType, jsonArray.optJSONObject(i), null, getChoiceViewGroup());
            } else if (curViewType == RecommendFragment.ACTIVITY_TYPE.STAGES.getType()) {//分期购
                handleInstalmentPayView(curViewType, jsonArray.optJSONObject(i), null, getChoiceViewGroup());
            } else if (curViewType == RecommendFragment.ACTIVITY_TYPE.SECKILL.getType()) {//秒杀
                // The seckill builder gets no viewType; its only callback reloads through
                // onSecKillTimeOut.
                handleLimitBuyPayView(jsonArray.optJSONObject(i), null, getChoiceViewGroup());
            } else if (curViewType == RecommendFragment.ACTIVITY_TYPE.TBK.getType()) {//星享推
                TextView textView = new TextView(getContext());
            } else if (curViewType == RecommendFragment.ACTIVITY_TYPE.MONEYOFF.getType()) {//星享抵现
                TextView textView = new TextView(getContext());
            } else if (curViewType == RecommendFragment.ACTIVITY_TYPE.CHOICENESS.getType()) {//精选推荐
                handleChoiceView(curViewType, jsonArray.optJSONObject(i), null, getChoiceViewGroup());
            } else if (curViewType == RecommendFragment.ACTIVITY_TYPE.NEWUSER.getType()) {//新手指导
                TextView textView = new TextView(getContext());
            } else if (curViewType == RecommendFragment.ACTIVITY_TYPE.HOT.getType()) {//热卖
                handleHotSaleView(curViewType, jsonArray.optJSONObject(i), null, getChoiceViewGroup());
            } else if (curViewType == RecommendFragment.ACTIVITY_TYPE.INTRO.getType()) {//星享使用介绍
                handleIntroView(curViewType, jsonArray.optJSONObject(i), null, getChoiceViewGroup());
            } else {
                TextView textView = new TextView(getContext());
            }
        }
    }

    /**
     * getJSONObject throws when the element is not an object, and that yields 0; optInt also
     * returns 0 when "type" is absent.
     */
    private int getItemViewType(JSONArray jsonArray, int position) {
        int type = 0;
        try {
            type = jsonArray.getJSONObject(position).optInt("type");
        } catch (Exception e) {
        }

        return type;
    }

    /**
     * 精选推荐
     */
    private View handleChoiceView(int viewType, JSONObject infoObj, @Nullable View converView, @NonNull ViewGroup parent) {
        // handleChoiceInfo always passes null here, so each call creates a new view; a view that
        // is passed in must already be a MallIndexChoiceView or the cast fails.
        if (converView == null) {
            converView = new MallIndexChoiceView(getContext());
        }

        MallIndexChoiceView choiceView = (MallIndexChoiceView) converView;
        choiceView.refreshView(infoObj);
        parent.addView(converView);

        choiceView.setOnGoMoreListener(new MallIndexChoiceView.OnGoMoreListener() {
            @Override
            public void goMore() {
                Intent jumpIntent = new Intent(getActivity(), MallChoiceActivity.class);
                // The section's "name" becomes the title of the list screen that opens.
                jumpIntent.putExtra("title", infoObj.optString("name") );
                startActivity(jumpIntent);

            }
        });

        choiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // A tap on the whole card is routed through onClickSec with the section's name and
               // id.
               onClickSec(viewType, infoObj.optString("name"), infoObj.optString("id"));
            }
        });

        return choiceView;
    }

    /**
     * 星享公益使用说明
     */
    private View handleIntroView(int viewType, JSONObject infoObj, @Nullable View converView, @NonNull ViewGroup parent) {
        if (converView == null) {
            converView = new MallIndexIntroView(getContext());
        }

        // The intro view takes the listener interfaces declared on MallIndexHotView.
        MallIndexIntroView hotSaleView = (MallIndexIntroView) converView;
        hotSaleView.refreshView(infoObj);
        parent.addView(converView);
        hotSaleView.setOnChooseListener(new MallIndexHotView.OnChooseListener() {
            @Override
            public void onChoose(MallIndexProductDto infoBean) {
                Intent jumpIntent = new Intent(getContext(), MallDetailsWebActivity.class);
                // The detail URL is the base H5 address followed by the product's skuId.
                jumpIntent.putExtra("url", HttpConstants.H5.URL_MALL_DETAILS + infoBean.getSkuId());
                getContext().startActivity(jumpIntent);
            }
        });

        hotSaleView.setGoMoreListener(new MallIndexHotView.OnGoMoreListener() {
            @Override
            public void goMore() {
                // Passes a null id, so only the type and the title reach the chosen screen.
                onClickSec(viewType, infoObj.optString("name"), null);
            }
        });

        return hotSaleView;
    }

    /**
     * 热卖
     */
    private View handleHotSaleView(int viewType, JSONObject infoObj, @Nullable View converView, @NonNull ViewGroup parent) {
        if (converView == null) {
            converView = new MallIndexHotView(getContext());
        }

        MallIndexHotView hotSaleView = (MallIndexHotView) converView;
        hotSaleView.refreshView(infoObj);
        parent.addView(converView);
        hotSaleView.setOnChooseListener(new MallIndexHotView.OnChooseListener() {
            @Override
            public void onChoose(MallIndexProductDto infoBean) {
                Intent jumpIntent = new Intent(getContext(), MallDetailsWebActivity.class);
                jumpIntent.putExtra("url", HttpConstants.H5.URL_MALL_DETAILS + infoBean.getSkuId());
                getContext().startActivity(jumpIntent);
            }
        });

        hotSaleView.setGoMoreListener(new MallIndexHotView.OnGoMoreListener() {
            @Override
            public void goMore() {
                onClickSec(viewType, infoObj.optString("name"), null);
            }
        });

        return hotSaleView;
    }

    /**
     * 创建秒杀视图
     */
    private View handleLimitBuyPayView(JSONObject infoObj, @Nullable View converView, @NonNull ViewGroup parent) {
        if (converView == null) {
            converView = new MallIndexLimitBuyView(getContext());
        }

        MallIndexLimitBuyView limitBuyView = (MallIndexLimitBuyView) converView;
        // The JSON object is serialised back to a string and mapped by Gson into a
        // MallIndexLimitTimeBuyDto.
        limitBuyView.refreshView(LibGsonUtil.str2Obj(infoObj.toString(), MallIndexLimitTimeBuyDto.class));
        parent.addView(converView);

        limitBuyView.setOnTimeEndListener(new MallIndexLimitBuyView.OnTimeEndListener() {
            @Override
            public void onEnd() {
                // When the countdown ends, the subclass decides how to reload.
                onSecKillTimeOut();
            }
        });

        return converView;
    }

    /**
     * Chooses the screen from viewType alone. For coupon, normal, stages and choiceness it opens
     * MallHotActivity with the type as a string (a viewType of 3 becomes "3"), plus the title and
     * activityId only when they are non-empty. Types matched by no branch go to the amount-reduce
     * screen.
     */
    protected void onClickSec(int viewType, String name, String id) {
        if (viewType == RecommendFragment.ACTIVITY_TYPE.COUPON.getType()
                || viewType == RecommendFragment.ACTIVITY_TYPE.NORMAL.getType()
                || viewType == RecommendFragment.ACTIVITY_TYPE.STAGES.getType()
                || viewType == RecommendFragment.ACTIVITY_TYPE.CHOICENESS.getType()) {
            Intent jumpIntent = new Intent(getContext(), MallHotActivity.class);
            if (!TextUtils.isEmpty(name))
                jumpIntent.putExtra("title", name);

            jumpIntent.putExtra("type", "" + viewType);
            if (!TextUtils.isEmpty(id))
                jumpIntent.putExtra("activityId", id);
            // If MallHotActivity is already in the task, the activities above it are cleared and
            // that instance is reused rather than a new copy being stacked.
            jumpIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getContext().startActivity(jumpIntent);
        } else if (viewType == RecommendFragment.ACTIVITY_TYPE.TBK.getType()) {//丁丁内购
            Intent jumpIntent = new Intent(getActivity(), TaobaoSpreaderActivity.class);
            jumpIntent.putExtra("title", name);
            startActivity(jumpIntent);
        } else if (viewType == RecommendFragment.ACTIVITY_TYPE.RECHARGE_CENTER.getType()//充值中心
                || viewType == RecommendFragment.ACTIVITY_TYPE.MONEYOFF.getType()) {//微信立减
            // Recharge-centre and money-off types open the same screen with no extras.
            startActivity(new Intent(getActivity(), RechargeCenterActivity.class));
        } else if (viewType == RecommendFragment.ACTIVITY_TYPE.INTRO.getType()) {//使用说明
            Intent jumpIntent = new Intent(getContext(), MallIntroActivity.class);
            jumpIntent.putExtra("title", name);
            getContext().startActivity(jumpIntent);
        } else if (viewType == RecommendFragment.ACTIVITY_TYPE.HOT.getType()) {//热卖
            Intent jumpIntent = new Intent(getContext(), MallHotSaleActivity.class);
            jumpIntent.putExtra("title", name);
            getContext().startActivity(jumpIntent);
        } else {
            //跳转到金额立减界面
            Intent jumpIntent = new Intent(getActivity(), MallActivityReduceActivity.class);
            // Name and id are passed as given, even when null.
            jumpIntent.putExtra("title", name);
            jumpIntent.putExtra("activityId", id);
            startActivity(jumpIntent);
        }
    }

    /**
     * 创建分期购视图
     */
    private View handleInstalmentPayView(int viewType, JSONObject infoObj, @Nullable View converView, @NonNull ViewGroup parent) {
        // A missing object returns null and adds nothing to the parent, so that position is
        // skipped.
        if (infoObj == null)
            return null;

        if (converView == null) {
            converView = new MallIndexInstalmentPayActivityView(getContext());
        }

        MallIndexInstalmentPayActivityView couponView = (MallIndexInstalmentPayActivityView) converView;
        couponView.initBanner(infoObj.optString("img"));
        couponView.initTitle(infoObj.optString("name"));

        JSONArray objs = infoObj.optJSONArray("productList");
        if (objs != null) {
            // The product list is serialised back to a string and mapped by Gson into an array of
            // product DTOs.
            MallIndexProductDto[] products = LibGsonUtil.str2Obj(objs.toString(), MallIndexProductDto[].class);
            couponView.addHots(products);
        }

        couponView.setChooseListener(o->{
            Intent jumpIntent = new Intent(getContext(), MallDetailsWebActivity.class);
            jumpIntent.putExtra("url", HttpConstants.H5.URL_MALL_DETAILS + ((MallIndexProductDto) o).getSkuId());
            getContext().startActivity(jumpIntent);
        });

        couponView.setGoHotListener(view->{
            // A null name means MallHotActivity opens with no title extra, only the type and the
            // activityId.
            onClickSec(viewType, null, infoObj.optString("id"));
        });

        // Unlike the other builders, this one adds the view to the parent only after its listeners
        // are set.
        parent.addView(converView);
        return converView;
    }

    /**
     * 创建优惠券视图
     */
    private View handleCouponsView(int viewType, JSONObject infoObj, @Nullable View converView, @NonNull ViewGroup parent) {
        if (converView == null) {
            converView = new MallIndexCouponsActivityView(getContext());
        }

        MallIndexCouponsActivityView couponView = (MallIndexCouponsActivityView) converView;
        couponView.initBanner(infoObj.optString("img"));
        couponView.initTitle(infoObj.optString("name"));
        JSONArray objs = infoObj.optJSONArray("productList");
        // Unlike the instalment builder, this one also skips an empty product list.
        if (objs != null && objs.length() > 0) {
            MallIndexProductDto[] products = LibGsonUtil.str2Obj(objs.toString(), MallIndexProductDto[].class);
            couponView.addHots(products);
        }

        couponView.setChooseListener(o->{
            Intent jumpIntent = new Intent(getContext(), MallDetailsWebActivity.class);
            jumpIntent.putExtra("url", HttpConstants.H5.URL_MALL_DETAILS + ((MallIndexProductDto) o).getSkuId());
            getContext().startActivity(jumpIntent);
        });

        couponView.setGoHotListener(view->{
            // Passes both name and id, so MallHotActivity receives the title, the type and the
            // activityId.
            onClickSec(viewType, infoObj.optString("name"), infoObj.optString("id"));
        });

        parent.addView(converView);

        return converView;
    }

    /**
     * Called on every item, so it should return the same container each time.
     */
    protected abstract ViewGroup getChoiceViewGroup();

    /**
     * Invoked when a seckill section's countdown ends.
     */
    protected abstract void onSecKillTimeOut();
}
