/*
 * Radio button whose text color follows its checked state: the selected color comes from the
 * parking-filter styleable and style, and the normal color from textColor. A second constructor
 * also reads both through a given default style attribute, and selection changes reapply the color
 * as well.
 */
package com.norvonix.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.norvonix.android.R;

public class ParkingFilterRadioButton extends RadioButton {
	private int normalColor;
	private int selectedColor;
	
	public ParkingFilterRadioButton(Context context, AttributeSet attrs) {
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
		// Reapplies the current state now that both colors are set; the superclass constructor may
		// have called setChecked while both were still 0.
		setChecked(isChecked());
	}
	
	/**
	 * Reads both colors as the two-argument constructor does, also from the given style.
	 */
	public ParkingFilterRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray attributes =
				context.obtainStyledAttributes(attrs, R.styleable.ParkingFilterRadioButton, defStyle,
						R.style.Parknav_ParkingFilter_RadioButton);
		selectedColor = attributes.getColor(R.styleable.ParkingFilterRadioButton_selectedTextColor, 0x0FFFFF);
		attributes.recycle();
		// Here textColor also resolves through defStyle, while the two-argument constructor reads
		// it from the attributes and theme only.
		attributes = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textColor}, defStyle, 0);
		normalColor =
				attributes.getColor(0, getResources().getColor(R.color.right_menu_text_normal));
		attributes.recycle();
		setChecked(isChecked());
	}

    /**
     * On every selection change, sets the text to the color of the checked state.
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        setTextColor(isChecked() ? selectedColor : normalColor);

        // Invalidates so the new color is drawn.
        invalidate();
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
