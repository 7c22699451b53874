package com.norvonix.android.network.model;

/**
 * The time window of a garage price query, in epoch milliseconds, and the shortest window in
 * seconds that counts as valid.
 */
public class PriceRange {
    private static final long HOUR_MS = 60 * 60 * 1000;

    private long startTime;
    private long endTime;
    private int minSeconds;

    public PriceRange(long startTime, long endTime, int minSeconds) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.minSeconds = minSeconds;
    }

    public boolean isValid() {
        // The long literal widens minSeconds before the multiply, so large values do not overflow
        // int.
        return endTime - startTime >= minSeconds * 1000L;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * Whole hours, truncated.
     */
    public int getTimeRangeInHours() {
        // For example, a 90-minute window gives 1, and a window whose end is before its start
        // gives a negative count.
        return (int) ((endTime - startTime) / HOUR_MS);
    }
}
