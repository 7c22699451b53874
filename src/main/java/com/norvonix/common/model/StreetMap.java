/*
 * Serializable, ordered collection of Street objects, appended by addStreet or inserted at an
 * index; getStreets returns the live list, not a copy.
 */
package com.norvonix.common.model;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class StreetMap implements Serializable {

	private List<Street> streets = new LinkedList<Street>();

	public void addStreet(Street s) {
		streets.add(s);
	}

	/**
	 * The index must lie from 0 to the current size.
	 */
	public void addStreet(int index, Street s) {
		streets.add(index, s);
	}

	public List<Street> getStreets() {
		return streets;
	}

	public void setStreets(List<Street> streets) {
		this.streets = streets;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("StreetMap{");
		sb.append("streets=").append(streets);
		sb.append('}');
		return sb.toString();
	}
}
