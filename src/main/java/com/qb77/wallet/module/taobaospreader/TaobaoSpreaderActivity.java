/*
 * Shows a paged grid of promoted products with tag tabs, and opens a tapped product through the
 * Alibaba trade SDK. onCreate wires the views and sends one NEW_TBK request, whose answer sets the
 * header, adds the first products and builds matching tab rows in rg and rg2. Later pages come
 * from loadData as TBK_PRODUCT requests for currentTagInfo, started by a pull-up or by a tab
 * change, which clears list and resets currentIndex to 1. The two tab groups mirror each other,
 * and the scroll-driven visibility of hsv decides which group's listener acts. When a tag returns
 * an empty page, the next tag's tab is checked and loading moves on to it.
 */
package com.qb77.wallet.module.taobaospreader;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.waterelephant.lib.utils.LibGsonUtil;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.AlibcTaokeParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.model.TradeResult;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.qb77.wallet.R;
import com.qb77.wallet.base.BaseActivity;
import com.qb77.wallet.bean.ActivityProductInfo;
import com.qb77.wallet.bean.TbkResultInfo;
import com.qb77.wallet.util.CollectionUtils;
import com.qb77.wallet.widget.CommonDialog;
import com.qb77.wallet.widget.NoScrollGridView;
import com.qb77.wallet.http.HttpConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述: 淘宝推广
 */
public class TaobaoSpreaderActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        RadioGroup.OnCheckedChangeListener {
    private PullToRefreshScrollView pullView;
    private NoScrollGridView gridView;
    private TaoBaoSpreaderAdapter adapter;
    /**
     * The adapter holds this same instance, so each change here is followed by
     * notifyDataSetChanged; it is cleared on every tag switch.
     */
    private List<ActivityProductInfo> list = new ArrayList<>();
    /**
     * Next page number to request: it starts at 1, goes back to 1 on a tag switch, and rises only
     * after a page that returned products.
     */
    private int currentIndex = 1;
    /**
     * Its visibility, set from the scroll position, selects which of rg and rg2 reacts to check
     * events.
     */
    private HorizontalScrollView hsv;
    private RadioGroup rg;
    private RadioGroup rg2;

    /**
     * Index i here matches child i of both rg and rg2, and the listeners rely on this to map a
     * checked button back to its tag.
     */
    private List<TbkResultInfo.TbkTagInfo> tagInfos = new ArrayList<>();
    /**
     * Stays false until rg's first check event, which comes from the initial selection in
     * onResponse and must not start a reload.
     */
    private boolean checkedInit;
    /**
     * Null until the NEW_TBK answer supplies tags, and loadData sends nothing while it is null.
     */
    private TbkResultInfo.TbkTagInfo currentTagInfo;
    /**
     * Together with tvTip, this forms the empty state that is shown in place of the grid when list
     * has no products.
     */
    private ImageView ivIcon;
    private TextView tvTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taobao_spreader);
        setTitle(getString(R.string.daily_selection));
        // An intent title replaces the default one, and a NEW_TBK answer with a body later
        // overrides both.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitle(getIntent().getStringExtra("title"));
        }
        pullView = (PullToRefreshScrollView) findViewById(R.id.activity_taobao_spreader_pull);
        gridView = (NoScrollGridView) findViewById(R.id.activity_taobao_spreader_grid_view);
        pullView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Ends the pull animation at once instead of waiting for the page to arrive;
                // pull-down has no action.
                refreshView.onRefreshComplete();
                loadData();
            }
        });

        adapter = new TaoBaoSpreaderAdapter(this, list);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);

        ivIcon = (ImageView) findViewById(R.id.activity_taobao_spreader_icon);
        tvTip = (TextView) findViewById(R.id.activity_taobao_spreader_tip);

        rg = (RadioGroup) findViewById(R.id.activity_taobao_spreader_rg);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The first check only arms checkedInit, so the initial selection made in
                // onResponse keeps the NEW_TBK products instead of reloading them.
                if (checkedInit) {
                    // Acts only while the strip is hidden. The mirrored check it makes on rg2 then
                    // reaches rg2's listener while the strip is still hidden, so that listener
                    // does nothing and no second request goes out.
                    if (View.GONE == hsv.getVisibility()) {
                        list.clear();
                        currentIndex = 1;
                        for (int i = 0; i < group.getChildCount(); i++) {
                            if (checkedId == group.getChildAt(i).getId()) {
                                currentTagInfo = tagInfos.get(i);
                                ((RadioButton)rg2.getChildAt(i)).setChecked(true);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        loadData();
                    }
                } else {
                    checkedInit = true;
                }
            }
        });
        rg2 = (RadioGroup) findViewById(R.id.activity_taobao_spreader_rg2);
        rg2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // This mirrors rg's rule. This group acts only while the strip shows, and rg's
                // listener ignores the echoed check because rg acts only while the strip is
                // hidden.
                if (View.VISIBLE == hsv.getVisibility()) {
                    list.clear();
                    currentIndex = 1;
                    for (int i = 0; i < group.getChildCount(); i++) {
                        if (checkedId == group.getChildAt(i).getId()) {
                            currentTagInfo = tagInfos.get(i);
                            ((RadioButton)rg.getChildAt(i)).setChecked(true);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    loadData();
                }
            }
        });
        // Assigned after the listeners that read it, which run only on later check events from
        // onResponse or the user.
        hsv = (HorizontalScrollView) findViewById(R.id.activity_taobao_spreader_hsv);

        // The first request carries no tagId, and its answer brings both a product page and the
        // tag list.
        Map<String, Object> param = new HashMap<>();
        param.put("pageNo", currentIndex);
        param.put("pageSize", 10);
        onGetHttp(HttpConstants.RequestCode.NEW_TBK, param);

        pullView.getRefreshableView().setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Example: if the dimension resolves to 450 px, scrollY 451 shows the strip and
                // scrollY 450 hides it again.
                int topHeight = getResources().getDimensionPixelOffset(R.dimen.dp_150);
                if (scrollY > topHeight) {
                    hsv.setVisibility(View.VISIBLE);
                } else {
                    hsv.setVisibility(View.GONE);
                }
            }
        });
    }

    private void loadData() {
        // Does nothing before tags arrive, so a pull-up before the NEW_TBK answer sends no
        // request.
        if (null != currentTagInfo) {
            Map<String, Object> param = new HashMap<>();
            param.put("tagId", currentTagInfo.getId());
            param.put("pageNo", currentIndex);
            param.put("pageSize", 10);
            // an earlier page still on its way belongs to another tag, or is this same page again
            ignorePendingAnswers(HttpConstants.RequestCode.TBK_PRODUCT);
            onGetHttp(HttpConstants.RequestCode.TBK_PRODUCT, param);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Any click value the dialog passes opens the product; position is final so that the
        // callback can read it.
        CommonDialog commonDialog = new CommonDialog(this, new CommonDialog.OnCommonDialogListener() {
            @Override
            public void onCommonDialogClick(String value) {
                showTaobaoPage(position);
            }
        });
        commonDialog.setType(13);
        commonDialog.show();
    }

    private void showTaobaoPage(int position) {
        String adzoneId = "YOUR_TAOKE_PID";
        String mmPid = null;
        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams(adzoneId, mmPid, null);
        Map<String, String> trackParam = new HashMap();
        trackParam.put("isv_code","appisvcode");
        //设置页面打开方式
        AlibcShowParams alibcShowParams = new AlibcShowParams(OpenType.Native, false);
        // Prefers the coupon extension link and falls back to the plain link when that link is
        // null or empty.
        String link = list.get(position).getTbkCouponExtensionLink();
        if (TextUtils.isEmpty(link)) {
            link = list.get(position).getLink();
        }
        // Both trade callbacks have empty bodies, so success and failure leave this screen
        // unchanged.
        AlibcTrade.show(TaobaoSpreaderActivity.this, new AlibcPage(link),
            alibcShowParams, alibcTaokeParams, trackParam, new AlibcTradeCallback() {
                @Override
                public void onTradeSuccess(TradeResult tradeResult) {
                }
                @Override
                public void onFailure(int code, String msg) {
                }
            });
    }

    @Override
    public <T> void onResponse(int what, T rsp) {
        // The base class sees every answer first, before the request-specific handling below.
        super.onResponse(what,rsp);
        switch (what) {
            case HttpConstants.RequestCode.NEW_TBK:
                TbkResultInfo productInfo = LibGsonUtil.str2Obj((String) rsp,
                        TbkResultInfo.class);
                if (null != productInfo) {
                    setTitle(productInfo.getName());
                    Glide.with(this).load(productInfo.getImg()).into((ImageView) findViewById(R.id.activity_taobao_spreader_icon_top));
                    list.addAll(productInfo.getProductList());
                    adapter.notifyDataSetChanged();
                    // An empty first answer leaves currentIndex at 1 and shows the empty state;
                    // otherwise the page count moves to 2.
                    if (CollectionUtils.isEmpty(list)) {
                        gridView.setVisibility(View.GONE);
                        ivIcon.setVisibility(View.VISIBLE);
                        tvTip.setVisibility(View.VISIBLE);
                    } else {
                        gridView.setVisibility(View.VISIBLE);
                        ivIcon.setVisibility(View.GONE);
                        tvTip.setVisibility(View.GONE);
                        currentIndex++;
                    }
                    tagInfos.addAll(productInfo.getTagInfoList());
                    //添加radio
                    if (!CollectionUtils.isEmpty(tagInfos)) {
                        // Defaults the current tag to the first one, and later pull-ups page
                        // through that tag.
                        currentTagInfo = CollectionUtils.getFirstItem(tagInfos);
                        for (int i = 0; i < tagInfos.size(); i++) {
                            TbkResultInfo.TbkTagInfo tbkTagInfo = tagInfos.get(i);
                            RadioButton radioButton = new RadioButton(this);
                            radioButton.setText(tbkTagInfo.getTagName());
                            radioButton.setTextColor(ContextCompat.getColorStateList(this, R.color.text_color_radio_button));
                            radioButton.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dp_04));
                            radioButton.setTextSize(14);
                            radioButton.setLines(1);
                            radioButton.setButtonDrawable(null);
                            radioButton.setGravity(Gravity.BOTTOM);
                            Drawable drawableBg = getResources().getDrawable(R.drawable.bg_radio_button);
                            radioButton.setBackgroundDrawable(drawableBg);
                            RadioGroup.LayoutParams lps = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            // The first button gets no left margin, and each later button is
                            // spaced dp_25 from its neighbour.
                            if (i != 0) {
                                lps.setMargins(getResources().getDimensionPixelSize(R.dimen.dp_25), 0, 0, 0);
                            }
                            rg.addView(radioButton, lps);
                        }
                        ((RadioButton)rg.getChildAt(0)).setChecked(true);

                        // Builds the same row again for rg2, child for child, so the indexes line
                        // up across both groups.
                        for (int i = 0; i < tagInfos.size(); i++) {
                            TbkResultInfo.TbkTagInfo tbkTagInfo = tagInfos.get(i);
                            RadioButton radioButton = new RadioButton(this);
                            radioButton.setText(tbkTagInfo.getTagName());
                            radioButton.setTextColor(ContextCompat.getColorStateList(this, R.color.text_color_radio_button));
                            radioButton.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dp_04));
                            radioButton.setTextSize(14);
                            radioButton.setLines(1);
                            radioButton.setButtonDrawable(null);
                            radioButton.setGravity(Gravity.BOTTOM);
                            Drawable drawableBg = getResources().getDrawable(R.drawable.bg_radio_button);
                            radioButton.setBackgroundDrawable(drawableBg);
                            RadioGroup.LayoutParams lps = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            if (i != 0) {
                                lps.setMargins(getResources().getDimensionPixelSize(R.dimen.dp_25), 0, 0, 0);
                            }
                            rg2.addView(radioButton, lps);
                        }
                        ((RadioButton)rg2.getChildAt(0)).setChecked(true);
                    }
                }
                break;
            case HttpConstants.RequestCode.TBK_PRODUCT:
                String result = (String) rsp;
                // Blank text, the literal null and an empty object are all replaced by an empty
                // JSON array, so they parse as no products and take the tag-advance branch.
                if (TextUtils.isEmpty(result) || "null".equals(result) || "{}".equals(result)) {
                    result = "[]";
                }
                ActivityProductInfo[] infos = LibGsonUtil.str2Obj(result, ActivityProductInfo[].class);
                if (null != infos && infos.length > 0) {
                    list.addAll(Arrays.asList(infos));
                    adapter.notifyDataSetChanged();
                    currentIndex++;
                } else {
                    // Example: with tags A, B and C and B current, this gives index 2, so C is
                    // checked in both groups. Whichever group's listener is active then clears
                    // list, resets the page and loads C. On the last tag nothing is checked and
                    // loading stops.
                    int nextTagIndex = tagInfos.indexOf(currentTagInfo) + 1;
                    if (nextTagIndex < tagInfos.size()) {
                        ((RadioButton)rg.getChildAt(nextTagIndex)).setChecked(true);
                        ((RadioButton)rg2.getChildAt(nextTagIndex)).setChecked(true);
                    }
                }
                // Rechecked after every page. Because a tag switch clears list synchronously, the
                // empty state can show until the next tag's page arrives.
                if (CollectionUtils.isEmpty(list)) {
                    gridView.setVisibility(View.GONE);
                    ivIcon.setVisibility(View.VISIBLE);
                    tvTip.setVisibility(View.VISIBLE);
                } else {
                    gridView.setVisibility(View.VISIBLE);
                    ivIcon.setVisibility(View.GONE);
                    tvTip.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shuts down the trade SDK after the activity's own teardown.
        AlibcTradeSDK.destory();
    }
}
