/*
 * A bottom sheet with a NumberPicker of bank names and cancel and OK buttons. addData loads the
 * names and a starting index, and the value-change listener follows scrolling. OK closes the sheet
 * and reports the tracked position. The picker's divider is made transparent through reflection
 * during construction.
 */
package com.qb77.wallet.ui.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.qb77.wallet.R;
import com.qb77.wallet.base.BottomDialog;

import java.lang.reflect.Field;

public class MallChooseBanksDialog extends BottomDialog {
    private TextView mCancelBtn;
    private TextView mOKBtn;
    private NumberPicker mCardPicker;
    private OnChooseListener mOnChooseListener;
    private String[] mCardCodes;
    /**
     * This is the position reported on OK. It starts at 0 and is updated by addData, by scrolling
     * and by setCurrentPosition.
     */
    private int mCurrentPosition = 0;

    public MallChooseBanksDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_mall_support_banks,null);
        setContentView(view, 1f);

        mCancelBtn = (TextView) view.findViewById(R.id.btn_cancel);
        mCancelBtn.setOnClickListener(clickedView -> dismiss());

        mCardPicker = (NumberPicker) view.findViewById(R.id.cards_picker);
        // Blocks focus on the picker's inner text field, so the names can be scrolled but not
        // typed into.
        mCardPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        setNumberPickerDivider(mCardPicker);

        mOKBtn = (TextView) view.findViewById(R.id.btn_ok);
        mOKBtn.setOnClickListener(clickedView -> {
            dismiss();
            if (mOnChooseListener != null) mOnChooseListener.onChoose(mCurrentPosition);
        });

        // The listener tracks scrolled positions; a value set in code without scrolling is not
        // seen here.
        mCardPicker.setOnValueChangedListener((picker,oldValue,newValue) -> mCurrentPosition = newValue);
        // At this point min and max are both 0, so the picker sits at 0.
        mCardPicker.setValue(mCurrentPosition);
    }

    // Hides the picker's selection divider through its private field
    private void setNumberPickerDivider(NumberPicker numberPicker) {
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            // The field name must match exactly. If no field has this name, the loop ends and the
            // default divider stays.
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                // Any failure here is only printed, which leaves the default divider in place.
                try {
                    pf.set(numberPicker, new ColorDrawable(getContext().getResources().getColor(R.color.transparent)));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    public void addData(String[] data,int index) {
        // Null or empty input leaves the previous names, range and position unchanged.
        if (data == null || data.length == 0) return;
        this.mCardCodes = data;
        mCardPicker.setDisplayedValues(mCardCodes);
        mCardPicker.setMinValue(0);
        mCardPicker.setMaxValue(mCardCodes.length - 1);
        mCardPicker.setValue(index);
        // The picker's value is read back instead of using index, because the picker keeps its
        // value inside 0 to length-1.
        mCurrentPosition = mCardPicker.getValue();
    }

    public void setCurrentPosition(int currentPosition) {
        // Only the reported position changes, and the picker wheel keeps showing its own value.
        this.mCurrentPosition = currentPosition;
    }

    public void setOnChooseListener(OnChooseListener onChooseListener) {
        this.mOnChooseListener = onChooseListener;
    }

    public interface OnChooseListener{
        void onChoose(int position);
    }
}
