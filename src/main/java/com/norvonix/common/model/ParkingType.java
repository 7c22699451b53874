/*
 * Four parking categories, each carrying the lowercase text that getDesc returns.
 */
package com.norvonix.common.model;

public enum ParkingType {
	PAID("paid"),
	FREE("free"),
	ALL("all"),
	PERMIT("permit");
	private String	desc;

	private ParkingType(String in) {
		desc = in;
	}

	public String getDesc() {
		return desc;
	}

}
