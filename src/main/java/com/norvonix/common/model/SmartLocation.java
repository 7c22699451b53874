package com.norvonix.common.model;

import java.io.Serializable;

/**
 * A location as text: either "lat,lon" or an address. The no-arg form holds "".
 */
public class SmartLocation implements Serializable {

	private String location;

	public SmartLocation() {
		// Empty text splits into one part, so the default is not geo and reads as an address.
		location = "";
	}

	public SmartLocation(String location) {
		this.location = location;
	}

	public String getLocation() {
		return location;
	}

	/**
	 * True when the text is two numbers split by one comma.
	 */
	public boolean isGeo() {
		return parse() != null;
	}

	public boolean isAddress() {
		return !isGeo();
	}

	/**
	 * (0,0) is what the app sends for the current location when no fix is known.
	 */
	public boolean isCurrentLocation() {
		double[] latLon = parse();
		// Text such as "0.0, 0" counts too, since the parts are trimmed and compared as numbers.
		return latLon != null && latLon[0] == 0 && latLon[1] == 0;
	}

	private double[] parse() {
		if (location == null) {
			return null;
		}
		// The limit -1 keeps empty trailing parts, so "1,2," has three parts and is not geo.
		String[] parts = location.split(",", -1);
		if (parts.length != 2) {
			return null;
		}
		try {
			// parseDouble also accepts "NaN" and "Infinity", so such text counts as geo.
			return new double[] { Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()) };
		} catch (NumberFormatException e) {
			return null;
		}
	}

	@Override
	public int hashCode() {
		return location == null ? 0 : location.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		SmartLocation other = (SmartLocation) obj;
		return location == null ? other.location == null : location.equals(other.location);
	}

	@Override
	public String toString() {
		return location;
	}
}
