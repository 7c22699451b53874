/*
 * Stages of a service call, from unknown through in progress to success or failure.
 */
package com.norvonix.android;

public enum ServiceResultState {
    UNKNOWN,
    IN_PROGRESS,
    SUCCESS,
    FAILURE
}
