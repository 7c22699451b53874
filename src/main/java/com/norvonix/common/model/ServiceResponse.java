package com.norvonix.common.model;

/**
 * The backend's answer to a posted form: whether it was taken, and a message.
 */
public class ServiceResponse {

	/**
	 * Stays false when the answer lacks the field.
	 */
	private boolean fine;
	private String message;

	public boolean isFine() {
		return fine;
	}

	public String getMessage() {
		return message;
	}
}
