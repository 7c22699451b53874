package com.norvonix.common.model;

/**
 * A box in degrees: left and right are longitudes, top and bottom latitudes.
 */
public class BoundingBox {

	private double left;
	private double top;
	private double right;
	private double bottom;

	/**
	 * Arguments are left, top, right, bottom, that is longitude, latitude, longitude, latitude;
	 * their order is not checked.
	 */
	public BoundingBox(double left, double top, double right, double bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public double getLeft() {
		return left;
	}

	public double getTop() {
		return top;
	}

	public double getRight() {
		return right;
	}

	public double getBottom() {
		return bottom;
	}
}
