/*
 * Sorts the time elapsed since a departure into three minute buckets (0–2, 2–5, 5–10), each tied
 * to a drawable id. Both lookups subtract the departure timestamp from the current clock and scan
 * the periods in declaration order. They return the first period whose range holds the result and
 * fall back when none matches.
 */
package com.norvonix.android.ui.map;

import com.norvonix.android.R;

public enum DeparturePeriods {
    GREEN(0, 2, R.drawable.ic_green_open_spot),
    ORANGE(2, 5, R.drawable.ic_orange_open_spot),
    RED(5, 10, R.drawable.ic_red_open_spot);

    private int mMinTime;
    private int mMaxTime;
    private int mLabelId;

    DeparturePeriods(int minTime, int maxTime, int labelId) {
        mMinTime = minTime;
        mMaxTime = maxTime;
        mLabelId = labelId;
    }

    private long getMinTimeMillis() {
        // Minutes become milliseconds. For example, ORANGE's upper bound of 5 gives 300000.
        return mMinTime * 60 * 1000;
    }

    private long getMaxTimeMillis() {
        return mMaxTime * 60 * 1000;
    }

    private boolean inRange(long timeDifference) {
        // Ranges are half-open, so exactly 2 minutes falls in ORANGE rather than GREEN.
        return (timeDifference >= getMinTimeMillis() &&
                timeDifference < getMaxTimeMillis());
    }

    public String getTimeRangeString() {
        return String.valueOf(mMinTime) + "-" + String.valueOf(mMaxTime);
    }

    public int getLabelId() {
        return mLabelId;
    }

    public static DeparturePeriods getDepartedPeriod(long departureTime) {
        long timeDiff = System.currentTimeMillis() - departureTime;
        for (DeparturePeriods period : values()) {
            if (period.inRange(timeDiff)) {
                return period;
            }
        }
        // A negative difference (departure still in the future) maps to GREEN, and 10 minutes or
        // more maps to RED.
        return timeDiff < 0 ? GREEN : RED;
    }

    public static DeparturePeriods getDepartedPeriod(long departureTime, DeparturePeriods period) {
        long timeDiff = System.currentTimeMillis() - departureTime;
        // The caller's current period is tried first, and the full scan runs only if it no longer
        // fits.
        if (!period.inRange(timeDiff)) {
            for (DeparturePeriods ifPeriod : values()) {
                if (ifPeriod.inRange(timeDiff)) {
                    return ifPeriod;
                }
            }
        } else {
            return period;
        }
        // Reached when no range matches. Unlike the single-argument lookup, this includes future
        // departures, which also yield RED here.
        return RED;
    }
}
