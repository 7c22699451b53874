package com.norvonix.android.ui.activity;

/**
 * Lets a fragment intercept the back button before the activity handles it.
 */
public interface OnBackPressedListener {
	/**
	 * Perform an action on the BackButton of a device.
	 * @return Return true if super.onBackPressed()
	 * 			should be called otherwise return false
	 * 				to interrupt onBackPressed() method on the Activity.
	 */
	public boolean onBackPressed();
}
