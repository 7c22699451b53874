/*
 * Serializable result made of an ordered list of WayPoint objects plus error text and number,
 * request id, confidence level, expected search time and number of requests left. isInError and
 * isEmpty let callers test the result before using it, and generateLatLonsStr turns the waypoints
 * into one string each. equals and hashCode cover the same seven fields, so equal instances hash
 * alike.
 */
package com.norvonix.common.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ParkingInstructions implements Serializable {

	public static final int MAX_WAYPOINTS = 10;
	public static final String DEFAULT_STATE = ",IL";
	public static final String DEFAULT_CITY = ",Chicago";

	private List<WayPoint> wayPoints = new LinkedList<WayPoint>();
	private String error;
	private int errorNumber;
	private String requestId;
	private int confidenceLevel;
	private int expectedSearchTime;
	private int numRequestsLeft;

	public boolean isInError() {
		// Whitespace-only error text counts as no error: null, "" and "   " give false, while
		// "timeout" gives true.
		if (error == null || error.trim().equals("")) {
			return false;
		} else {
			return true;
		}
	}

	public int getConfidenceLevel() {
		return confidenceLevel;
	}

	public void setConfidenceLevel(int theConfidenceLevel) {
		confidenceLevel = theConfidenceLevel;
	}

	public boolean isEmpty() {
		// A null list counts as empty, as does a list with no entries.
		return (wayPoints == null || wayPoints.size() == 0);
	}

	public void addWayPoint(WayPoint thePoint) {
		wayPoints.add(thePoint);
	}

	public List<WayPoint> getWayPoints() {
		return wayPoints;
	}

	/**
	 * Builds a new list with one entry per waypoint, in waypoint order, each from
	 * WayPoint.generateLatLonStr; no waypoints give an empty list.
	 */
	public List<String> generateLatLonsStr() {
		List<String> latLons = new ArrayList<String>();
		for (WayPoint cur : wayPoints) {
			String curLatLon = cur.generateLatLonStr();
			latLons.add(curLatLon);
		}
		return latLons;
	}

	public void setWayPoints(List<WayPoint> wayPoints) {
		this.wayPoints = wayPoints;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public int getErrorNumber() {
		return errorNumber;
	}

	public void setErrorNumber(int errorNumber) {
		this.errorNumber = errorNumber;
	}

	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public int getNumRequestsLeft() {
		return numRequestsLeft;
	}

	public void setNumRequestsLeft(int theNumRequestLeft) {
		numRequestsLeft = theNumRequestLeft;
	}

	public int getExpectedSearchTime() {
		return expectedSearchTime;
	}

	public void setExpectedSearchTime(int theExpectedSearchTime) {
		expectedSearchTime = theExpectedSearchTime;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("ParkingInstructions{");
		sb.append("wayPoints=").append(wayPoints);
		sb.append(", error='").append(error).append('\'');
		sb.append(", errorNumber=").append(errorNumber);
		sb.append(", requestId='").append(requestId).append('\'');
		sb.append(", confidenceLevel=").append(confidenceLevel);
		sb.append(", expectedSearchTime=").append(expectedSearchTime);
		sb.append(", numRequestsLeft=").append(numRequestsLeft);
		sb.append('}');
		return sb.toString();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		final ParkingInstructions that = (ParkingInstructions) o;

		if (confidenceLevel != that.confidenceLevel) return false;
		if (errorNumber != that.errorNumber) return false;
		if (expectedSearchTime != that.expectedSearchTime) return false;
		if (numRequestsLeft != that.numRequestsLeft) return false;
		if (error != null ? !error.equals(that.error) : that.error != null) return false;
		if (requestId != null ? !requestId.equals(that.requestId) : that.requestId != null) return false;
		// List equals compares elements pairwise in order, so the same waypoints in a different
		// order make the instances unequal, while a LinkedList and an ArrayList holding equal
		// elements compare equal.
		if (!wayPoints.equals(that.wayPoints)) return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Combines the same fields equals checks, multiplying by 31 at each step with 0 for a null
		// string, so instances that are equal get the same hash.
		int result = wayPoints.hashCode();
		result = 31 * result + (error != null ? error.hashCode() : 0);
		result = 31 * result + errorNumber;
		result = 31 * result + (requestId != null ? requestId.hashCode() : 0);
		result = 31 * result + confidenceLevel;
		result = 31 * result + expectedSearchTime;
		result = 31 * result + numRequestsLeft;
		return result;
	}
}
