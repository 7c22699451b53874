/*
 * Serializable street record with two integer ids, a name, an ordered outline of GeoLocation
 * points appended by addLocation, and a list of integer ids appended by addOutgoing.
 */
package com.norvonix.common.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Street implements Serializable {

	private int directedId;
	private int streetId;
	/**
	 * Both lists start empty and their getters return them directly, so callers that modify them
	 * change this street.
	 */
	private List<GeoLocation> outline = new ArrayList<GeoLocation>();
	private List<Integer> outgoing = new ArrayList<Integer>();
	private String name;

	public int getDirectedId() {
		return directedId;
	}

	public void setDirectedId(int directedId) {
		this.directedId = directedId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<GeoLocation> getOutline() {
		return outline;
	}

	public void setOutline(List<GeoLocation> outline) {
		this.outline = outline;
	}

	public int getStreetId() {
		return streetId;
	}

	public void setStreetId(int streetId) {
		this.streetId = streetId;
	}

	public List<Integer> getOutgoing() {
		return outgoing;
	}

	public void setOutgoing(List<Integer> outgoing) {
		this.outgoing = outgoing;
	}

	public void addLocation(GeoLocation geo) {
		outline.add(geo);
	}

	public void addOutgoing(int directedId) {
		// The int is boxed to Integer before it is stored.
		outgoing.add(directedId);
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("Street{");
		sb.append("directedId=").append(directedId);
		sb.append(", streetId=").append(streetId);
		sb.append(", outline=").append(outline);
		sb.append(", outgoing=").append(outgoing);
		sb.append(", name='").append(name).append('\'');
		sb.append('}');
		return sb.toString();
	}
}
