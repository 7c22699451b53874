package com.norvonix.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.norvonix.android.R;

/**
 * Radio button that switches its text color with its checked state, in the same way as
 * ParkingFilterCheckBox.
 */
public class ParkingFilterRadioButton extends RadioButton {
	private int normalColor;
	private int selectedColor;
	
	public ParkingFilterRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray attributes =
				context.obtainStyledAttributes(attrs, R.styleable.ParkingFilterRadioButton, 0,
						R.style.Parknav_ParkingFilter_RadioButton);
		selectedColor = attributes.getColor(0, 0x0FFFFF);
        attributes.recycle();
		int[] mAttrs = new int[]{android.R.attr.textColor};
		attributes = context.obtainStyledAttributes(attrs, mAttrs);
		normalColor =
				attributes.getColor(0, getResources().getColor(R.color.right_menu_text_normal));
		attributes.recycle();
		// Reapplies the color once both colors are loaded.
		setChecked(isChecked());
	}
	
	/**
	 * This constructor reads no attributes, so both colors stay 0 (transparent) when it is used.
	 */
	public ParkingFilterRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

    /**
     * On every selection change, sets the text to the selected color whatever the checked state,
     * and replaces any checked-change listener with an empty one.
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        setTextColor(selectedColor);

        invalidate();

        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            }
        });
    }

    @Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		if (checked) {
			setTextColor(selectedColor);
		} else {
			setTextColor(normalColor);
		}
	}
}
