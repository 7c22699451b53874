/*
 * Holds one parking-chance band: a lower bound, an upper bound and an ARGB color, with equality by
 * value so a band can be found again in a map.
 */
package com.norvonix.android.ui.map.parkchance;

public class ParkChanceItem {
    private float maxPercents;
    private float minPercent;
    private int color;

    public ParkChanceItem(float maxPercents, float minPercent, int color) {
        this.maxPercents = maxPercents;
        this.minPercent = minPercent;
        this.color = color;
    }

    public float getMaxPercents() {
        return maxPercents;
    }

    public float getMinPercent() {
        return minPercent;
    }

    public int getColor() {
        return color;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final ParkChanceItem that = (ParkChanceItem) o;

        // Float.compare treats NaN as equal to itself and tells -0.0 from +0.0, which == does not.
        if (Float.compare(that.getMaxPercents(), getMaxPercents()) != 0) return false;
        if (Float.compare(that.getMinPercent(), getMinPercent()) != 0) return false;
        if (getColor() != that.getColor()) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Both +0.0 and -0.0 compare equal to +0.0f here, so both hash to 0; equals still tells
        // them apart, which is allowed because only equal items must share a hash.
        int result = (getMaxPercents() != +0.0f ? Float.floatToIntBits(getMaxPercents()) : 0);
        result = 31 * result + (getMinPercent() != +0.0f ? Float.floatToIntBits(getMinPercent()) : 0);
        result = 31 * result + getColor();
        return result;
    }
}
