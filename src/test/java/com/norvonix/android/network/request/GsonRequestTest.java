package com.norvonix.android.network.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.norvonix.android.base.ParkNavApp;
import com.norvonix.android.network.VolleyInterface;
import com.norvonix.android.network.base.BasePlaceProvider;
import com.norvonix.android.network.base.ProviderAction;
import com.norvonix.android.network.base.ProviderListener;
import com.norvonix.android.network.model.GarageCollection;
import com.norvonix.android.network.model.ParkingFilter;
import com.norvonix.android.network.model.Place;
import com.norvonix.android.network.model.PriceRange;
import com.norvonix.android.network.providers.GarageProvider;
import com.norvonix.android.ui.map.layers.SpecPlacesType;
import com.norvonix.android.ui.searchView.PlaceDescription;
import com.norvonix.common.model.GeoLocation;
import com.norvonix.standin.StandInServer;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Requests of one result class sent at once for other places, answered by the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class GsonRequestTest {

    private static final VolleyInterface VOLLEY = new VolleyInterface() {
        @Override
        public <T extends Request> void addRequest(T request) {
            ParkNavApp.getRequestQueue().add(request);
        }
    };
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void garagesAndPlaceDetailsAskedForTwoPlacesAtOnceEachGetTheirOwnAnswer() {
        AtomicReference<GarageCollection> loop = new AtomicReference<>();
        AtomicReference<GarageCollection> evanston = new AtomicReference<>();
        new GarageProvider(VOLLEY, garages(loop)).makeRequest(filter(new GeoLocation(41.87813, -87.62937)));
        new GarageProvider(VOLLEY, garages(evanston)).makeRequest(filter(new GeoLocation(42.0465, -87.6825)));
        AtomicReference<Place> dearborn = new AtomicReference<>();
        AtomicReference<Place> wacker = new AtomicReference<>();
        VOLLEY.addRequest(details(new GeoLocation(41.87860, -87.62990), dearborn));
        VOLLEY.addRequest(details(new GeoLocation(41.87887, -87.63591), wacker));

        assertEquals("pw-1104", await(loop).getGarages().get(0).garageId);
        assertEquals("Sherman Plaza Self Park", await(evanston).getGarages().get(0).getName());
        assertEquals("230 South Dearborn Street", await(dearborn).getName());
        assertEquals("233 South Wacker Drive", await(wacker).getName());
    }

    /** Garages for the next three hours, as the filter drawer asks for them. */
    private static ParkingFilter filter(GeoLocation destination) {
        long now = System.currentTimeMillis();
        ParkingFilter filter = new ParkingFilter();
        filter.setIsGarages(true);
        filter.setLocation(destination);
        filter.setRange(new PriceRange(now, now + TimeUnit.HOURS.toMillis(3), 1200));
        return filter;
    }

    private static ProviderListener<GarageCollection> garages(final AtomicReference<GarageCollection> answer) {
        return new ProviderListener<GarageCollection>() {
            @Override
            public void onResponse(GarageCollection response, ProviderAction providerAction) {
                answer.set(response);
            }

            @Override
            public void onError(VolleyError error) {
                throw new AssertionError(error);
            }
        };
    }

    /** A reverse geocoding of the point for a destination, kept in the cache as the request class does. */
    private static PlaceDetailsRequest details(GeoLocation point, final AtomicReference<Place> answer) {
        String url = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + point.toShortString()
                + "&sensor=true&key=YOUR_GOOGLE_API_KEY";
        BasePlaceProvider listener = new BasePlaceProvider() {
            @Override
            public void makeRequest(PlaceDescription details) {
            }

            @Override
            public void onResponse(Place place, SpecPlacesType specType) {
                answer.set(place);
            }

            @Override
            public void restoreState() {
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                throw new AssertionError(error);
            }
        };
        return new PlaceDetailsRequest(Request.Method.GET, new PlaceDescription(point, SpecPlacesType.DESTINATION), url,
                listener, listener);
    }

    private static <T> T await(AtomicReference<T> value) {
        long end = System.currentTimeMillis() + 15000;
        while (value.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertNotNull("no answer from the server", value.get());
        return value.get();
    }
}
