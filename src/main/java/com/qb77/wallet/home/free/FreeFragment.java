/*
 * Shows a paged banner strip with a page indicator, a highlighted tip line and an apply button.
 * Once the view is built it asks the listener to fetch banner data, and handleBanner turns the
 * returned JSON array into the pager's adapter. The presenter and the fragment share one model:
 * onRefreshView reads its loading flag, its pending toast text and a stored banner click id. A
 * stored click opens the banner's link in WebActivity only when a current user with an invite code
 * exists. Links gain channel and terminal parameters, plus the login token on the app's own hosts,
 * and auto-scrolling stops while the fragment is hidden.
 */
package com.qb77.wallet.home.free;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qb77.wallet.Global;
import com.qb77.wallet.R;
import com.qb77.wallet.base.BaseActivity;
import com.qb77.wallet.ui.activity.web.WebActivity;
import com.qb77.wallet.ui.fragment.RefreshFragment;
import com.qb77.wallet.widget.AutoViewPager;
import com.qb77.wallet.widget.IndicatorView;
import com.qb77.wallet.widget.adapter.AutoPagerAdapter;
import com.qb77.wallet.http.HttpConstants;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;

/**
 * 首页免费
 */
public class FreeFragment extends RefreshFragment implements IFree.IFreeView, ViewPager.OnPageChangeListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private FreeModel mModel = new FreeModel();
    /**
     * The presenter receives mModel from a field initializer, so mModel must stay declared above
     * this line or the presenter would get null.
     */
    private FreePresenter mPresenter = new FreePresenter(this, mModel);
    private AutoViewPager viewPager;
    private IndicatorView indicatorView;
    private AutoPagerAdapter adapter;
    private TextView tvTip;

    public static FreeFragment newInstance(String param1, String param2) {
        FreeFragment fragment = new FreeFragment();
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
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_free, container, false);
        viewPager = v.findViewById(R.id.fragment_free_view_pager);
        indicatorView = v.findViewById(R.id.fragment_free_indicator);

        //高亮标记提示语
        tvTip = v.findViewById(R.id.fragment_free_tip);
        String tipStr = getString(R.string.string_free_tip);
        SpannableString spannable = new SpannableString(tipStr);
        // The colour starts at fixed offset 39 and ends before the last character, so the string
        // resource must be at least 40 characters long or setSpan throws.
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_FB7744)),
                39, tipStr.length() - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTip.setText(spannable);

        viewPager.addOnPageChangeListener(this);
        v.findViewById(R.id.fragment_free_apply).setOnClickListener(this);
        // Banner data is requested only after the pager and indicator are assigned and the
        // listeners are wired, since handleBanner uses both views.
        listener.onPostHttp(HttpConstants.RequestCode.GET_FREE_BANNER);
        return v;
    }

    /**
     * Each call replaces the adapter and resets the indicator count to the array length.
     * onRefreshView reads from this adapter, so it must exist before a click id is stored.
     */
    public void handleBanner(final JSONArray array) {
        adapter = new AutoPagerAdapter(getContext(), array);
        adapter.setOnClickListener(new AutoPagerAdapter.OnItemClickListener() {
            @Override
            public void onClick(int keyId) {
                String url = adapter.getRedirectUrl(keyId);
                String title = adapter.getRedirectTitle(keyId);
                // Banners without a link ignore the tap, and no analytics event is sent for them.
                if (TextUtils.isEmpty(url)) return;
                MobclickAgent.onEvent(getContext(), "a_banner_click");
                ((BaseActivity) getActivity()).onMobClick("a_banner_click");
                Intent intent = new Intent(getActivity(), WebActivity.class);
                url = resetUrl(url);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                startActivity(intent);
            }
        });
        adapter.init(viewPager);
        indicatorView.setCount(array.length());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The apply button only asks the listener to switch to index 0, and does nothing when no
        // listener is set.
        if (v.getId() == R.id.fragment_free_apply) {
            if (listener != null) {
                listener.changeIndex(0);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the indicator in step with the page the pager settles on.
        indicatorView.setSelectedIndex(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The attach flag lets onRefreshView drop updates that arrive after the fragment has left
        // its activity.
        mModel.setAttach(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mModel.setAttach(false);
    }

    @Override
    public void onRefreshView() {
        if (!mModel.isAttach())
            return;
        if (mModel.isShowLoadingDialog()) {
            showLoadingDialog();
        } else {
            dismissLoadingDialog();
        }

        // The toast text is cleared after showing, so a later refresh does not repeat it.
        if (!TextUtils.isEmpty(mModel.getToastStr())) {
            showToast(mModel.getToastStr());
            mModel.setToastStr(null);
        }

        // A click id of 0 means no banner click is pending.
        if (null == Global.getCurrentUserInfo() || TextUtils.isEmpty(Global.getCurrentUserInfo().getInviteCode())
                || mModel.getClickId() == 0)
            return;
        String url = adapter.getRedirectUrl(mModel.getClickId());
        String title = adapter.getRedirectTitle(mModel.getClickId());
        // The id is cleared before the link check, so a banner with an empty link is not retried
        // on the next refresh.
        mModel.setClickId(0);
        if (TextUtils.isEmpty(url)) return;
        ((BaseActivity) getActivity()).onMobClick("a_banner_click");
        Intent intent = new Intent(getActivity(), WebActivity.class);
        url = resetUrl(url);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /**
     * 在链接后拼接渠道、终端类型和登录令牌参数
     * The login token is added only to links on this app's own hosts.
     */
    private String resetUrl(String url) {
        if (url.contains("?")) {
            url = url + "&";
        } else {
            url = url + "?";
        }
        url = url + "channelId=3&terminalType=1";
        // The host check runs on the link after the query parameters have been appended.
        return HttpConstants.isOwnHost(url) ? url + "&loginToken=" + Global.getUserToken() : url;
    }

    @Override
    protected String getClassSimpleName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Auto-scrolling stops while the fragment is hidden and resumes when it is shown again.
        if (hidden) {
            viewPager.stop();
        } else {
            viewPager.start();
        }
    }

}
