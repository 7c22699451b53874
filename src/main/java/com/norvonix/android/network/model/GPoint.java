package com.norvonix.android.network.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stores coordinates as whole microdegrees, that is, degrees multiplied by 1E6.
 */
public class GPoint implements Parcelable {

	private static final double CONVERSION = 1E6;

	private int lat;
	private int lon;
	private float accuracy;

	/**
	 * Instantiates a new g point.
	 *
	 * @param lat the lat
	 * @param lon the lon
	 */
	public GPoint(int lat, int lon) {
		super();
		this.lat = lat;
		this.lon = lon;
	}

	/**
	 * Instantiates a new g point.
	 *
	 * @param lat the lat
	 * @param lon the lon
	 */
	public GPoint(double lat, double lon) {
		super();
		// The cast truncates toward zero. For example, 37.1234567 becomes 37123456 and -122.5
		// becomes -122500000.
		this.lat = (int) (lat * CONVERSION);
		this.lon = (int) (lon * CONVERSION);
	}

	
	/**
	 * Gets the lat.
	 *
	 * @return the lat
	 */
	public int getLat() {
		return lat;
	}

	/**
	 * Sets the latitude
	 *
	 * @param lat the new lat
	 */
	public void setLat(int lat) {
		this.lat = lat;
	}

	/**
	 * Gets the longitude
	 *
	 * @return the longitude
	 */
	public int getLon() {
		return lon;
	}

	/**
	 * Sets the longitude.
	 *
	 * @param lon the new longitude
	 */
	public void setLon(int lon) {
		this.lon = lon;
	}

	/**
	 * Gets the DLat (Double Latitude).
	 *
	 * @return the DLat
	 */
	public double getDLat() {
		return lat / CONVERSION;
	}

	/**
	 * Gets the DLon (Double Longitude).
	 *
	 * @return the DLon
	 */
	public double getDLon() {
		return lon / CONVERSION;
	}

	/**
	 * Gets the accuracy.
	 *
	 * @return the accuracy
	 */
	public float getAccuracy() {
		return accuracy;
	}

	/**
	 * Sets the accuracy.
	 *
	 * @param accuracy the new accuracy
	 */
	public void setAccuracy(float accuracy) {
		this.accuracy = accuracy;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Accuracy takes part in both the hash and equals, so the same coordinates with different
		// accuracy are not equal.
		result = prime * result + Float.floatToIntBits(accuracy);
		result = prime * result + lat;
		result = prime * result + lon;
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		GPoint other = (GPoint) obj;
		if (Float.floatToIntBits(accuracy) != Float.floatToIntBits(other.accuracy))
			return false;
		if (lat != other.lat)
			return false;
		if (lon != other.lon)
			return false;
		return true;
	}

	/**
	 * The output is latitude followed by longitude in degrees, for example "37.5,-122.25".
	 */
	public String getShortString() {
		return Double.toString(getDLat()) + "," + Double.toString(getDLon());
	}

	@Override
	public String toString() {
		return "GPoint [lat=" + lat + ", lon=" + lon + ", accuracy=" + accuracy + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the order read in GPoint(Parcel): lat, lon, then accuracy.
		dest.writeInt(lat);
		dest.writeInt(lon);
		dest.writeFloat(accuracy);
	}

	public static final Parcelable.Creator<GPoint> CREATOR = new Parcelable.Creator<GPoint>() {
		public GPoint createFromParcel(Parcel in) {
			return new GPoint(in);
		}

		public GPoint[] newArray(int size) {
			return new GPoint[size];
		}
	};

	private GPoint(Parcel in) {
		lat = in.readInt();
		lon = in.readInt();
		accuracy = in.readFloat();
	}
}
