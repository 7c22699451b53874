/*
 * Drives FetchAddressIntentService through a name search with a radius and reads back the places
 * it reports. The location system service is swapped for a proxy that answers forward geocoding
 * with two fixed addresses and passes every other call to the real service. The service is started
 * with an Intent that carries a ResultReceiver, the place to search around and the address type.
 * The test then polls until the receiver has been called.
 */
package com.norvonix.android.network.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.ILocationManager;
import android.location.provider.IGeocodeCallback;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.os.ServiceManager;

import com.norvonix.android.ui.map.layers.SpecPlacesType;
import com.norvonix.android.ui.searchView.PlaceDescription;
import com.norvonix.common.model.GeoLocation;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;

@RunWith(RobolectricTestRunner.class)
public class FetchAddressIntentServiceTest {

    /**
     * Builds an Address with the name as its first line and the city as its second, so the
     * expected description is both lines joined with ", ".
     */
    private static Address address(String name, double lat, double lon) {
        Address address = new Address(Locale.US);
        address.setAddressLine(0, name);
        address.setAddressLine(1, "Chicago, IL");
        address.setLatitude(lat);
        address.setLongitude(lon);
        return address;
    }

    @Test
    public void aNameSearchWithinARadiusGivesEachMatchItsOwnPosition() throws Exception {
        // The device's geocoder finds two matches; Robolectric's geocoder shadow does not reach
        // name lookups on this SDK, so the location service it asks answers them here.
        ILocationManager device = ILocationManager.Stub.asInterface(ServiceManager.getService(Context.LOCATION_SERVICE));
        // The proxy is registered before the service starts so that its geocoder reaches it; the
        // finally block puts the device service back for later tests.
        ShadowServiceManager.addBinderService(Context.LOCATION_SERVICE, ILocationManager.class,
                (ILocationManager) Proxy.newProxyInstance(ILocationManager.class.getClassLoader(),
                        new Class<?>[] {ILocationManager.class}, (proxy, method, args) -> {
                            // Any call other than forwardGeocode is passed on unchanged to the
                            // saved device service.
                            if (!method.getName().equals("forwardGeocode")) {
                                return method.invoke(device, args);
                            }
                            ((IGeocodeCallback) args[1]).onResults(Arrays.asList(
                                    address("Palmer House", 41.88058, -87.62697),
                                    address("Palmer Square", 41.92150, -87.70480)));
                            // The matches go out through the callback in args[1], so the call
                            // itself returns nothing.
                            return null;
                        }));
        try {
            // With a null handler, the receiver runs on whichever thread sends the result, so the
            // value is handed to the polling loop through an AtomicReference.
            AtomicReference<Bundle> result = new AtomicReference<>();
            PlaceDescription asked = new PlaceDescription(new GeoLocation(41.8800, -87.6300), SpecPlacesType.DESTINATION);
            asked.setDescription("Palmer");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), FetchAddressIntentService.class)
                    .putExtra(FetchAddressIntentService.RECEIVER, new ResultReceiver(null) {
                        @Override
                        protected void onReceiveResult(int resultCode, Bundle resultData) {
                            result.set(resultData);
                        }
                    })
                    .putExtra(FetchAddressIntentService.PLACE_DATA_EXTRA, asked)
                    .putExtra(FetchAddressIntentService.PLACE_ADDRESS_TYPE,
                            FetchAddressIntentService.AddressType.BY_NAME_WITH_RADIUS.ordinal());
            // The result may arrive after startCommand returns, so the loop below waits up to 15
            // seconds, checking every 10 ms.
            Robolectric.buildService(FetchAddressIntentService.class, intent).create().startCommand(0, 1);
            long end = System.currentTimeMillis() + 15000;
            while (result.get() == null && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
            // Null here means the receiver was not called within the 15 seconds.
            assertNotNull(result.get());

            // Each match keeps its own coordinates, in geocoder order, rather than taking the
            // location that was asked about.
            ArrayList<PlaceDescription> found = result.get().getParcelableArrayList(FetchAddressIntentService.RESULT_DATA_KEY);
            assertEquals("Palmer House, Chicago, IL", found.get(0).getDescription());
            assertEquals(41.88058, found.get(0).getLocation().getLatitude(), 1e-6);
            assertEquals("Palmer Square, Chicago, IL", found.get(1).getDescription());
            assertEquals(41.92150, found.get(1).getLocation().getLatitude(), 1e-6);
            assertEquals(-87.70480, found.get(1).getLocation().getLongitude(), 1e-6);
        } finally {
            ShadowServiceManager.addBinderService(Context.LOCATION_SERVICE, ILocationManager.class, device);
        }
    }
}
