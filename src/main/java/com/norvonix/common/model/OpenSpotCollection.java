/*
 * Container for a list of OpenSpot objects with a center as a list of Double values, a radius, a
 * units string and a time, reachable as public fields or through accessors.
 */
package com.norvonix.common.model;

import java.util.ArrayList;
import java.util.List;

public class OpenSpotCollection {

	public List<OpenSpot> openSpots;
	
	public List<Double> centerLatLon;
	public Double radius;
	public String units;
	public Long time;
	
	/**
	 * Starts with empty lists, radius 0, units "M" and time 0, so no field is null until one is
	 * set to null.
	 */
	public OpenSpotCollection() {
		openSpots = new ArrayList<OpenSpot>();
		centerLatLon = new ArrayList<Double>();
		radius = new Double(0);
		units = "M";
		time = new Long(0);
	}

	public List<OpenSpot> getOpenSpots() {
		return openSpots;
	}

	public void setOpenSpots(List<OpenSpot> openSpots) {
		this.openSpots = openSpots;
	}

	public List<Double> getCenterLatLon() {
		return centerLatLon;
	}

	public void setCenterLatLon(List<Double> centerLatLon) {
		this.centerLatLon = centerLatLon;
	}

	public Double getRadius() {
		return radius;
	}

	public void setRadius(Double radius) {
		this.radius = radius;
	}

	public String getUnits() {
		return units;
	}

	public void setUnits(String units) {
		this.units = units;
	}

	public Long getTime() {
		return time;
	}

	public void setTime(Long time) {
		this.time = time;
	}
	
	public boolean isEmpty() {
		// True for a null or an empty openSpots list.
		return openSpots==null || openSpots.isEmpty()?true:false;
	}
	
}
