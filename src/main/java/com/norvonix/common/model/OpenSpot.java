package com.norvonix.common.model;

/**
 * A street spot someone left; timeOfDeparture is in epoch milliseconds.
 */
public class OpenSpot {

	private double lat;
	private double lon;
	/**
	 * Epoch milliseconds; compare them with System.currentTimeMillis, not with elapsed realtime.
	 */
	private long timeOfDeparture;
	private String address;

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	public long getTimeOfDeparture() {
		return timeOfDeparture;
	}

	public String getAddress() {
		return address;
	}
}
