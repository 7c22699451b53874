/*
 * Five parking experience ratings from awesome down to awful, held by Feedback.
 */
package com.norvonix.common.model;

public enum ParkingExperience {
	awesome, good, ok, bad, awful;
}
