package com.norvonix.common.model;

import java.io.Serializable;

/**
 * A point in WGS84 degrees. The no-arg form is (0,0), which the app sends when no fix is known.
 */
public class GeoLocation implements Serializable {

	private double latitude;
	private double longitude;

	public GeoLocation() {
	}

	public GeoLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/**
	 * "lat,lon" written as GPoint.getShortString writes it, so favourites match on this text.
	 */
	public String toShortString() {
		// Double.toString gives, for example, 41.8789,-87.6359, but 1.0E-4 for very small values.
		return Double.toString(latitude) + "," + Double.toString(longitude);
	}

	@Override
	public int hashCode() {
		// Hashes the bits, so 0.0 and -0.0 differ and NaN matches NaN, consistent with equals.
		long bits = Double.doubleToLongBits(latitude) * 31 + Double.doubleToLongBits(longitude);
		return (int) (bits ^ (bits >>> 32));
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		GeoLocation other = (GeoLocation) obj;
		// An exact bit match is required; points that are only nearly equal count as different.
		return Double.doubleToLongBits(latitude) == Double.doubleToLongBits(other.latitude)
				&& Double.doubleToLongBits(longitude) == Double.doubleToLongBits(other.longitude);
	}
}
