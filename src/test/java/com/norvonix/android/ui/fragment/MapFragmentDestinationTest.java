/*
 * Checks that a destination reaches the map screen by three routes: picking a search suggestion,
 * opening a geo link with coordinates, and opening a geo link with only an address that the app
 * geocodes. Each test launches the app through RunningApp into the app field, which the @After
 * method closes. Each test ends in the shared assertion, which reads the destination marker and
 * the map centre back as degrees. The address test swaps the location service binder for a proxy
 * that answers forward geocoding, and restores the device binder in a finally block.
 */
package com.norvonix.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Address;
import android.location.ILocationManager;
import android.location.provider.ForwardGeocodeRequest;
import android.location.provider.IGeocodeCallback;
import android.net.Uri;
import android.os.ServiceManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.view.menu.ActionMenuItemView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.norvonix.android.R;
import com.norvonix.android.RunningApp;
import com.norvonix.android.network.services.FetchAddressIntentService;
import com.norvonix.android.ui.activity.MainActivity;
import com.norvonix.android.ui.map.layers.SpecPlacesType;
import com.norvonix.android.ui.searchView.PlaceDescription;
import com.renvinor.core.MapPos;
import com.renvinor.vectorelements.Marker;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowServiceManager;

/**
 * Destinations on the map screen: from the search view and from geo links.
 */
@RunWith(RobolectricTestRunner.class)
public class MapFragmentDestinationTest {
    private RunningApp app;

    @After
    public void close() {
        // JUnit makes a new instance for each test, so app holds only the launch of the test that
        // just ran.
        app.close();
    }

    /** Lat and lon of the map screen's destination marker, then of its centre; null without one. */
    private static double[] destination(MainActivity activity) {
        // The fragment is looked up afresh on each call, so polling sees whatever fragment fills
        // the container at that moment.
        MapFragment map = (MapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_place);
        Marker marker = map.getSpecPlaceMarker(SpecPlacesType.DESTINATION);
        if (marker == null) {
            return null;
        }
        // The marker centre is in the map's base projection; toWgs84 turns it into degrees with x
        // as longitude and y as latitude, which is why getY comes first below.
        MapPos wgs = map.getMap().getBaseProjection().toWgs84(marker.getRootGeometry().getCenterPos());
        // The order is marker latitude, marker longitude, centre latitude, centre longitude.
        return new double[] {wgs.getY(), wgs.getX(), map.getMap().getMapCenter().getLatitude(),
                map.getMap().getMapCenter().getLongitude()};
    }

    /** The destination marker stands at Willis Tower and the map is centred on it. */
    private void assertDestinationIsWillisTower(MainActivity activity) throws Exception {
        // Polls until a marker exists, so a timeout fails as an assertion here rather than as a
        // null array on the next line.
        assertTrue(app.idleUntil(() -> destination(activity) != null));
        double[] at = destination(activity);
        assertEquals(41.87887, at[0], 1e-5);
        assertEquals(-87.63591, at[1], 1e-5);
        // The centre is held to a tolerance ten times wider than the marker.
        assertEquals(41.87887, at[2], 1e-4);
        assertEquals(-87.63591, at[3], 1e-4);
    }

    @Test
    public void typingInTheSearchViewSuggestsPlacesAndPickingOneSetsTheDestination() throws Exception {
        app = RunningApp.launch();
        // AutoCompleteTextView shows its drop-down only while its window has focus, so the popup
        // check below needs this.
        app.controller.windowFocusChanged(true);
        ActionMenuItemView searchItem = (ActionMenuItemView) app.activity.findViewById(R.id.search);
        searchItem.performClick();
        // The expanded search item's action view holds the appcompat SearchView, whose text field
        // has the id search_src_text.
        AutoCompleteTextView text = (AutoCompleteTextView) MenuItemCompat.getActionView(searchItem.getItemData())
                .findViewById(android.support.v7.appcompat.R.id.search_src_text);
        text.setText("willis");
        // Waits until the adapter has filled and the popup is showing before row 0 is read.
        assertTrue(app.idleUntil(() -> text.isPopupShowing() && text.getAdapter().getCount() > 0));
        assertEquals("Willis Tower, 233 S Wacker Dr, Chicago, IL 60606, USA",
                ((PlaceDescription) text.getAdapter().getItem(0)).getDescription());

        // The suggestion list is reached through the newest ListPopupWindow that Robolectric
        // recorded, and row 0 is the same item checked above.
        ListView suggestions = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        shadowOf(suggestions).performItemClick(0);
        assertDestinationIsWillisTower(app.activity);
    }

    @Test
    public void aGeoLinkWithCoordinatesOpensTheMapWithThemAsTheDestination() throws Exception {
        // The geo point itself is 0,0 and the coordinates travel only in sll, so passing shows the
        // destination is taken from sll.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=Willis+Tower&sll=41.87887,-87.63591"));
        app = RunningApp.launch(link);
        ResolveInfo opens = app.activity.getPackageManager().resolveActivity(link, 0);
        // Comparing against a possibly null name makes an unmatched link fail as an assertion
        // rather than as an exception.
        assertEquals(MainActivity.class.getName(), opens == null ? null : opens.activityInfo.name);
        assertDestinationIsWillisTower(app.activity);
    }

    @Test
    public void aGeoLinkWithAnAddressIsGeocodedToTheDestination() throws Exception {
        // The device's geocoder finds the address. Robolectric's geocoder shadow does not reach
        // name lookups on this SDK, so the location service it asks answers them here.
        Address found = new Address(Locale.US);
        found.setAddressLine(0, "Willis Tower");
        found.setAddressLine(1, "233 S Wacker Dr, Chicago, IL 60606");
        found.setLatitude(41.87887);
        found.setLongitude(-87.63591);
        // A one-slot array lets the proxy lambda record the name it was asked for.
        String[] asked = new String[1];
        // The device binder is kept both to forward other calls to it and to restore it
        // afterwards.
        ILocationManager device = ILocationManager.Stub.asInterface(ServiceManager.getService(Context.LOCATION_SERVICE));
        ShadowServiceManager.addBinderService(Context.LOCATION_SERVICE, ILocationManager.class,
                (ILocationManager) Proxy.newProxyInstance(ILocationManager.class.getClassLoader(),
                        new Class<?>[] {ILocationManager.class}, (proxy, method, args) -> {
                            // Every method except forwardGeocode goes to the device service, so
                            // the rest of the app sees normal location behaviour.
                            if (!method.getName().equals("forwardGeocode")) {
                                return method.invoke(device, args);
                            }
                            // The first argument is the request and the second the callback, which
                            // gets the single address at once, within the call.
                            asked[0] = ((ForwardGeocodeRequest) args[0]).getLocationName();
                            ((IGeocodeCallback) args[1]).onResults(Collections.singletonList(found));
                            return null;
                        }));
        try {
            app = RunningApp.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=233+S+Wacker+Dr,+Chicago")));
            Intent started;
            // The app may start other services first, so this loop skips them; assertNotNull fails
            // if the queue runs out before the address service is found.
            do {
                started = shadowOf(app.activity.getApplication()).getNextStartedService();
                assertNotNull(started);
            } while (!started.getComponent().getClassName().equals(FetchAddressIntentService.class.getName()));
            // Robolectric records started services without running them, so the test builds the
            // service from the captured intent and delivers one start command, which makes the
            // lookup through the proxy.
            Robolectric.buildService(FetchAddressIntentService.class, started).create().startCommand(0, 1);
            assertDestinationIsWillisTower(app.activity);
            // The geocoder receives the q text with its plus signs decoded to spaces.
            assertEquals("233 S Wacker Dr, Chicago", asked[0]);
        } finally {
            // Puts the device binder back even when an assertion fails, so later tests in the
            // process do not reach the proxy.
            ShadowServiceManager.addBinderService(Context.LOCATION_SERVICE, ILocationManager.class, device);
        }
    }
}
