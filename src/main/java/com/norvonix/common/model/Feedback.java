package com.norvonix.common.model;

/**
 * Holds user feedback on a request; createdOn and deliveredOn are long timestamps set by the
 * caller.
 */
public class Feedback {
	private String requestId;
	private String userId;
	private String feedback;
	private boolean parked;
	private String email;
	private ParkingExperience experience;
	private String apiKey;
	private long createdOn;
	private long deliveredOn;

	/**
	 * Every field is taken as given; none is checked for null.
	 */
	public Feedback(String requestId, String userId, String feedback, boolean parked, String email, ParkingExperience experience, String apiKey, long createdOn, long deliveredOn) {
		this.requestId = requestId;
		this.userId = userId;
		this.feedback = feedback;
		this.parked = parked;
		this.email = email;
		this.experience = experience;
		this.apiKey = apiKey;
		this.createdOn = createdOn;
		this.deliveredOn = deliveredOn;
	}

	public long getDeliveredOn() {
		return deliveredOn;
	}

	public void setDeliveredOn(long pDeliveredOn) {
		deliveredOn = pDeliveredOn;
	}

	/**
	 * @return the requestId
	 */
	public String getRequestId() {
		return requestId;
	}
	/**
	 * @param requestId the requestId to set
	 */
	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}
	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}
	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}
	/**
	 * @return the feedback
	 */
	public String getFeedback() {
		return feedback;
	}
	/**
	 * @param feedback the feedback to set
	 */
	public void setFeedback(String feedback) {
		this.feedback = feedback;
	}
	/**
	 * @return the parked
	 */
	public boolean isParked() {
		return parked;
	}
	/**
	 * @param parked the parked to set
	 */
	public void setParked(boolean parked) {
		this.parked = parked;
	}
	/**
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}
	/**
	 * @param email the email to set
	 */
	public void setEmail(String email) {
		this.email = email;
	}
	/**
	 * @return the experience
	 */
	public ParkingExperience getExperience() {
		return experience;
	}
	/**
	 * @param experience the experience to set
	 */
	public void setExperience(ParkingExperience experience) {
		this.experience = experience;
	}
	/**
	 * @return the apiKey
	 */
	public String getApiKey() {
		return apiKey;
	}
	/**
	 * @param apiKey the apiKey to set
	 */
	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}
	/**
	 * @return the createdOn
	 */
	public long getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(long createdOn) {
		this.createdOn = createdOn;
	}

	@Override
	public String toString() {
		// The output includes email and apiKey, so logging it records both.
		return "Feedback [requestId=" + requestId + ", userId=" + userId + ", feedback=" + feedback + ", parked=" + parked + ", email=" + email + ", experience=" + experience + ", apiKey=" + apiKey +
				", createdOn=" + createdOn + ", deliveredOn=" + deliveredOn + "]";
	}
}
