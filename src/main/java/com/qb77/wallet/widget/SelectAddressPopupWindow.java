/*
 * Popup for picking a region in up to four levels, province, city, area and town, shown as radio
 * tabs above one shared list. The caller fills the list through setDatas. A tapped row is handled
 * by the tab checked at that moment: the row's name becomes that tab's label, the next tab is
 * shown and checked, and the listener gets the position. Tapping an earlier tab puts back its
 * hint, hides the deeper tabs and calls the matching onChecked method. The label and visibility
 * updates and all callbacks happen only when a listener is set.
 */
package com.qb77.wallet.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.qb77.wallet.R;
import com.qb77.wallet.bean.RegionInfo;
import com.qb77.wallet.widget.adapter.SelectAddressAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectAddressPopupWindow extends PopupWindow implements SelectAddressAdapter.OnItemClickListener, View.OnClickListener {
    private Context context;
    private ListView listView;
    /**
     * This one list instance backs the adapter; setDatas replaces its contents in place so the
     * adapter sees them.
     */
    private List<RegionInfo> list = new ArrayList<>();
    private SelectAddressAdapter adapter;
    private RadioGroup rg;
    private RadioButton rbProvince;
    private RadioButton rbCity;
    private RadioButton rbArea;
    private RadioButton rbTown;

    private OnClickListener listener;

    public SelectAddressPopupWindow(Context context) {
        super(context);

        this.context = context;
        View view = View.inflate(context, R.layout.layout_select_address_popup_window, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);

        listView = view.findViewById(R.id.layout_select_address_popup_window_list);
        view.findViewById(R.id.layout_select_address_popup_window_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Without a listener the cancel button leaves the popup open.
                    dismiss();
                    listener.onCancel();
                }
            }
        });

        adapter = new SelectAddressAdapter(context, list);
        adapter.setOnItemClickListener(this);
        listView.setAdapter(adapter);

        rg = view.findViewById(R.id.layout_select_address_popup_window_rg);
        rbProvince = view.findViewById(R.id.layout_select_address_popup_window_province);
        rbCity = view.findViewById(R.id.layout_select_address_popup_window_city);
        rbArea = view.findViewById(R.id.layout_select_address_popup_window_area);
        rbTown = view.findViewById(R.id.layout_select_address_popup_window_town);
        // The town tab gets no click listener here, so onClick handles only the first three tabs.
        rbProvince.setOnClickListener(this);
        rbCity.setOnClickListener(this);
        rbArea.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_select_address_popup_window_province:
                if (listener != null) {
                    // Putting back the hint and hiding every deeper tab means the next row tap at
                    // this level builds the chain again from here.
                    listener.onCheckedProvince();
                    rbProvince.setText(context.getString(R.string.hint_selected));
                    rbCity.setVisibility(View.INVISIBLE);
                    rbArea.setVisibility(View.INVISIBLE);
                    rbTown.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.layout_select_address_popup_window_city:
                if (listener != null) {
                    listener.onCheckedCity();
                    rbCity.setText(context.getString(R.string.hint_selected));
                    rbArea.setVisibility(View.INVISIBLE);
                    rbTown.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.layout_select_address_popup_window_area:
                if (listener != null) {
                    listener.onCheckedArea();
                    rbArea.setText(context.getString(R.string.hint_selected));
                    rbTown.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    @Override
    public void onItemClick(int pos) {
        // The checked tab, not a stored level, decides which level the tapped row belongs to, so
        // the checked tab must match the data last passed to setDatas.
        switch (rg.getCheckedRadioButtonId()) {
            case R.id.layout_select_address_popup_window_province:
                if (listener != null) {
                    // pos indexes the shared list, so it must fall within the data last set.
                    rbProvince.setText(list.get(pos).getName());
                    rbCity.setVisibility(View.VISIBLE);

                    // The tab checked next is found by its position in the group, index 2, not by
                    // id, and the cast needs a RadioButton at that index; indexes 4 and 6 below
                    // work the same way.
                    RadioButton cityButton = (RadioButton) rg.getChildAt(2);
                    cityButton.setChecked(true);
                    // The listener is called after the next tab is checked, so data it loads in
                    // response belongs to the level now selected.
                    listener.onProvinceSelected(pos);
                }
                break;
            case R.id.layout_select_address_popup_window_city:
                if (listener != null) {
                    rbCity.setText(list.get(pos).getName());
                    rbArea.setVisibility(View.VISIBLE);

                    RadioButton areaButton = (RadioButton) rg.getChildAt(4);
                    areaButton.setChecked(true);
                    listener.onCitySelected(pos);
                }
                break;
            case R.id.layout_select_address_popup_window_area:
                if (listener != null) {
                    rbArea.setText(list.get(pos).getName());
                    rbTown.setVisibility(View.VISIBLE);

                    RadioButton townButton = (RadioButton) rg.getChildAt(6);
                    townButton.setChecked(true);
                    listener.onAreaSelected(pos);
                }
                break;
            case R.id.layout_select_address_popup_window_town:
                // Town is the last level: a tap only reports the position, with no label change
                // and no further tab.
                if (listener != null)
                    listener.onTownSelected(pos);
                break;
        }
    }

    public void setDatas(List<RegionInfo> list) {
        // Entries are copied into the window's own list, so later additions or removals in the
        // caller's list do not reach the adapter.
        this.list.clear();
        this.list.addAll(list);
        adapter.notifyDataSetChanged();
        // Scrolling to the top starts each new level at its first row.
        listView.smoothScrollToPosition(0);
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onProvinceSelected(int pos);

        void onCitySelected(int pos);

        void onAreaSelected(int pos);

        void onTownSelected(int pos);

        void onCheckedProvince();

        void onCheckedCity();

        void onCheckedArea();

        void onCancel();
    }
}
