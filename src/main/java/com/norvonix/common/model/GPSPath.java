/*
 * Holds a user's sequence of GPSEntry points with a parked flag and a ParkingType, built up by add
 * and duplicated through the copy constructor.
 */
package com.norvonix.common.model;

import java.util.ArrayList;
import java.util.List;

public class GPSPath {

	private String userId;
	private List<GPSEntry> gpsPath = new ArrayList<GPSEntry>();
	private boolean parked;	
	private ParkingType spotType;
	

	// Copies the given path; the entries themselves are shared, not cloned.
	public GPSPath(final GPSPath theIn) {
		userId = theIn.getUserId();
		parked = theIn.isParked();
		spotType = theIn.getSpotType();
		// The copy gets a new list, so add or clear on one path leaves the other path's list
		// unchanged.
		gpsPath.addAll(theIn.getGpsPath());
	}
	
	public GPSPath() {
		
	}
	public GPSPath(String theUserId) {
		// The empty constructor adds nothing; the list already comes from the field initializer.
		this();
		userId = theUserId;
	}

	public void add(GPSEntry theEntry) {
		gpsPath.add(theEntry);
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int size() {
		return gpsPath.size();
	}
	

	public List<GPSEntry> getGpsPath() {
		return gpsPath;
	}

	public void setGpsPath(List<GPSEntry> gpsPath) {
		// Stores the given list itself, so later add, size and clear calls act on the caller's
		// list.
		this.gpsPath = gpsPath;
	}

	public void clear() {
		gpsPath.clear();
	}
	
	public boolean isParked() {
		return parked;
	}

	public void setParked(boolean parked) {
		this.parked = parked;
	}
	


	public ParkingType getSpotType() {
		return spotType;
	}

	public void setSpotType(ParkingType spotType) {
		this.spotType = spotType;
	}
	

	@Override
	public String toString() {

		StringBuilder sb = new StringBuilder();
		sb.append("GPSPath [gpsPath=");
		sb.append(gpsPath);
		sb.append(", userId=");
		sb.append(userId);
		sb.append(", parked=");
		sb.append(parked);
		sb.append(", spotType=");
		sb.append(spotType);
		sb.append("]");
		return sb.toString();
	}

}
