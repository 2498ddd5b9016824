/*
 * Shows the signed-in user's orders page by page and opens a repayment screen for a tapped order.
 * The fragment owns a Data instance and builds a Presenter on it in onCreate. User actions set the
 * page in Data and call initData; the presenter fetches the page, fills Data and posts to its
 * handler, which calls onRefreshView to redraw from Data. When the user is not online, a login
 * prompt shows and nothing is fetched. Attach and detach flip a flag in Data, so redraws that
 * arrive while detached are skipped.
 */
package com.qb77.wallet.home.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qb77.wallet.Global;
import com.qb77.wallet.R;
import com.qb77.wallet.bean.OrderMerchantDto;
import com.qb77.wallet.constant.LoadingStatus;
import com.qb77.wallet.constant.LoanType;
import com.qb77.wallet.constant.OrderStatus;
import com.qb77.wallet.ui.activity.authlist.AuthListActivity;
import com.qb77.wallet.ui.activity.login.LoginActivity;
import com.qb77.wallet.ui.activity.repay.multi.MultiRepayActivity;
import com.qb77.wallet.ui.activity.repay.single.SingleRepayActivity;
import com.qb77.wallet.ui.adapter.OrderListAdapter;
import com.qb77.wallet.ui.fragment.HomeFragment;
import com.qb77.wallet.util.AuthUtils;
import com.qb77.wallet.util.CacheManager;
import com.qb77.wallet.util.CommonUtils;
import com.qb77.wallet.view.LoadingHelperView;

import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link OrderFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class OrderFragment extends HomeFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Index of the first page; a load of this page replaces the list, and any higher page appends
     * to it.
     */
    private static int DEFAULT_PAGE = 0;

    private Data mData = new Data();
    private LoadingHelperView mLoadingHelperView;
    private View mLoginView;
    private View mEmptyView;
    private PullToRefreshListView mPullToRefreshListView;
    private OrderListAdapter mOrderListAdapter;
    private String mParam1;
    private String mParam2;


    /**
     * Link span for the login prompt that opens LoginActivity; because updateDrawState does not
     * call super, only the colour is applied and not the default underline.
     */
    private ClickableSpan span = new ClickableSpan() {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ContextCompat.getColor(getActivity(), R.color.color_00C3F3));
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginActivity.class);
            startActivity(intent);
        }
    };

    private Presenter mPresenter;

    public OrderFragment() {
        // Required empty public constructor
    }


    /**
     * The two strings go into the arguments bundle and are read back in onCreate.
     */
    public static OrderFragment newInstance(String param1, String param2) {
        OrderFragment fragment = new OrderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // The presenter gets the same mData, so its writes are what onRefreshView reads later.
        mPresenter = new Presenter(this, mData);
        mData.setPage(DEFAULT_PAGE);
    }

    @Override
    public void onRefreshView() {
        // Redraws from a late network callback are dropped while the fragment is detached.
        if(!mData.isAttach())return;
        // A load over a list that is already shown uses a dialog; otherwise the loading status
        // picks the full-page loading view, the list or the retry view.
        if(mData.isShowLoading()){
            showLoadingDialog();
        }else{
            dismissLoadingDialog();
            if(mData.getLoadingStatus().equals(LoadingStatus.LOADING)){
                mLoadingHelperView.showLoading();
            }else if(mData.getLoadingStatus().equals(LoadingStatus.SUCCESS)){
                mLoadingHelperView.showContent();
                // Page 0 means a fresh load, so the old rows are cleared before the new ones are
                // added; later pages append.
                if(mData.getPage() == DEFAULT_PAGE){
                    mOrderListAdapter.clear();
                }
                if(mData.getOrderMerchantDtos()!= null){
                    mOrderListAdapter.addAll(mData.getOrderMerchantDtos());
                    // Cleared after use, so a later redraw (for example one that only hides the
                    // dialog) does not append the same rows again.
                    mData.setOrderMerchantDtos(null);
                }
                // Goes by the adapter's total count, so a later page that returns nothing keeps
                // the earlier rows and hides the empty view.
                if(mOrderListAdapter.getCount() == 0){
                    mEmptyView.setVisibility(View.VISIBLE);
                }else{
                    mEmptyView.setVisibility(View.GONE);
                }
            }else{
                mLoadingHelperView.showRetryView();
            }
        }
    }

    private void initData(){
        // Offline users see the login prompt and no request is made, so the list and loading state
        // stay as they were.
        if(Global.isOnline()){
            mLoginView.setVisibility(View.GONE);
            mPresenter.getOrderList();
        }else{
            mLoginView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onViewResume() {
        // The adapter is null until onCreateView runs; on each resume the list is emptied and
        // reloaded from the first page.
        if(mOrderListAdapter != null && mOrderListAdapter.getCount() > 0){
            mOrderListAdapter.clear();
        }
        mData.setPage(DEFAULT_PAGE);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        mLoadingHelperView = (LoadingHelperView) view.findViewById(R.id.view_loading_helper);
        mLoadingHelperView.setOnRetryClickListener(v -> {
            mData.setPage(DEFAULT_PAGE);
            initData();
        });
        mEmptyView = view.findViewById(R.id.empty_view);
        mLoginView = view.findViewById(R.id.not_login_view);
        SpannableString spannableString = new SpannableString(getString(R.string.order_list_btn_go_login));
        // Only the characters from index 7 to the end of the string become the clickable login
        // link; setSpan throws if the string is shorter than 7 characters.
        spannableString.setSpan(span, 7, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView tvGoLogin = (TextView) view.findViewById(R.id.btn_go_login);
        tvGoLogin.setText(spannableString);
        // LinkMovementMethod is needed for the span's onClick to get taps.
        tvGoLogin.setMovementMethod(LinkMovementMethod.getInstance());

        mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.order_data_list_view);
        mOrderListAdapter  = new OrderListAdapter(getActivity(), R.layout.cell_order_list);
        mPullToRefreshListView.setAdapter(mOrderListAdapter);
        // BOTH turns on pull-down to reload page 0 and pull-up to load the next page.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mData.setPage(DEFAULT_PAGE);
                // The refresh indicator is closed on the next main-loop turn, not when the request
                // finishes.
                mPresenter.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mPullToRefreshListView.onRefreshComplete();
                    }
                });
                initData();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up moves to the next page, so onRefreshView appends instead of clearing
                // because the page is no longer 0.
                mData.setPage(mData.getPage() + 1);
                mPresenter.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mPullToRefreshListView.onRefreshComplete();
                    }
                });
                initData();

            }
        });
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(!CommonUtils.isNetworkConnected()) {
                    showToast(getString(R.string.string_check_net_work));
                    return;
                }
                // List positions are treated as one-based, so position 1 maps to adapter item 0; a
                // position past the count is ignored.
                if(position > mOrderListAdapter.getCount())return;
                OrderMerchantDto data = mOrderListAdapter.getItem(position - 1);
                // The order id and product type are cached before the status checks, so they
                // change even when no screen opens.
                CacheManager.getCache().setCurrentOrderId(data.getOrderId());
                CacheManager.getCache().setProductType(data.getProductType());
                Integer indexStatus = data.getIndexStatus();
                if(indexStatus == null)return;
                OrderStatus[] statusArray = OrderStatus.values();
                boolean canGoOrderDetail = false;
                // Only a status that matches a known OrderStatus and is END, WAITING or OVERDUE
                // lets the tap go on; a null or unknown status does nothing.
                for(OrderStatus status : statusArray){
                    if(indexStatus.intValue() == status.getStatus()){
                        if(indexStatus == OrderStatus.END.getStatus()
                                || indexStatus == OrderStatus.WAITING.getStatus()
                                || indexStatus == OrderStatus.OVERDUE.getStatus()){
                            canGoOrderDetail = true;
                        }
                        break;
                    }
                }
                if(!canGoOrderDetail)return;
                // An ended order whose mall state is "4" also stays on this screen.
                if(indexStatus == OrderStatus.END.getStatus()){
                    String state = data.getMallState();
                    if(!TextUtils.isEmpty(state) && state.equals("4")){
                        return;
                    }
                }
                Intent intent;
                // SINGLE loans open SingleRepayActivity and every other type opens
                // MultiRepayActivity; both get the order id as the "orderId" extra.
                if(data.getProductType().equals(LoanType.SINGLE)){
                    intent = new Intent(OrderFragment.this.getActivity(),SingleRepayActivity.class);
                }else{
                    intent = new Intent(OrderFragment.this.getActivity(),MultiRepayActivity.class);
                }
                intent.putExtra("orderId", data.getOrderId());
                OrderFragment.this.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Caches the response's orderId only when it is non-empty, then always opens AuthListActivity,
     * so a previously cached id stays when none is returned.
     */
    public void handleApplyLoan(JSONObject responeObject) {
        String orderId = responeObject.optString("orderId");

        if (!TextUtils.isEmpty(orderId)){
            CacheManager.getCache().setCurrentOrderId(orderId);
        }
        Intent intent = new Intent(getContext(), AuthListActivity.class);
        startActivity(intent);
    }

    public void handleStep(JSONObject responseObject){
        AuthUtils.handleStep(getContext(), responseObject);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mData.setAttach(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mData.setAttach(false);
    }


}
