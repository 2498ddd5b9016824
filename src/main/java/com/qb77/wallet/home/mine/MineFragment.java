/*
 * Account page of the home screen: onCreateView finds the views, routes clicks, draws the current
 * state once and posts the user info request. onRefreshView redraws everything from Global's login
 * flag and current UserInfo. MinePresenter, created in onCreate around the shared MineModel, is
 * asked to refresh user info on pull-down and on view resume. Most rows are registered through an
 * OnCheckLoginStatusListener built around this fragment, while a few, such as feedback, help
 * center, header and service phone, use onClick directly. onClick maps each view id to the screen
 * it opens.
 */
package com.qb77.wallet.home.mine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.freedomstar.Star;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.qb77.wallet.Global;
import com.qb77.wallet.R;
import com.qb77.wallet.bean.IndexInfo;
import com.qb77.wallet.bean.UserInfo;
import com.qb77.wallet.callback.OnCheckLoginStatusListener;
import com.qb77.wallet.http.HttpConstants;
import com.qb77.wallet.module.aftersales.AfterSalesActivity;
import com.qb77.wallet.module.bill.BillActivity;
import com.qb77.wallet.module.coupon.CouponActivity;
import com.qb77.wallet.module.instalmentorder.InstalmentOrderActivity;
import com.qb77.wallet.module.notice.NoticeActivity;
import com.qb77.wallet.module.receivingaddress.ReceivingAddressActivity;
import com.qb77.wallet.ui.activity.WxServiceActivity;
import com.qb77.wallet.ui.activity.bankcard.MyBankCardActivity;
import com.qb77.wallet.ui.activity.feedback.FeedbackActivity;
import com.qb77.wallet.ui.activity.loan.record.LoanRecordActivity;
import com.qb77.wallet.ui.activity.login.LoginActivity;
import com.qb77.wallet.ui.activity.settings.SettingsActivity;
import com.qb77.wallet.ui.activity.web.WebActivity;
import com.qb77.wallet.ui.activity.web.help.HelpCenterActivity;
import com.qb77.wallet.ui.fragment.HomeFragment;
import com.qb77.wallet.constant.ActivityRequestIdConstant;

import java.math.BigDecimal;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MineFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MineFragment extends HomeFragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private PullToRefreshScrollView mPullView;

    private View mNotLoginHintView, mUserNameContainerView;
    private TextView mNameView, tvPhone, mBorrowTotalMoneyView, tvServicePhone;
    private Star mStarView;
    private TextView tvInstalmentOrderRepaymentAmount;

    private float instalmentOrderRepaymentAmount;

    private View mVipIcon;

    private View mImeRepayView;

    /**
     * Shared by reference with MinePresenter; its attach flag follows onAttach and onDetach, and
     * its loading flag decides the dialog in onRefreshView.
     */
    private MineModel mFragmentData = new MineModel();
    private TextView tvRepaymentCount;
    private TextView tvReceiveCount;

    private MinePresenter mPresenter;

    public MineFragment() {
        // Required empty public constructor
    }

    public static MineFragment newInstance(String param1, String param2) {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The attach flag lets onRefreshView skip view updates while detached, when getString and
        // getContext have no context to use.
        mFragmentData.setAttach(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mFragmentData.setAttach(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built before the arguments are read; it needs only this fragment and
        // mFragmentData.
        mPresenter = new MinePresenter(this, mFragmentData);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_mine, container, false);
        // A single wrapper built around this fragment is shared by every row registered with it
        // below.
        OnCheckLoginStatusListener checkLogin = new OnCheckLoginStatusListener(this);

        mPullView = (PullToRefreshScrollView) v.findViewById(R.id.pull_container);
        // Only pull-down is enabled, matching the empty pull-up handler.
        mPullView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The pull indicator is closed straight away rather than when refreshUserInfo
                // finishes.
                refreshView.onRefreshComplete();
                mPresenter.refreshUserInfo();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });

        tvInstalmentOrderRepaymentAmount = (TextView) v.findViewById(R.id.instalment_order_repayment_amount);

        tvRepaymentCount = (TextView) v.findViewById(R.id.fragment_mine_repayment_count);
        tvReceiveCount = (TextView) v.findViewById(R.id.fragment_mine_receive_count);

        v.findViewById(R.id.fragment_mine_repayment_layout).setOnClickListener(checkLogin);
        v.findViewById(R.id.fragment_mine_receive_layout).setOnClickListener(checkLogin);
        v.findViewById(R.id.fragment_mine_after_sales).setOnClickListener(checkLogin);
        v.findViewById(R.id.fragment_mine_order).setOnClickListener(checkLogin);
        v.findViewById(R.id.fragment_mine_instalment_order).setOnClickListener(checkLogin);
        v.findViewById(R.id.fragment_mine_card).setOnClickListener(checkLogin);
        v.findViewById(R.id.fragment_mine_receiving_address).setOnClickListener(checkLogin);
        v.findViewById(R.id.fragment_mine_coupon).setOnClickListener(checkLogin);
        v.findViewById(R.id.fragment_mine_invitation).setOnClickListener(checkLogin);
        v.findViewById(R.id.fragment_mine_feedback).setOnClickListener(this);
        v.findViewById(R.id.fragment_mine_setting).setOnClickListener(checkLogin);
        v.findViewById(R.id.fragment_mine_help_center).setOnClickListener(this);
        v.findViewById(R.id.btn_header_container).setOnClickListener(this);
        v.findViewById(R.id.btn_service_phone_layout).setOnClickListener(this);
        v.findViewById(R.id.fragment_mine_wechat).setOnClickListener(this);
        v.findViewById(R.id.btn_loan_record).setOnClickListener(checkLogin);

        tvServicePhone = (TextView) v.findViewById(R.id.btn_service_phone);

        mBorrowTotalMoneyView = (TextView) v.findViewById(R.id.loan_total);
        // The hint and the name container are held as plain View because only their visibility
        // changes.
        mNotLoginHintView = (TextView) v.findViewById(R.id.not_login_hint);
        mUserNameContainerView = (CardView) v.findViewById(R.id.username_container);
        tvPhone = (TextView) v.findViewById(R.id.fragment_phone);
        mNameView = (TextView) v.findViewById(R.id.nickName);
        mStarView = (Star) v.findViewById(R.id.user_star);
        mImeRepayView = v.findViewById(R.id.view_ime_repay);
        mImeRepayView.setOnClickListener(checkLogin);
        mVipIcon = v.findViewById(R.id.icon_vip);
        // Must follow the findViewById calls above, since onRefreshView touches the badge views
        // before its attach check; it draws from Global's current state before the index info
        // reply arrives.
        onRefreshView();
        // 41: user info request
        listener.onPostHttp(HttpConstants.RequestCode.GET_INDEX_INFO);

        // On KitKat and later a status bar spacer view is shown; older versions keep its layout
        // visibility.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View statusView = v.findViewById(R.id.fragment_mine_status_bar);
            statusView.setVisibility(View.VISIBLE);
        }
        return v;
    }

    public void handleIndexInfo(IndexInfo indexInfo) {
        // An unread count above zero turns the right-side dot on; zero or less turns it off.
        if (indexInfo.getUnRead() > 0) {
            listener.showRightPoint(true);
        } else
            listener.showRightPoint(false);
    }

    @Override
    public void onRefreshView() {
        // Badges are hidden before the attach check, so even a detached call clears them; the
        // online branch shows them again when counts are positive.
        tvRepaymentCount.setVisibility(View.GONE);
        tvReceiveCount.setVisibility(View.GONE);
        if (!mFragmentData.isAttach()) {
            return;
        }

        // The loading flag on the shared model decides whether the dialog is shown or dismissed on
        // each refresh.
        if (mFragmentData.isShowLoading()) {
            showLoadingDialog();
        } else {
            dismissLoadingDialog();
        }

        // The logged-out state shows the login hint and hides the name card, the VIP icon and the
        // borrow total.
        if (!Global.isOnline()) {
            mNotLoginHintView.setVisibility(View.VISIBLE);
            mUserNameContainerView.setVisibility(View.GONE);
            mVipIcon.setVisibility(View.GONE);
            mBorrowTotalMoneyView.setVisibility(View.GONE);

        } else {
            UserInfo info = Global.getCurrentUserInfo();
            // Missing user info is replaced by an empty UserInfo, so the calls below do not hit a
            // null reference.
            if (info == null)
                info = new UserInfo();

            // The unpaid and the unreceived counts each show as a badge only when above zero.
            if (info.getUnPayGoods() > 0) {
                tvRepaymentCount.setText(String.valueOf(info.getUnPayGoods()));
                tvRepaymentCount.setVisibility(View.VISIBLE);
            } else {
                tvRepaymentCount.setVisibility(View.GONE);
            }
            if (info.getUnReceiveGoods() > 0) {
                tvReceiveCount.setText(String.valueOf(info.getUnReceiveGoods()));
                tvReceiveCount.setVisibility(View.VISIBLE);
            } else {
                tvReceiveCount.setVisibility(View.GONE);
            }

            // Label, amount and unit are joined, then coloured from index 2 to the end: for a text
            // such as AB12.5X, the first two characters keep the default colour and 12.5X is drawn
            // in color_FF3000.
            String repaymentAmount = getString(R.string.repayment_amount) + info.getMallRepayMoney() + getString(R.string.string_yuan);
            SpannableString ss = new SpannableString(repaymentAmount);
            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_FF3000)), 2, repaymentAmount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvInstalmentOrderRepaymentAmount.setText(ss);

            // not vip
            mVipIcon.setVisibility(View.GONE);

            mNotLoginHintView.setVisibility(View.GONE);
            // The name card shows the phone and name exactly as UserInfo returns them.
            mUserNameContainerView.setVisibility(View.VISIBLE);
            tvPhone.setText(info.getPhone());
            mNameView.setText(info.getName());
            // The borrow total appears only for a non-null amount above zero; compareTo ignores
            // scale, so 0.00 also counts as zero.
            if (info.getRepayMoney() != null && info.getRepayMoney().compareTo(BigDecimal.ZERO) > 0) {
                mBorrowTotalMoneyView.setText(info.getRepayMoney().toString());
                mBorrowTotalMoneyView.setVisibility(View.VISIBLE);
            } else
                mBorrowTotalMoneyView.setVisibility(View.GONE);

            // A null star level becomes a mark of 0.0.
            mStarView.setMark(info.getStarLevel() == null ? 0.0F : info.getStarLevel().floatValue());
        }
    }

    @Override
    public void onClick(View view) {
        // Each case opens one screen; ids without a case are ignored.
        switch (view.getId()) {
            case R.id.action_bar_common_right:
                startActivity(new Intent(getActivity(), NoticeActivity.class));
                break;
            // The header opens login for a result only when logged out; when online, a tap does
            // nothing.
            case R.id.btn_header_container:
                if (!Global.isOnline())
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), ActivityRequestIdConstant.LOGIN);
                break;
            case R.id.fragment_mine_setting:
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                break;
            case R.id.fragment_mine_card:
                startActivity(new Intent(getActivity(), MyBankCardActivity.class));
                break;
            case R.id.fragment_mine_receiving_address: {
                Intent intent = new Intent(getActivity(), ReceivingAddressActivity.class);
                // The address list opens with the clickable extra set to false.
                intent.putExtra("clickable", false);
                startActivity(intent);
            }
            break;
            case R.id.fragment_mine_feedback:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.fragment_mine_invitation: {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("url", HttpConstants.H5.URL_INVITE_FRIEND);
                startActivity(intent);
            }
            break;
            case R.id.fragment_mine_help_center:
                startActivity(new Intent(getActivity(), HelpCenterActivity.class));
                break;
            case R.id.view_ime_repay:
                Intent intentLoan = new Intent(getActivity(), LoanRecordActivity.class);
                // Same loan record screen as btn_loan_record, but with data set to 1.
                intentLoan.putExtra("data", 1);
                startActivity(intentLoan);
                break;
            case R.id.btn_loan_record:
                startActivity(new Intent(getActivity(), LoanRecordActivity.class));
                break;
            case R.id.btn_service_phone_layout:
                // Hyphens are stripped from the displayed number before dialing, so 400-123-4567
                // becomes tel:4001234567; ACTION_DIAL only fills the dialer and does not place the
                // call.
                String phone = tvServicePhone.getText().toString().replaceAll("-", "");
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                // The NEW_TASK flag lets the dialer start as its own task.
                phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(phoneIntent);
                break;
            case R.id.fragment_mine_wechat:
                startActivity(new Intent(getActivity(), WxServiceActivity.class));
                break;
            case R.id.fragment_mine_repayment_layout: {
                Intent intent1 = new Intent(getActivity(), BillActivity.class);
                // The repayment and receive rows open the bill screen with type 1 and type 2; the
                // order row opens it with no type extra.
                intent1.putExtra("type", 1);
                startActivity(intent1);
            }
            break;
            case R.id.fragment_mine_receive_layout: {
                Intent intent1 = new Intent(getActivity(), BillActivity.class);
                intent1.putExtra("type", 2);
                startActivity(intent1);
            }
            break;
            case R.id.fragment_mine_after_sales:
                startActivity(new Intent(getContext(), AfterSalesActivity.class));
                break;
            case R.id.fragment_mine_order:
                startActivity(new Intent(getActivity(), BillActivity.class));
                break;
            case R.id.fragment_mine_instalment_order:
                startActivity(new Intent(getContext(), InstalmentOrderActivity.class));
                break;
            case R.id.fragment_mine_coupon:
                startActivity(new Intent(getActivity(), CouponActivity.class));
                break;
        }
    }

    @Override
    protected void onViewResume() {
        // Each time the view resumes, the presenter is asked to refresh user info.
        mPresenter.refreshUserInfo();
    }

    @Override
    protected String getClassSimpleName() {
        // Returns the runtime class's simple name, so a subclass reports its own name.
        return getClass().getSimpleName();
    }

}
