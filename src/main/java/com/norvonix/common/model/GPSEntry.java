package com.norvonix.common.model;

/**
 * One recorded fix. The optional values stay null until set, so Gson leaves them out.
 */
public class GPSEntry {

	private double latitude;
	private double longitude;
	private float speed;
	private long time;
	/**
	 * Boxed types, so an unset value stays null rather than 0.
	 */
	private Float accuracy;
	private Double altitude;
	private Float bearing;

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public void setTime(long time) {
		this.time = time;
	}

	/**
	 * Autoboxed into a Float; once set, it does not go back to null.
	 */
	public void setAccuracy(float accuracy) {
		this.accuracy = accuracy;
	}

	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}

	public void setBearing(float bearing) {
		this.bearing = bearing;
	}
}
