/*
 * Lists video membership products as a row of selectable tiles. Below it sits a row of option
 * buttons for the selected tile, and these open RechargeBillActivity. onCreate asks the host
 * listener for the product list, and handleInfo turns it into tiles and selects the first one.
 * showVideoType rebuilds the option row from the first spec of the chosen product, and tempVideo
 * tracks the selected tile so a tap can deselect the previous one. The buttons send the cached
 * phone number, not any typed input.
 */
package com.qb77.wallet.module.rechargecenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.waterelephant.lib.utils.LibGsonUtil;

import com.qb77.wallet.Global;
import com.qb77.wallet.R;
import com.qb77.wallet.base.BaseFragment;
import com.qb77.wallet.bean.ProductSpecInfo;
import com.qb77.wallet.bean.ProductSpecNewDto;
import com.qb77.wallet.bean.ProductVirtualSampleDto;
import com.qb77.wallet.http.HttpConstants;
import com.qb77.wallet.module.webview.WebViewActivity;
import com.qb77.wallet.ui.activity.login.LoginActivity;
import com.qb77.wallet.util.CacheManager;
import com.qb77.wallet.util.CollectionUtils;
import com.qb77.wallet.widget.VideoLayout;

import java.io.Serializable;
import java.util.List;

public class VideoMemberFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Holds the product tiles.
     */
    private LinearLayout llVideo;
    /**
     * Holds the option buttons of the selected product. Every showVideoType call empties it first.
     */
    private LinearLayout llVideoType;

    private VideoLayout tempVideo;

    private List<ProductVirtualSampleDto> data;

    public VideoMemberFragment() {
        // Required empty public constructor
    }

    public static VideoMemberFragment newInstance(String param1, String param2) {
        VideoMemberFragment fragment = new VideoMemberFragment();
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
        // Requests the video product list as soon as the fragment is created.
        listener.onGetHttp(HttpConstants.RequestCode.GET_RECHARGE_VIDEO);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_member, container, false);


        // Opens the membership introduction page in WebViewActivity with type "normal".
        view.findViewById(R.id.fragment_video_member_introduction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("title", getString(R.string.member_introduction));
                intent.putExtra("type", "normal");
                intent.putExtra("url", HttpConstants.H5.URL_MEMBER_INTRO);
                startActivity(intent);
            }
        });

        llVideo = (LinearLayout)view.findViewById(R.id.fragment_video_member_layout);
        llVideoType = (LinearLayout)view.findViewById(R.id.fragment_video_member_type_layout);

        return view;
    }

    /**
     * data must be non-null, because its size is read directly. Null elements get no tile but
     * still use up an index. When element 0 is null, no tile starts selected and the first real
     * tile still gets a left margin.
     */
    public void handleInfo(List<ProductVirtualSampleDto> data) {
        this.data = data;

        for (int i = 0; i < this.data.size(); i++) {
            final ProductVirtualSampleDto item = this.data.get(i);

            if (item == null) {
                continue;
            }

            // Tiles are added to llVideo without removing earlier ones, so each call appends
            // another full set.
            final VideoLayout videoLayout = new VideoLayout(getContext());
            videoLayout.setData(item);
            videoLayout.setListener(new VideoLayout.OnClickListener() {
                @Override
                public void onClick() {
                    showVideoType(item);

                    // tempVideo always points at the selected tile. It is only set when the first
                    // list element is non-null, so a null first element leaves it null until the
                    // first click.
                    if (tempVideo != null) {
                        tempVideo.setSelected(false);
                    }

                    tempVideo = videoLayout;

                    videoLayout.setSelected(true);
                }
            });

            // The first tile starts selected, matching the option row shown for the first item
            // after the loop.
            if (i == 0) {
                tempVideo = videoLayout;
                tempVideo.setSelected(true);
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Every tile after index 0 gets a dp_24 left gap.
            if (i != 0) {
                params.setMargins(getResources().getDimensionPixelSize(R.dimen.dp_24), 0, 0, 0);
            }
            llVideo.addView(videoLayout, params);
        }

        if (CollectionUtils.getFirstItem(this.data) != null) {
            showVideoType(CollectionUtils.getFirstItem(this.data));
        }

    }


    /**
     * Clears the option row, then adds one button for each sale attribute of the first spec group,
     * parsed from the product's first spec. An empty spec list, an empty parse result or a null
     * first group leaves the row empty.
     */
    private void showVideoType(final ProductVirtualSampleDto video) {
        llVideoType.removeAllViews();

        if (CollectionUtils.isEmpty(video.getProductSpecDtos())) {
            return;
        }

        final ProductSpecNewDto videoType = CollectionUtils.getFirstItem(video.getProductSpecDtos());

        if (videoType != null && !TextUtils.isEmpty(videoType.getFeacuher())) {
            // Backslashes are stripped before the spec text is parsed as a JSON array of
            // ProductSpecInfo.
            String json = videoType.getFeacuher().replace("\\", "");

            ProductSpecInfo[] data = LibGsonUtil.str2Obj(json, ProductSpecInfo[].class);
            if (data == null || data.length == 0) {
                return;
            }

            // Only the first spec group is used for the option row.
            ProductSpecInfo info = data[0];
            if (info == null) {
                return;
            }

            for (int i = 0; i < info.getSaleAttrList().size(); i++) {

                TextView textView = new TextView(getContext());

                final int index = i;
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Global.isOnline()) {
                            Intent intent = new Intent(getContext(), RechargeBillActivity.class);
                            intent.putExtra("phone", CacheManager.getCache().getPhone());
                            // Button i maps to the product's spec i by position. When the product
                            // has fewer specs than buttons, the first spec is sent instead; for
                            // example, with three buttons and two specs, button 2 sends spec 0.
                            if (video.getProductSpecDtos().size() > index) {
                                intent.putExtra("data", (Serializable) video.getProductSpecDtos().get(index));
                            } else {
                                intent.putExtra("data", videoType);
                            }
                            // Besides phone and data, the bill screen gets the video flag and the
                            // product image.
                            intent.putExtra("video", true);
                            intent.putExtra("image", video.getProImage());

                            getContext().startActivity(intent);
                        } else {
                            startActivity(new Intent(getContext(), LoginActivity.class));
                        }
                    }
                });
                // The label is the attribute's sale value. The text color comes from a color state
                // list.
                textView.setText(((ProductSpecInfo.SaleAttrInfo) info.getSaleAttrList().get(i)).getSaleValue());
                textView.setTextSize(14f);
                textView.setLines(1);
                textView.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.text_color_3d_ff));
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(getResources().getDimensionPixelSize(R.dimen.dp_15), 0, getResources().getDimensionPixelSize(R.dimen.dp_15), 0);
                textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_recharge_item));

                LinearLayout.LayoutParams params;
                // Buttons are dp_30 tall and as wide as their text, with a dp_10 gap between
                // neighbours.
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.dp_30));
                if (i != 0) {
                    params.setMargins(getResources().getDimensionPixelSize(R.dimen.dp_10), 0, 0, 0);
                }

                llVideoType.addView(textView, params);
            }
        }
    }

}
