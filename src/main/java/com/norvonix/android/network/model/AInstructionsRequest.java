package com.norvonix.android.network.model;

import com.norvonix.common.model.ParkingType;
import com.norvonix.common.model.SmartLocation;

import java.util.UUID;

/**
 * Adds the device direction, the navigation response id and the current angle to an
 * InstructionsRequest. The direction defaults to "N".
 */
public class AInstructionsRequest extends InstructionsRequest {
	private String mDirection = "N";
	private String mNavigationResponseId;
	private boolean mPathsStartAtCurrentLocation;
	private double mCurrentAngle;

	/**
	 * Instantiates a new a instructions request.
	 *
	 * @param copy the to copy
	 */
	public AInstructionsRequest(AInstructionsRequest copy) {
		// The superclass copies its own fields first; this class then copies its extra fields.
		super(copy);
		this.mDirection = copy.getDirection();
		this.mNavigationResponseId = copy.getNavigationResponseId();
		this.mPathsStartAtCurrentLocation = copy.isPathsStartAtCurrentLocation();
		this.mCurrentAngle = copy.mCurrentAngle;
	}

	/**
	 * Instantiates a new a instructions request.
	 *
	 * @param checkpoint the checkpoint
	 * @param type the type
	 * @param userId the user id
	 */
	public AInstructionsRequest(SmartLocation checkpoint, ParkingType type,
			UUID userId) {
		super(checkpoint, type, userId);
	}

	/**
	 * Instantiates a new a instructions request.
	 *
	 * @param checkpoint the checkpoint
	 * @param userId the user id
	 */
	public AInstructionsRequest(SmartLocation checkpoint, UUID userId) {
		super(checkpoint, userId);
	}

	/**
	 * Instantiates a new a instructions request.
	 *
	 * @param lon the lon
	 * @param lat the lat
	 * @param userId the user id
	 */
	public AInstructionsRequest(double lon, double lat, UUID userId) {
		super();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// The angle is left out of both the hash and equals, so two requests that differ only in
		// angle are treated as equal. 1231 and 1237 are the values Boolean.hashCode uses for true
		// and false.
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((mDirection == null) ? 0 : mDirection.hashCode());
		result = prime * result + (mPathsStartAtCurrentLocation ? 1231 : 1237);
		result = prime * result
				+ ((mNavigationResponseId == null) ? 0 : mNavigationResponseId.hashCode());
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
		// super.equals runs before the class check, so it must itself reject null.
		if (!super.equals(obj))
			return false;
		// This is an exact class match, so a subclass instance never equals an
		// AInstructionsRequest.
		if (getClass() != obj.getClass())
			return false;
		AInstructionsRequest other = (AInstructionsRequest) obj;
		if (mDirection == null) {
			if (other.mDirection != null)
				return false;
		} else if (!mDirection.equals(other.mDirection))
			return false;
		if (mPathsStartAtCurrentLocation != other.mPathsStartAtCurrentLocation)
			return false;
		if (mNavigationResponseId == null) {
			if (other.mNavigationResponseId != null)
				return false;
		} else if (!mNavigationResponseId.equals(other.mNavigationResponseId))
			return false;
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "AInstructionsRequest [getLocation()=" + getLocation() + ", getUserId()=" + getUserId() + ", getSpotType()=" + getSpotType() + ", getSessionId()=" + getSessionId() + ", getClientInfo()=" + getClientInfo() + ", getWhen()=" + getWhen() + ", getRequestId()=" + getRequestId() + ", getName()=" + getName() + ", getParkingDateTime()=" + getParkingDateTime() + ", isCustomDateTime()=" + isCustomDateTime() + ", isPathStartsAtCurrentLocation()="
				+ isPathStartsAtCurrentLocation() + ", isNavigateToDest()=" + isNavigateToDest() + ", getCurrentLocation()=" + getCurrentLocation() + ", getCity()=" + getCity() + ", getUserKey()=" + getUserKey() + ", getCurrentAngle()=" + getCurrentAngle() + "]";
	}

	/**
	 * Sets the current device direction.
	 *
	 * @param dir the dir
	 */
	public void setDirection(String dir) {
		mDirection = dir;
		
	}
	/**
	 * Sets the current angle.
	 *
	 * @param mCurrentAngle the new current angle
	 */
	public void setCurrentAngle(double mCurrentAngle) {
		this.mCurrentAngle = mCurrentAngle;
	}

	/**
	 * Gets the current device direction.
	 *
	 * @return the direction
	 */
	public String getDirection() {
		return mDirection;
	}

	/**
	 * Sets the navigation response id.
	 *
	 * @param navigationResponseId the new navigation response id
	 */
	public void setNavigationResponseId(String navigationResponseId) {
		this.mNavigationResponseId = navigationResponseId;
	}

	/**
	 * Gets the navigation response id.
	 *
	 * @return the navigation response id
	 */
	public String getNavigationResponseId() {
		return mNavigationResponseId;
	}

	/**
	 * Checks if is paths start at current location.
	 *
	 * @return true, if is paths start at current location
	 */
	private boolean isPathsStartAtCurrentLocation() {
		return mPathsStartAtCurrentLocation;
	}

	/**
	 * Gets the current angle.
	 *
	 * @return the current angle
	 */
	public double getCurrentAngle() {
		return mCurrentAngle;
	}

	/**
	 * Sets the paths start at current location.
	 *
	 * @param pathsStartAtCurrentLocation the new paths start at current location
	 */
	private void setPathsStartAtCurrentLocation(
			boolean pathsStartAtCurrentLocation) {
		this.mPathsStartAtCurrentLocation = pathsStartAtCurrentLocation;
	}
}
