/*
 * Builds the mall's recommend tab: a pull-to-refresh scroll view whose header holds a banner
 * pager, a category grid, a flash-sale strip, a pair of side-by-side banners, a featured activity
 * list and a recommended product list. onCreateView wires the views and calls initData. initData
 * shows the loading state and posts one index request through the inherited listener. onResponse
 * parses the reply as a JSON object and hands its fields to handler methods, each of which shows,
 * hides or refills one section. Pull-to-refresh, the retry button and the end of the flash-sale
 * countdown all lead back to initData, so every reload rebuilds the whole page.
 */
package com.qb77.wallet.ui.fragment.mall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.waterelephant.lib.utils.LibGsonUtil;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.qb77.wallet.Global;
import com.qb77.wallet.R;
import com.qb77.wallet.bean.MallIndexLimitTimeBuyDto;
import com.qb77.wallet.bean.MallIndexProductDto;
import com.qb77.wallet.bean.MallIndexTypeInfo;
import com.qb77.wallet.bean.SloganListDto;
import com.qb77.wallet.callback.OnViewDelayClickListener;
import com.qb77.wallet.callback.RecyclerItemClickListener;
import com.qb77.wallet.http.HttpConstants;
import com.qb77.wallet.module.timelimitbuy.TimeLimitBuyActivity;
import com.qb77.wallet.module.webview.WebViewActivity;
import com.qb77.wallet.ui.activity.mall.hot.MallHotActivity;
import com.qb77.wallet.ui.activity.web.MallDetailsWebActivity;
import com.qb77.wallet.ui.adapter.MallIndexIntroAdapter;
import com.qb77.wallet.ui.adapter.MallIndexTypeAdapter;
import com.qb77.wallet.view.LoadingHelperView;
import com.qb77.wallet.view.MallIndexActivityView;
import com.qb77.wallet.view.MallIndexDoubleBannerView;
import com.qb77.wallet.view.MallIndexLimitBuyView;
import com.qb77.wallet.widget.AutoViewPager;
import com.qb77.wallet.widget.IndicatorView;
import com.qb77.wallet.widget.adapter.AutoPagerAdapter;
import com.qb77.wallet.widget.adapter.MallAutoPageAdapter;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendFragment extends MallActivityChoiceParentFragment implements ViewPager.OnPageChangeListener {
  /**
   * Read only by onFailure: while it is false, a failed request replaces the page with the retry
   * view.
   */
  private boolean isInit = false;
  private PullToRefreshScrollView mPullToRefreshListView;
  private AutoViewPager mBannerView;
  private IndicatorView indicatorView;
  /**
   * Replaced by a new MallAutoPageAdapter each time a response carries a non-empty banner list.
   */
  private AutoPagerAdapter adapter;
  private MallIndexTypeAdapter mTypeAdapter;
  private LinearLayout mActivityContainerView;
  private LinearLayout mActivityListView,mSecKillView;
  private TextView mActivityTitleView;
  private LoadingHelperView mLoadingHelperView;
  private View mGoNewUserBtn;
  /**
   * Bound to the main looper so the delayed end of the pull-to-refresh animation runs on the UI
   * thread.
   */
  private Handler mHandler = new Handler(Looper.getMainLooper());
  private MallIndexDoubleBannerView mMallIndexDoubleBannerView;
  private View mSloganListView;
  private MallIndexIntroAdapter mIntroListAdapter;
  private View mIntroContainerView;
  private TextView mIntroTitleView;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_mall_recommend, container, false);
    mLoadingHelperView = (LoadingHelperView)view.findViewById(R.id.view_loading_helper);
    // Retry reruns the full index request rather than reloading one section.
    mLoadingHelperView.setOnRetryClickListener(v -> initData());
    mLoadingHelperView.showContent();

    mGoNewUserBtn = view.findViewById(R.id.btn_new_user);
    // Opens the web view with the "type" extra set to "newExclusive"; the string passed to
    // OnViewDelayClickListener is only handed to that wrapper.
    mGoNewUserBtn.setOnClickListener(new OnViewDelayClickListener("a_xinrenzhuanxiang",new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("type", "newExclusive");
        startActivity(intent);
      }
    }));

    mPullToRefreshListView = (PullToRefreshScrollView) view.findViewById(R.id.mall_recommend_listview);
    ViewCompat.setOverScrollMode(mPullToRefreshListView, ViewCompat.OVER_SCROLL_NEVER);
    mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    // The listener unregisters itself on its first callback, so it runs once per view creation.
    mPullToRefreshListView.setHeaderOnLayoutSizeEnsuredListener(new LoadingLayout.OnLayoutSizeEnsuredListener() {
      @Override
      public void onLayoutSize(int w, int h) {
        mPullToRefreshListView.setHeaderOnLayoutSizeEnsuredListener(null);
      }
    });
    // The spinner is closed by a fixed 500 ms timer, not by the response; initData's loading view
    // covers the rest of the wait.
    mPullToRefreshListView.setOnRefreshListener(refreshView -> {
      initData();
      mHandler.postDelayed(() -> mPullToRefreshListView.onRefreshComplete(), 500);
    });
    final ScrollView mainView = mPullToRefreshListView.getRefreshableView();
    // Blocking descendant focus stops the grid and lists inside from taking focus and making the
    // scroll view jump to them.
    mainView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    ViewCompat.setOverScrollMode(mainView, ViewCompat.OVER_SCROLL_NEVER);
    mainView.setHorizontalScrollBarEnabled(false);
    mainView.setVerticalScrollBarEnabled(false);
    // With a root given, inflate attaches the header into the scroll view and returns that root,
    // so the lookups below search the scroll view's descendants.
    View headerView = inflater.inflate(R.layout.view_header_mall, mainView);
    mBannerView = (AutoViewPager) headerView.findViewById(R.id.banner_view);
    // Page changes reach onPageSelected, which moves the indicator dot.
    mBannerView.addOnPageChangeListener(this);
    indicatorView = (IndicatorView) headerView.findViewById(R.id.fragment_loan_indicator);

    GridView typesView = (GridView) headerView.findViewById(R.id.types_view);
    mTypeAdapter = new MallIndexTypeAdapter(getActivity());
    typesView.setAdapter(mTypeAdapter);

    mActivityContainerView = (LinearLayout) headerView.findViewById(R.id.activity_view);
    mActivityTitleView = (TextView)headerView.findViewById(R.id.activity_title);
    mActivityListView = (LinearLayout) headerView.findViewById(R.id.activity_list_view);
    mSecKillView = (LinearLayout) headerView.findViewById(R.id.seck_kill_view);
    mMallIndexDoubleBannerView = (MallIndexDoubleBannerView) headerView.findViewById(R.id.double_banner_view);
    mSloganListView = (headerView.findViewById(R.id.container_sloganList));

    mIntroContainerView = headerView.findViewById(R.id.intro_view);
    mIntroTitleView = (TextView) headerView.findViewById(R.id.intro_title);
    ListView introListView = (ListView) headerView.findViewById(R.id.intro_list_view);
    mIntroListAdapter = new MallIndexIntroAdapter(getContext(), R.layout.cell_mall_index_introduce);
    introListView.setAdapter(mIntroListAdapter);
    // The details URL is URL_MALL_DETAILS with the tapped product's sku id appended directly.
    introListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        MallIndexProductDto item = (MallIndexProductDto) mIntroListAdapter.getItem(position);
        Intent intent = new Intent(getContext(), MallDetailsWebActivity.class);
        intent.putExtra("url", HttpConstants.H5.URL_MALL_DETAILS + item.getSkuId());
        getContext().startActivity(intent);
      }
    });

    // First load; its result arrives later in onResponse or onFailure.
    initData();
    return view;
  }

  @Override
  public void onResponse(int requestCode, String sret) {
    // Any exception in parsing, for example a reply that is not a JSON object, switches to the
    // retry view; sections already handled before the throw keep their new state.
    try {
      switch (requestCode) {
        case HttpConstants.RequestCode.GET_MALL_INDEX_DATA:
          // Content is shown before parsing, so a failure further down can still replace it with
          // the retry view.
          mLoadingHelperView.showContent();
          JSONObject obj = new JSONObject(sret);
          // opt* calls return null for missing keys, and each handler treats null as hide or skip.
          handleBannerInfo(obj.optJSONArray("bannerList"));
          handleTypeInfo(obj.optJSONArray("prefectureList"), obj.optJSONArray("categoryList"));
          handleIntroduceList(obj.optJSONObject("recommendDto"));
          handleDoubleBanner(obj.optJSONArray("activityGuideDtos"));
          /* 秒杀 */
          handleSeckillActivityData(obj.optJSONObject("seckillActivityDto"));
          /* 商品精选/特惠商城*/
          handleActivityList(obj.optJSONArray("competitiveList"), obj.optString("competitiveName"));
          break;
      }
    } catch (Exception e) {
      mLoadingHelperView.showRetryView();
    }
  }

  /**
   * At least two entries are needed and only the first two are used; with three entries, items 0
   * and 1 fill the left and right banners and item 2 is ignored.
   */
  protected void handleDoubleBanner(JSONArray jsonArray){
    if(jsonArray == null || jsonArray.length() < 2) {
      mMallIndexDoubleBannerView.setVisibility(View.GONE);
    }else{
      mMallIndexDoubleBannerView.setVisibility(View.VISIBLE);
      try {
        // Each click handler captures its own entry and adds "activityId" only when the id is
        // non-empty; CLEAR_TOP reuses an existing MallHotActivity in the back stack.
        final JSONObject leftData = jsonArray.getJSONObject(0);
        final JSONObject rightData = jsonArray.getJSONObject(1);
        mMallIndexDoubleBannerView.setOnLeftBannerClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Intent typeIntent = new Intent(getContext(), MallHotActivity.class);
            String id = leftData.optString("id");
            if(!TextUtils.isEmpty(id)){
              typeIntent.putExtra("activityId",id);
            }
            typeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getContext().startActivity(typeIntent);
          }
        });
        mMallIndexDoubleBannerView.setOnRightBannerClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Intent typeIntent = new Intent(getContext(), MallHotActivity.class);
            String id = rightData.optString("id");
            if(!TextUtils.isEmpty(id)){
              typeIntent.putExtra("activityId",id);
            }
            typeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getContext().startActivity(typeIntent);
          }
        });
        // If an entry is not a JSON object, getJSONObject throws and the empty catch leaves the
        // view visible with its previous content.
        mMallIndexDoubleBannerView.refreshView(leftData,rightData);
      } catch (Exception e) {
      }
    }
  }

  /**
   * A missing object hides the section; an empty or missing "name" falls back to the
   * recommended-for-you string.
   */
  protected void handleIntroduceList(JSONObject jsonObject){
    if (jsonObject == null) {
      mIntroContainerView.setVisibility(View.GONE);
      return;
    }
    mIntroContainerView.setVisibility(View.VISIBLE);
    String name = jsonObject.optString("name");
    name = TextUtils.isEmpty(name) ? getString(R.string.recommended_for_you) : name;
    mIntroTitleView.setText(name);

    JSONArray jsonArray = jsonObject.optJSONArray("productList");
    // The adapter is cleared before refilling, so a reply with an empty productList leaves the
    // section visible with no rows.
    mIntroListAdapter.clear();
    if (jsonArray != null && jsonArray.length() > 0) {
      MallIndexProductDto[] productDtos = LibGsonUtil.str2Obj(jsonArray.toString(),MallIndexProductDto[].class);
      mIntroListAdapter.addAll(productDtos);
    }
  }

  /**
   * 商品精选/特惠商城展示
   */
  protected void handleActivityList(JSONArray jsonArray,String name){
    // A null or empty array hides the section; otherwise every child is rebuilt from scratch, one
    // MallIndexActivityView per entry.
    if(jsonArray == null || jsonArray.length() == 0){
      mActivityContainerView.setVisibility(View.GONE);
      return;
    }
    mActivityContainerView.setVisibility(View.VISIBLE);
    name = TextUtils.isEmpty(name) ? getString(R.string.mall_index_title_good_activity) : name;
    mActivityTitleView.setText(name);
    mActivityListView.removeAllViews();
    for(int i=0 ; i< jsonArray.length() ; i++){
      final JSONObject obj = jsonArray.optJSONObject(i);
      MallIndexActivityView child = new MallIndexActivityView(getContext());
      child.initBanner(obj.optString("img"), new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The type is read at click time. Types 7, 1 and 6 pass name and id; type 2 passes only
          // the id; types 9 and 10 pass only the name; any other code, such as 3, 4, 5, 8 or 11,
          // does nothing.
          int type = obj.optInt("type");
          if(type == ACTIVITY_TYPE.COUPON.getType()
              ||type == ACTIVITY_TYPE.NORMAL.getType() ||
              type == ACTIVITY_TYPE.CHOICENESS.getType()) {
            onClickSec(type, obj.optString("name"), obj.optString("id"));
          } else if(type == ACTIVITY_TYPE.STAGES.getType()){/* 分期专区 */
            onClickSec(type, null, obj.optString("id"));
          }else if(type == ACTIVITY_TYPE.HOT.getType() || type == ACTIVITY_TYPE.INTRO.getType()) {
            onClickSec(type, obj.optString("name"), null);
          }
        }
      });
      // Product tiles come from each entry's own productList, and tapping one opens the same
      // details page as the recommended list.
      JSONArray items = obj.optJSONArray("productList");
      if(items != null && items.length() > 0) {
        MallIndexProductDto[] productDtos = LibGsonUtil.str2Obj(items.toString(),MallIndexProductDto[].class);
        child.addHots(productDtos);
      }
      child.setChooseListener(o -> {
        Intent intent = new Intent(getContext(), MallDetailsWebActivity.class);
        intent.putExtra("url", HttpConstants.H5.URL_MALL_DETAILS + ((MallIndexProductDto) o).getSkuId());
        getContext().startActivity(intent);
      });
      mActivityListView.addView(child);
    }
  }

  /**
   *秒杀活动状态展示
   */
  protected void handleSeckillActivityData(JSONObject jsonObject){
    // A null object hides the strip; otherwise the strip is emptied and refilled with an 8dp grey
    // spacer followed by one MallIndexLimitBuyView.
    if (jsonObject == null) {
      mSecKillView.setVisibility(View.GONE);
      return;
    }
    mSecKillView.setVisibility(View.VISIBLE);
    mSecKillView.removeAllViews();

    View side = new View(getContext());
    side.setBackgroundResource(R.color.color_F3F3F3);
    mSecKillView.addView(side);
    // The layout params are fetched after addView because the parent assigns default params there;
    // fetched before, they would be null.
    ViewGroup.LayoutParams param = side.getLayoutParams();
    param.height = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_8);
    param.width = ViewGroup.LayoutParams.MATCH_PARENT;
    side.setLayoutParams(param);

    MallIndexLimitBuyView mallIndexLimitBuyView = new MallIndexLimitBuyView(getContext());
    final MallIndexLimitTimeBuyDto mallIndexLimitTimeBuyDto = LibGsonUtil.str2Obj(jsonObject.toString(),
            MallIndexLimitTimeBuyDto.class);
    mallIndexLimitBuyView.refreshView(mallIndexLimitTimeBuyDto);
    mSecKillView.addView(mallIndexLimitBuyView);
    // When the countdown ends, onSecKillTimeOut reloads the whole index so the next flash-sale
    // state is fetched.
    mallIndexLimitBuyView.setOnTimeEndListener(new MallIndexLimitBuyView.OnTimeEndListener() {
      @Override
      public void onEnd() {
        onSecKillTimeOut();
      }
    });
    // Every item position opens the same time-limited-buy screen, titled with the activity name
    // from the parsed DTO.
    mallIndexLimitBuyView.setOnItemClickListener(new RecyclerItemClickListener.OnItemClickListener() {
      @Override public void onItemClick(View itemView, int position) {
        Intent intent = new Intent(getActivity(), TimeLimitBuyActivity.class);
        intent.putExtra("title", mallIndexLimitTimeBuyDto.getName());
        startActivity(intent);
      }

      @Override public void onLongClick(View itemView, int position) {}
    });
  }

  @Override
  public void onFailure(String requestCode, String serverMsg) {
    // Once isInit is true, failures keep whatever content is already shown.
    if (!isInit) {
      mLoadingHelperView.showRetryView();
    }
  }

  @Override
  protected void onSecKillTimeOut() {
    // Reloads the whole page, not only the flash-sale strip.
    initData();
  }

  /**
   * 获取选品的容器
   */
  @Override
  protected ViewGroup getChoiceViewGroup() {
    // Hands the parent class the featured-activity container, the same view handleActivityList
    // shows and hides.
    return mActivityContainerView;
  }

  private void handleSloganList(JSONArray jsonArray){
    // Three entries are required and only the first three fill the three fixed slots; a null DTO
    // at a slot leaves that slot's previous image and text unchanged.
    if(jsonArray == null || jsonArray.length() < 3){
      mSloganListView.setVisibility(View.GONE);
      return;
    }
    mSloganListView.setVisibility(View.VISIBLE);
    SloganListDto[] sloganListDto = LibGsonUtil.str2Obj(jsonArray.toString(), SloganListDto[].class);
    if(null != sloganListDto[0]){
      ImageView imageView = (ImageView) mSloganListView.findViewById(R.id.image_sloganList1);
      TextView sloganListText = (TextView) mSloganListView.findViewById(R.id.text_sloganList1);
      Glide.with(this).load(sloganListDto[0].getIcon()).into(imageView);
      sloganListText.setText(sloganListDto[0].getName());
    }
    if(null != sloganListDto[1]){
      ImageView imageView = (ImageView) mSloganListView.findViewById(R.id.image_sloganList2);
      TextView sloganListText = (TextView) mSloganListView.findViewById(R.id.text_sloganList2);
      Glide.with(this).load(sloganListDto[1].getIcon()).into(imageView);
      sloganListText.setText(sloganListDto[1].getName());
    }
    if(null != sloganListDto[2]){
      ImageView imageView = (ImageView) mSloganListView.findViewById(R.id.image_sloganList3);
      TextView sloganListText = (TextView) mSloganListView.findViewById(R.id.text_sloganList3);
      Glide.with(this).load(sloganListDto[2].getIcon()).into(imageView);
      sloganListText.setText(sloganListDto[2].getName());
    }
  }

  private void handleTypeInfo(JSONArray bannerArray, JSONArray cateGoryArray) {
    // The grid is rebuilt from the first array only; if str2Obj returns null, the grid ends up
    // empty.
    mTypeAdapter.clear();
    ArrayList<MallIndexTypeInfo> lst = new ArrayList<>();
    //判定banner是否不为空
    if(bannerArray != null && bannerArray.length() > 0) {
      MallIndexTypeInfo[] cell = LibGsonUtil.str2Obj(bannerArray.toString(), MallIndexTypeInfo[].class);
      if (cell != null) {
        Collections.addAll(lst, cell);
      }
    }
    mTypeAdapter.addAll(lst);
  }

  private void handleBannerInfo(JSONArray array) {
    // A null or empty list returns before anything changes, so the previous banners and indicator
    // count stay on screen.
    if (null == array || array.length() == 0) {
      return;
    }
    adapter = new MallAutoPageAdapter(getContext(), array);
    adapter.setOnClickListener(position -> {
    });
    adapter.init(mBannerView);
    // The indicator count equals the number of banner entries; for example, five banners give five
    // dots.
    indicatorView.setCount(array.length());
  }

  private void initData() {
    // The loading view stays up until onResponse calls showContent, or until onFailure shows retry
    // while isInit is false.
    mLoadingHelperView.showLoading();
    JSONObject jobj = new JSONObject();
    try {
      // The request always asks for page 1 with 20 items, using index version 2.
      jobj.put("version",2);
      jobj.put("pageNo",1);
      jobj.put("pageSize",20);
    } catch (Exception e) {
    }
    listener.onPostHttp(HttpConstants.RequestCode.GET_MALL_INDEX_DATA, jobj);
    onRefreshView();
  }

  /**
   * Appends the fixed channel, terminal and login-token query parameters. It uses "&" if the url
   * already has a query string, else "?". Example: "a?x=1" becomes
   * "a?x=1&channelId=3&terminalType=1&loginToken=…". The login token is added only to links on
   * this app's own hosts.
   */
  private String resetUrl(String url) {
    String requestUrl = url;
    if (requestUrl.contains("?")) {
      requestUrl = requestUrl + "&";
    } else {
      requestUrl = requestUrl + "?";
    }
    requestUrl += "channelId=3&terminalType=1";
    return HttpConstants.isOwnHost(requestUrl) ? requestUrl + "&loginToken=" + Global.getUserToken() : requestUrl;
  }

  @Override
  protected void onViewResume() {
    // The new-user button is hidden when Global.isOnline() is true on resume, and nothing in this
    // class shows it again.
    if(Global.isOnline()){
      mGoNewUserBtn.setVisibility(View.GONE);
    }
  }

  @Override
  public void onRefreshView() {

  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {
    // Keeps the indicator dot in step with the banner page the user settles on.
    indicatorView.setSelectedIndex(position);
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  /**
   * Numeric activity codes compared with the "type" field of each competitiveList entry in
   * handleActivityList.
   */
  public enum ACTIVITY_TYPE{
    /**普通专区**/
    NORMAL(1),
    /**分期专区**/
    STAGES(2),
    /**秒杀专区**/
    SECKILL(3),
    /**淘宝客**/
    TBK(4),
    /**满减专区**/
    MONEYOFF(5),
    /**精选**/
    CHOICENESS(6),
    /**优惠券**/
    COUPON(7),
    /**新人专享**/
    NEWUSER(8),
    /**特惠商城**/
    HOT(9),
    /**推荐**/
    INTRO(10),
    /**话费充值活动**/
    RECHARGE_CENTER(11);

    ACTIVITY_TYPE(int type){
      mType = type;
    }

    /**
     * Set once by the constructor and returned by getType for comparison with server codes.
     */
    private int mType;
    public int getType() {
      return mType;
    }
  }
}
