/*
 * Hosts two tabs, phone recharge and video membership, as fragments in one container and switches
 * between them by hiding and showing. The recharge fragment is added at start. The video fragment
 * is only added on its first selection. Network responses reach this activity and are parsed and
 * passed to whichever fragment is visible, so a response for a hidden fragment is dropped.
 */
package com.qb77.wallet.module.rechargecenter;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.waterelephant.lib.utils.LibGsonUtil;

import com.qb77.wallet.R;
import com.qb77.wallet.base.BaseActivity;
import com.qb77.wallet.bean.ProductRechargeDto;
import com.qb77.wallet.bean.ProductVirtualSampleDto;
import com.qb77.wallet.http.HttpConstants;

import java.util.Arrays;

public class RechargeCenterActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private static final String TAG_RECHARGE = "recharge";
    private static final String TAG_VIDEO_MEMBER = "video_member";

    private RechargeFragment rechargeFragment;
    private VideoMemberFragment videoMemberFragment;

    private RadioGroup rg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_center);
        setTitle(getString(R.string.recharge_center));

        // After recreation, the fragment manager may already hold the fragments, so they are
        // looked up by tag before new ones are made.
        rechargeFragment = (RechargeFragment) getSupportFragmentManager().findFragmentByTag(TAG_RECHARGE);
        videoMemberFragment = (VideoMemberFragment) getSupportFragmentManager().findFragmentByTag(TAG_VIDEO_MEMBER);
        // Created but not added; the first check of its tab adds it.
        if (videoMemberFragment == null) {
            videoMemberFragment = VideoMemberFragment.newInstance("", "");
        }

        // Added only when not restored, so recreation does not stack a second copy.
        if (rechargeFragment == null) {
            rechargeFragment = RechargeFragment.newInstance("", "");
            getSupportFragmentManager().beginTransaction().add(R.id.activity_recharge_center_content, rechargeFragment, TAG_RECHARGE).commit();
        }

        rg = (RadioGroup) findViewById(R.id.activity_recharge_center_rg);
        rg.setOnCheckedChangeListener(this);
    }

    /**
     * Returns an uncommitted transaction that hides every fragment already added; the caller adds
     * its show or add step and commits.
     */
    private FragmentTransaction hideAll() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (rechargeFragment.isAdded()) {
            transaction.hide(rechargeFragment);
        }

        if (videoMemberFragment.isAdded()) {
            transaction.hide(videoMemberFragment);
        }
        return transaction;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int id) {
        FragmentTransaction transaction;
        switch (id) {
            // Either show the already added fragment or add it for the first time, after hiding
            // the other.
            case R.id.activity_recharge_center_charge_flow:
                if (rechargeFragment.isAdded()) {
                    transaction = hideAll();
                    transaction.show(rechargeFragment);
                    transaction.commit();
                } else {
                    transaction = hideAll();
                    transaction.add(R.id.activity_recharge_center_content, rechargeFragment, TAG_RECHARGE);
                    transaction.commit();
                }
                break;
            case R.id.activity_recharge_center_video_member:
                if (videoMemberFragment.isAdded()) {
                    transaction = hideAll();
                    transaction.show(videoMemberFragment);
                    transaction.commit();
                } else {
                    transaction = hideAll();
                    transaction.add(R.id.activity_recharge_center_content, videoMemberFragment, TAG_VIDEO_MEMBER);
                    transaction.commit();
                }
                break;
        }
    }

    @Override
    public void changeIndex(int index) {
        super.changeIndex(index);
        RadioButton videoMember = (RadioButton) findViewById(R.id.activity_recharge_center_video_member);
        videoMember.setChecked(true);
    }

    @Override
    public <T> void onResponse(int id, T obj) {
        super.onResponse(id, obj);
        String result;
        switch (id) {
            case HttpConstants.RequestCode.GET_PHONE_BELONG:
                // The isVisible check drops responses that arrive while the tab is hidden.
                if (rechargeFragment.isVisible()) {
                    result = (String) obj;
                    rechargeFragment.handlePhoneBelong(result);
                }
                break;
            case HttpConstants.RequestCode.GET_RECHARGE_VIDEO:
                if (videoMemberFragment.isVisible()) {
                    result = (String) obj;
                    // An empty body, "null" or "{}" becomes "[]", so the parse yields an empty
                    // array; for example, "{}" gives an empty list to handleInfo.
                    if (TextUtils.isEmpty(result) || "null".equals(result) || "{}".equals(result)) {
                        result = "[]";
                    }
                    ProductVirtualSampleDto[] list = LibGsonUtil.str2Obj(result, ProductVirtualSampleDto[].class);
                    videoMemberFragment.handleInfo(Arrays.asList(list));
                }
                break;
            case HttpConstants.RequestCode.GET_RECHARGE_INFO:
                if (rechargeFragment.isVisible()) {
                    result = (String) obj;
                    ProductRechargeDto rechargeDto = LibGsonUtil.str2Obj(result, ProductRechargeDto.class);
                    rechargeFragment.handleInfo(rechargeDto);
                }
                break;
        }
    }
}
