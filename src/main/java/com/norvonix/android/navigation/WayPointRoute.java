/*
 * Pairs a waypoint with a BigDecimal distance in a plain mutable holder; NavigationLogic walks
 * lists of these but reads only the waypoint.
 */
package com.norvonix.android.navigation;

import com.norvonix.common.model.WayPoint;

import java.math.BigDecimal;

public class WayPointRoute {
	
	private WayPoint wayPoint;
	private BigDecimal distance;
	
	public WayPointRoute(WayPoint wayPoint, BigDecimal distance){
		setWayPoint(wayPoint);
		setDistance(distance);
	}

	public WayPoint getWayPoint() {
		return wayPoint;
	}

	public void setWayPoint(WayPoint wayPoint) {
		this.wayPoint = wayPoint;
	}
	
	public void setDistance(BigDecimal distance){
		this.distance = distance;
	}
	
	public BigDecimal getDistance(){
		return this.distance;
	}
}
