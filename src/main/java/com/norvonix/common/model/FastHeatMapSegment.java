package com.norvonix.common.model;

import java.io.Serializable;

/**
 * A street piece with its parking chance p (0 to 100) and its points l as an encoded polyline.
 */
public class FastHeatMapSegment implements Serializable {

	/**
	 * p runs from 0 to 100, unlike HeatMapSegment's 0 to 1.
	 */
	private float p;
	/**
	 * In the format PolylineUtils.decode reads.
	 */
	private String l;

	public float getP() {
		return p;
	}

	public String getL() {
		return l;
	}
}
