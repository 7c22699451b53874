package com.norvonix.common.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A street piece with its parking chance (0 to 1) and its points as [latitude, longitude] pairs.
 */
public class HeatMapSegment implements Serializable {

	private double percentage;
	/**
	 * Each inner list is [latitude, longitude]; it starts empty, so a missing field reads as no
	 * points.
	 */
	private List<List<Double>> roadLine = new ArrayList<List<Double>>();

	public double getPercentage() {
		return percentage;
	}

	public List<List<Double>> getRoadLine() {
		return roadLine;
	}
}
