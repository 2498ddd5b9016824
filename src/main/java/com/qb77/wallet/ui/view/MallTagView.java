/*
 * Lays out hot-search words as single-line pill tags in rows that wrap to the view's measured
 * width, and keeps a list of the selected words. Each addTags call rebuilds all rows and marks any
 * tag whose word is already in the selection. A tag click toggles its word in that list, reports
 * the change to OnChooseListener, and then resetState recolours every tag from the list. Selection
 * is matched by getWord() equality, not object identity, so it survives a rebuild with new
 * HotSearchDto objects.
 */
package com.qb77.wallet.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qb77.wallet.R;
import com.qb77.wallet.bean.HotSearchDto;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MallTagView extends LinearLayout {

    private OnChooseListener mOnChooseListener;
    /**
     * Holds the selected entries, compared by word. The list is kept across addTags calls and is
     * cleared only by reset or resetState(null).
     */
    private List<HotSearchDto> mCurrentSearchDtos = new ArrayList<>();
    /**
     * Holds the tag views from the latest addTags, in order, and resetState walks this list.
     */
    private List<TextView> mViewList = new ArrayList<>();

    public MallTagView(Context context) {
        this(context, null);
    }

    public MallTagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void clear() {
        removeAllViews();
    }

    public void reset() {
        mCurrentSearchDtos.clear();
        clear();
    }

    public void addTags(HotSearchDto... searchDtos) {
        mViewList.clear();
        clear();
        // Wrapping is measured against the width from this view's last measure pass.
        int width = getMeasuredWidth();
        if (searchDtos == null || searchDtos.length == 0) return;
        int padding1 = getResources().getDimensionPixelOffset(R.dimen.dp_15);
        int padding2 = getResources().getDimensionPixelOffset(R.dimen.dp_05);
        int padding3 = getResources().getDimensionPixelOffset(R.dimen.dp_17);
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(HORIZONTAL);
        addView(linearLayout);
        // Width used so far in the current row, in pixels, including the left margins between
        // tags.
        int currentWidth = 0;
        for (HotSearchDto searchDto : searchDtos) {
            TextView textView = new TextView(getContext());
            mViewList.add(textView);
            textView.setText(searchDto.getWord());
            textView.setLines(1);
            textView.setSingleLine();
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_mall_brand_filter));
            textView.setTextSize(14f);
            textView.setBackgroundResource(R.drawable.bg_brand_name);
            textView.setPadding(padding1, padding2, padding1, padding2);
            textView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            int tempWidth = textView.getMeasuredWidth();
            // Wrap rule, with example pixel widths: row width 300, gap 17, tags 100, 120 and 90.
            // First tag: 0+100+17=117 fits. Second: 100+120+17=237 fits, gets a 17 left margin,
            // and the row is now 237. Third: 237+90+17=344 exceeds 300, so a new row with a 17 top
            // margin starts and holds it at 90. The gap is counted even for the first tag of a
            // row.
            if (currentWidth + tempWidth + padding3 > width) {
                linearLayout = new LinearLayout(getContext());
                linearLayout.setOrientation(HORIZONTAL);
                addView(linearLayout);
                LayoutParams params = (LayoutParams) linearLayout.getLayoutParams();
                params.topMargin = padding3;
                linearLayout.setLayoutParams(params);
                currentWidth = 0;
            }
            linearLayout.addView(textView);

            // The first tag in a row has no left margin, so only its own width is counted.
            if (currentWidth == 0) {
                currentWidth += tempWidth;
            } else {
                LayoutParams params = (LayoutParams) textView.getLayoutParams();
                params.leftMargin = padding3;
                textView.setLayoutParams(params);
                currentWidth = currentWidth + tempWidth + padding3;
            }
            // The tag carries its HotSearchDto so the click handler and resetState can read the
            // word back.
            textView.setTag(searchDto);
            textView.setSelected(false);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_666666));
            if (mCurrentSearchDtos.size() > 0) {
                for (HotSearchDto dto : mCurrentSearchDtos) {
                    if (searchDto.getWord().equals(dto.getWord())) {
                        textView.setSelected(true);
                        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    }
                }
            }
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a click changes nothing, not even the selection.
                    if (mOnChooseListener != null) {
                        HotSearchDto dto = (HotSearchDto) v.getTag();
                        boolean isExist = false;
                        if (mCurrentSearchDtos.size() > 0) {
                            Iterator<HotSearchDto> iterator = mCurrentSearchDtos.iterator();
                            while (iterator.hasNext()) {
                                HotSearchDto hotSearchDto = iterator.next();
                                // Removes every entry with this word, so duplicates in the
                                // selection are cleared together.
                                if (dto.getWord().equals(hotSearchDto.getWord())) {
                                    iterator.remove();
                                    isExist = true;

                                }
                            }
                        }
                        // Deselecting reports null, while selecting appends to the list and
                        // reports the word's dto, so several words can be selected at once.
                        if (isExist) {
                            mOnChooseListener.onChoose(null);
                        } else {
                            mCurrentSearchDtos.add(dto);
                            mOnChooseListener.onChoose(dto);
                        }
                        resetState(mCurrentSearchDtos);
                    }
                }
            });
        }

    }

    public void resetState(List<HotSearchDto> seletedDto) {
        if (mViewList.size() == 0) {
            return;
        }
        // A null argument clears the selection. Otherwise the argument is not read, and the
        // colours come from mCurrentSearchDtos.
        if (seletedDto == null) {
            mCurrentSearchDtos.clear();
        }
        for (TextView textView : mViewList) {
            HotSearchDto searchDto = (HotSearchDto) textView.getTag();
            if (mCurrentSearchDtos.size() > 0) {
                // Stops at the first word match. A non-matching entry before the match briefly
                // sets the tag to unselected, and the match then overrides that.
                for (HotSearchDto dto : mCurrentSearchDtos) {
                    if (searchDto.getWord().equals(dto.getWord())) {
                        textView.setSelected(true);
                        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                        break;
                    } else {
                        textView.setSelected(false);
                        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_666666));
                    }
                }
            } else {
                textView.setSelected(false);
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_666666));
            }
        }
    }

    /**
     * Returns the live list, so changes made by the caller alter the selection directly.
     */
    public List<HotSearchDto> getCurrentSearchDtos() {
        return mCurrentSearchDtos;
    }

    public void setOnChooseListener(OnChooseListener onChooseListener) {
        mOnChooseListener = onChooseListener;
    }

    public interface OnChooseListener {
        void onChoose(HotSearchDto dto);
    }

    public interface OnChooseColletionListener {
        void onChoose(List<HotSearchDto> searchDto);
    }
}
