package com.norvonix.android.util;

import android.content.Context;
import android.location.Location;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Distances in the unit the user picked in the settings (stored by ordinal in PrefsHelper).
 */
public class MetricHelper {

    public static final double MAP_METERS_TO_MILES = 0.000621371192;

    /**
     * Stored by ordinal, so the order must not change.
     */
    public enum MetricSettings {
        /**
         * The factors are big units per meter and small units per big unit: 1 mi is 5280 ft, and 1
         * km is 1000 m.
         */
        MILES("Miles", "mile", "mi", MAP_METERS_TO_MILES, "ft", 5280),
        KILOMETERS("Kilometers", "kilometer", "km", 0.001, "m", 1000);

        private final String mName;
        private final String mBigUnit;
        private final String mBigShort;
        private final double mBigPerMeter;
        private final String mSmallUnit;
        private final int mSmallPerBig;

        MetricSettings(String name, String bigUnit, String bigShort, double bigPerMeter, String smallUnit, int smallPerBig) {
            mName = name;
            mBigUnit = bigUnit;
            mBigShort = bigShort;
            mBigPerMeter = bigPerMeter;
            mSmallUnit = smallUnit;
            mSmallPerBig = smallPerBig;
        }

        /**
         * The context is unused; the name is the fixed English text.
         */
        public String getName(Context context) {
            return mName;
        }

        /**
         * The big unit in the singular, e.g. "mile".
         */
        public String getBigMetricValue(Context context) {
            return mBigUnit;
        }
    }

    public static MetricSettings getCurrentMetric() {
        // A stored ordinal outside the enum's range throws here.
        return MetricSettings.values()[PrefsHelper.getMetricSetting()];
    }

    public static CharSequence[] getAllItemsNames(Context context) {
        MetricSettings[] settings = MetricSettings.values();
        CharSequence[] names = new CharSequence[settings.length];
        for (int i = 0; i < settings.length; i++) {
            // Names are listed in ordinal order, so a chosen index is the ordinal to store.
            names[i] = settings[i].getName(context);
        }
        return names;
    }

    /**
     * Distance in the current big unit (miles or kilometers).
     */
    public static BigDecimal getDistanceBetweenPoints(double lat1, double lon1, double lat2, double lon2) {
        float[] meters = new float[1];
        Location.distanceBetween(lat1, lon1, lat2, lon2, meters);
        // The float meters are scaled by the factor: 1609 m times 0.000621 is about 1.0 mi.
        return BigDecimal.valueOf(meters[0] * getCurrentMetric().mBigPerMeter);
    }

    /**
     * True when the first location is unknown or lies farther than the given meters from the
     * second.
     */
    public static boolean isDistanceGreaterThat(Location from, Location to, int meters) {
        // A null from counts as far, so the first fix always passes the check.
        return from == null || from.distanceTo(to) > meters;
    }

    /**
     * A distance in the current big unit as text: below one big unit in whole small units
     * ("350 ft"), else with one decimal ("1.2 mi").
     */
    public static String getFormattedDistance(BigDecimal distance) {
        MetricSettings metric = getCurrentMetric();
        // Below one big unit: 0.25 mi gives 1320 ft, and 0.3 km gives 300 m.
        if (distance.compareTo(BigDecimal.ONE) < 0) {
            BigDecimal small = distance.multiply(BigDecimal.valueOf(metric.mSmallPerBig));
            return small.setScale(0, RoundingMode.HALF_UP).toPlainString() + " " + metric.mSmallUnit;
        }
        // One decimal, rounding half up: 1.25 gives 1.3, and 12.04 gives 12.0.
        return distance.setScale(1, RoundingMode.HALF_UP).toPlainString() + " " + metric.mBigShort;
    }
}
