/*
 * Serializable result holding an ordered list of HeatMapSegment objects with an error text and a
 * start street name; unlike FastHeatMap it carries no ParkingType.
 */
package com.norvonix.common.model;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class HeatMap implements Serializable {

	private List<HeatMapSegment> segments = new LinkedList<HeatMapSegment>();
	private String error;
	private String startStreet;

	public void addSegment(HeatMapSegment theSegment) {
		segments.add(theSegment);
	}

	/**
	 * Inserts before the element now at theIndex; indexes from 0 to the current size are valid,
	 * others throw IndexOutOfBoundsException.
	 */
	public void addSegment(int theIndex, HeatMapSegment theSegment) {
		segments.add(theIndex, theSegment);
	}

	public List<HeatMapSegment> getSegments() {
		// Returns the live list, not a copy.
		return segments;
	}

	public void setSegments(List<HeatMapSegment> segments) {
		this.segments = segments;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getStartStreet() {
		return startStreet;
	}

	public void setStartStreet(String startStreet) {
		this.startStreet = startStreet;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("HeatMap{");
		sb.append("segments=").append(segments);
		sb.append(", error='").append(error).append('\'');
		sb.append(", startStreet='").append(startStreet).append('\'');
		sb.append('}');
		return sb.toString();
	}
}
