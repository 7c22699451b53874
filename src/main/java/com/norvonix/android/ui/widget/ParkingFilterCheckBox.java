/*
 * Check box whose text color follows its checked state: the selected color comes from the
 * parking-filter styleable and style, and the normal color from the plain textColor attribute.
 */
package com.norvonix.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.norvonix.android.R;

public class ParkingFilterCheckBox extends CheckBox {
	private int normalColor;
	private int selectedColor;
	
	public ParkingFilterCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray attributes =
				context.obtainStyledAttributes(attrs, R.styleable.ParkingFilterRadioButton, 0,
						R.style.Parknav_ParkingFilter_RadioButton);
		selectedColor = attributes.getColor(R.styleable.ParkingFilterRadioButton_selectedTextColor, 0x0FFFFF);
		attributes.recycle();
		int[] mAttrs = new int[]{android.R.attr.textColor};
		attributes = context.obtainStyledAttributes(attrs, mAttrs);
		normalColor =
				attributes.getColor(0, getResources().getColor(R.color.right_menu_text_normal));
		attributes.recycle();
		// Reapplies the current state once both colors are read, because the superclass
		// constructor can call setChecked while both color fields are still 0.
		setChecked(isChecked());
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
