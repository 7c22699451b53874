/*
 * Serializable holder for whether parking is available and for an expected search time and search
 * distance as ints; new instances start unavailable with both values at zero.
 */
package com.norvonix.common.model;

import java.io.Serializable;

public class ParkingInfo implements Serializable {

	private boolean isAvailable;
	private int expectedSearchTime;
	private int expectedSearchDistance;

	public boolean isAvailable() {
		return isAvailable;
	}

	public void setAvailable(boolean isAvailable) {
		this.isAvailable = isAvailable;
	}

	public int getExpectedSearchTime() {
		return expectedSearchTime;
	}

	public void setExpectedSearchTime(int expectedSearchTime) {
		this.expectedSearchTime = expectedSearchTime;
	}

	public int getExpectedSearchDistance() {
		return expectedSearchDistance;
	}

	public void setExpectedSearchDistance(int expectedSearchDistance) {
		this.expectedSearchDistance = expectedSearchDistance;
	}

}
