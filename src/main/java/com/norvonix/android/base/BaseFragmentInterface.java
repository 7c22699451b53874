/*
 * Members BaseFragment provides: tag name, page title and ParkNavApp access.
 */
package com.norvonix.android.base;

public interface BaseFragmentInterface {
	
	String getTagName();
	
	String getPageTitle();

	ParkNavApp getApplication();

}
