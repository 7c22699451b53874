package com.norvonix.common.model;

import java.io.Serializable;

/**
 * One point of a parking route as the server sends it; percentage is the parking chance from 0 to
 * 1 and the angles are degrees from 0 to 360.
 */
public class WayPoint implements Serializable {

	private double latitude;
	private double longitude;
	private String instruction;
	private boolean turn;
	private double turnAngle;
	private double angleTo;
	private float percentage;
	private boolean driveUp;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getInstruction() {
		return instruction;
	}

	public boolean isTurn() {
		return turn;
	}

	public double getTurnAngle() {
		return turnAngle;
	}

	public double getAngleTo() {
		return angleTo;
	}

	public float getPercentage() {
		return percentage;
	}

	public boolean isDriveUp() {
		return driveUp;
	}

	/**
	 * Gives the same text as GeoLocation.toShortString for equal coordinates.
	 */
	public String generateLatLonStr() {
		// Plain double concatenation, for example 41.8789,-87.6359; very small values come out
		// like 1.0E-4.
		return latitude + "," + longitude;
	}
}
