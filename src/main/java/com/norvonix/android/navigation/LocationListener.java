/*
 * Callback contract through which location fixes, restored fixes and disabled-location notices are
 * delivered.
 */
package com.norvonix.android.navigation;

import android.location.Location;

public interface LocationListener {
	void onChangeLocation(Location lastLocation);
	void restoreLocation(Location currentLocation);
	void locationDisabled(boolean switchToSettings);
}
