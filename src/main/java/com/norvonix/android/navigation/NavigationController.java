/*
 * Callbacks NavigationLogic raises to start a route, announce an upcoming point, report a passed
 * point and request rerouting.
 */
package com.norvonix.android.navigation;

import android.location.Location;

import com.norvonix.common.model.WayPoint;

public interface NavigationController {
	void recalculatePath(Location currentLocation);

	void onIntersectionApproaching(WayPoint nextPoint);

	void onPointPassed(WayPoint lastPassedPoint, WayPoint nextPoint);

	void startNavigation(WayPoint from, WayPoint to);
}
