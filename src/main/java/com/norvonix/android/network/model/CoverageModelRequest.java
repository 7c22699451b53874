package com.norvonix.android.network.model;

import java.util.UUID;

/**
 * byCountry asks for coverage of the whole country rather than nearby areas.
 */
public class CoverageModelRequest extends GeneralRequest {
    private boolean byCountry;

    /**
     * Constructor for <code>CoverageModelRequest</code>.
     * @param userId      the id of current user
     * @param byCountry   true if it is for all country request
     */
    public CoverageModelRequest(
            UUID userId,
            boolean byCountry) {
        super(userId);
        this.byCountry = byCountry;
    }

    /**
     * Getter for all country mode.
     * @return true if it is for all country request
     */
    public boolean isByCountry() {
        return byCountry;
    }
}
