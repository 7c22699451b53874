/*
 * Serializable result holding an ordered list of FastHeatMapSegment objects with an error text, a
 * start street name and the ParkingType it applies to.
 */
package com.norvonix.common.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FastHeatMap implements Serializable {

	/**
	 * getSegments returns this list itself, so callers that modify it change the map; setSegments
	 * stores the caller's list without copying.
	 */
	private List<FastHeatMapSegment> segments = new ArrayList<FastHeatMapSegment>();
	private String error;
	private String startStreet;
	private ParkingType spotType;

	public void addSegment(FastHeatMapSegment theSegment) {
		segments.add(theSegment);
	}

	/**
	 * Inserts before the element now at theIndex; any index from 0 to the current size is allowed.
	 */
	public void addSegment(int theIndex, FastHeatMapSegment theSegment) {
		segments.add(theIndex, theSegment);
	}

	public List<FastHeatMapSegment> getSegments() {
		return segments;
	}

	public void setSegments(List<FastHeatMapSegment> segments) {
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

	public ParkingType getSpotType() {
		return spotType;
	}

	public void setSpotType(ParkingType spotType) {
		this.spotType = spotType;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("FastHeatMap{");
		sb.append("segments=").append(segments);
		sb.append(", error='").append(error).append('\'');
		sb.append(", startStreet='").append(startStreet).append('\'');
		sb.append(", spotType=").append(spotType);
		sb.append('}');
		return sb.toString();
	}
}
