/*
 * Checks a Garage built by its constructor and one built by Gson from endpoint-shaped JSON. It
 * covers the location, the distance computed from a reference point, a Parcel round trip, and
 * value equality between separately parsed copies.
 */
package com.norvonix.android.network.model.garages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.google.gson.Gson;
import com.norvonix.android.util.BaseConstants;
import com.norvonix.android.util.MetricHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GarageTest {

    /** Two garages as the garage endpoint answers them, read as GarageRequest reads them. */
    private static Garage[] parse() {
        // The location arrives as a nested object of lat and lon, and capacity arrives as a
        // string.
        return new Gson().fromJson("["
                + "{\"name\":\"Adams Wabash Self Park\",\"address\":\"17 E Adams St\",\"garageId\":\"pw-1104\","
                + "\"description\":\"$11.00 for 1 h\",\"totalPrice\":11.0,\"price\":11.0,\"type\":\"PARK_WHIZ\","
                + "\"location\":{\"lat\":41.8796,\"lon\":-87.6265},\"capacity\":\"750\",\"pricingSet\":true},"
                + "{\"name\":\"Grant Park South Garage\",\"address\":\"325 S Michigan Ave\",\"garageId\":\"pw-1102\","
                + "\"description\":\"$12.00 for 1 h\",\"totalPrice\":12.0,\"price\":12.0,\"type\":\"PARK_WHIZ\","
                + "\"location\":{\"lat\":41.87762,\"lon\":-87.6239},\"capacity\":\"1200\",\"pricingSet\":true}]",
                Garage[].class);
    }

    @Test
    public void aGarageGivesItsLocationAndDistanceAndComesBackFromAParcelAsAGarage() {
        Garage made = new Garage("Dearborn Station Garage", "47 W Polk St", 41.8722, -87.629);
        assertEquals(41.8722, made.getLocation().getDLat(), 1e-9);

        Garage parsed = parse()[0];
        // setDistance measures from the given point to the garage's own location, and the expected
        // value runs the same MetricHelper call on the same four numbers.
        parsed.setDistance(41.87813, -87.62937);
        assertEquals(MetricHelper.getDistanceBetweenPoints(41.87813, -87.62937, 41.8796, -87.6265).doubleValue(),
                parsed.getDistance(), 1e-9);

        Parcel parcel = Parcel.obtain();
        // writeParcelable stores the class name before the contents, so readParcelable can rebuild
        // a Garage with the given class loader.
        parcel.writeParcelable(parsed, 0);
        // Rewinding to position 0 is required, because reading would otherwise start after the
        // written data.
        parcel.setDataPosition(0);
        Garage back = parcel.readParcelable(Garage.class.getClassLoader());
        // Once the parcel is recycled, only the Garage already read from it is used.
        parcel.recycle();
        assertEquals("pw-1104", back.garageId);
        assertEquals(BaseConstants.ServiceTypes.PARK_WHIZ, back.getType());
        assertEquals(11.0, back.totalPrice, 0);
        assertEquals(-87.6265, back.getLocation().getDLon(), 1e-9);
    }

    @Test
    public void parsedGaragesEqualOnlyTheSameGarage() {
        Garage[] garages = parse();
        Garage again = parse()[0];
        assertFalse(garages[0].equals(garages[1]));
        // again comes from a second parse, so equal here means equal by value rather than the same
        // object, and equal objects must also have matching hash codes.
        assertTrue(garages[0].equals(again));
        assertEquals(garages[0].hashCode(), again.hashCode());
    }
}
