/*
 * Exercises the app's server calls end to end against a server started once for the class. Each
 * test builds requests through the app's providers or request classes and sends them into the
 * app's shared Volley RequestQueue. VOLLEY sends them at once, while Held sends or fails them only
 * when the test chooses. Answers are awaited by pumping the main looper every 10 ms for up to 15
 * seconds. Answer keeps a value and fails on any error, while Actions records each answer's
 * ProviderAction and counts errors. Before each test, the app's location tracker is reset to
 * CURRENT.
 */
package com.norvonix.android.network.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.Looper;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norvonix.android.base.ParkNavApp;
import com.norvonix.android.network.VolleyInterface;
import com.norvonix.android.network.base.BasePlaceProvider;
import com.norvonix.android.network.base.BaseProvider;
import com.norvonix.android.network.base.PlaceDetailsListener;
import com.norvonix.android.network.base.ProviderAction;
import com.norvonix.android.network.base.ProviderListener;
import com.norvonix.android.network.model.AInstructionsRequest;
import com.norvonix.android.network.model.CoverageArea;
import com.norvonix.android.network.model.CoverageModelRequest;
import com.norvonix.android.network.model.DirectionStep;
import com.norvonix.android.network.model.DirectionsCollection;
import com.norvonix.android.network.model.GarageCollection;
import com.norvonix.android.network.model.GeneralRequest;
import com.norvonix.android.network.model.ParkingFilter;
import com.norvonix.android.network.model.Place;
import com.norvonix.android.network.model.PolylineUtils;
import com.norvonix.android.network.model.PriceRange;
import com.norvonix.android.network.model.garages.Garage;
import com.norvonix.android.network.request.ParkingActionSenderRequest;
import com.norvonix.android.network.request.PlaceDetailsRequest;
import com.norvonix.android.service.FileLogger;
import com.norvonix.android.service.PathRecorder;
import com.norvonix.android.service.PositionService;
import com.norvonix.android.ui.fragment.MapFragment;
import com.norvonix.android.ui.map.layers.SpecPlacesType;
import com.norvonix.android.ui.searchView.AutoCompleteAdapter;
import com.norvonix.android.ui.searchView.PlaceDescription;
import com.norvonix.android.util.AndroidUtil;
import com.norvonix.android.util.BaseConstants;
import com.norvonix.android.util.MetricHelper;
import com.norvonix.common.model.FastHeatMap;
import com.norvonix.common.model.FastHeatMapSegment;
import com.norvonix.common.model.Feedback;
import com.norvonix.common.model.GeoLocation;
import com.norvonix.common.model.OpenSpot;
import com.norvonix.common.model.OpenSpotCollection;
import com.norvonix.common.model.ParkingExperience;
import com.norvonix.common.model.ParkingInstructions;
import com.norvonix.common.model.ParkingType;
import com.norvonix.common.model.ServiceResponse;
import com.norvonix.common.model.SmartLocation;
import com.norvonix.common.model.WayPoint;
import com.norvonix.standin.StandInServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The app's server calls, each as a job makes it, answered by the stand-in server; asserts what
 * the app's own code made of each answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {

    /**
     * Generated once when the class loads, so every request in the class is sent as this same
     * user.
     */
    private static final UUID USER = UUID.randomUUID();
    /** Jackson Blvd and Dearborn St, in Chicago's Loop where the stand-in's streets are. */
    private static final GeoLocation DESTINATION = new GeoLocation(41.87813, -87.62937);
    /**
     * This is the position the location tracker gets before each test, and the start that
     * instructions() puts in every request.
     */
    private static final GeoLocation CURRENT = new GeoLocation(41.88452, -87.63397);
    /**
     * Hands each request straight to the app's shared queue; Held, below, keeps a request until
     * the test sends or fails it.
     */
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

    /**
     * Runs before each test so that code reading the app's location tracker sees CURRENT, not a
     * position left by an earlier test.
     */
    @Before
    public void setCurrentLocation() {
        ((ParkNavApp) RuntimeEnvironment.getApplication()).getState().getLocationTracker()
                .refreshLocation(location(CURRENT));
    }

    @Test
    public void coverageIsStoredAndTellsServedPlaces() {
        Answer<CoverageArea> answer = new Answer<>();
        new CoverageProvider(VOLLEY, answer).makeRequest(new CoverageModelRequest(USER, true));
        CoverageArea area = answer.await();

        assertTrue(area.checkServiceArea(location(DESTINATION)));
        assertFalse(area.checkServiceArea(location(new GeoLocation(48.8566, 2.3522))));
        assertEquals("Evanston", area.getNearArea(location(new GeoLocation(42.0560, -87.6752))).getLabel());
        // The provider also stores the coverage app-wide, and equal area counts show that the
        // stored copy matches the answer.
        assertEquals(area.getAreas().size(), ParkNavApp.getCoverageCollection().getAreas().size());
    }

    @Test
    public void fastHeatMapSegmentsLieAroundTheDestination() {
        Answer<FastHeatMap> answer = new Answer<>();
        new FastHeatMapProvider(VOLLEY, answer).makeRequest(instructions(DESTINATION));
        FastHeatMap heatMap = answer.await();

        assertEquals(ParkingType.ALL, heatMap.getSpotType());
        assertFalse(heatMap.getSegments().isEmpty());
        for (FastHeatMapSegment segment : heatMap.getSegments()) {
            // P is a percentage, from 0 to 100 inclusive.
            assertTrue(segment.getP() >= 0 && segment.getP() <= 100);
            // Each segment's line decodes to exactly two points, which are its two ends.
            List<GeoLocation> road = PolylineUtils.decode(segment.getL());
            assertEquals(2, road.size());
            // radius 700 m to the nearest point of a block, plus at most one block's length
            assertTrue(meters(road.get(0), DESTINATION) < 900 && meters(road.get(1), DESTINATION) < 900);
        }
    }

    @Test
    public void departureShowsAsOpenSpotUntilSomeoneParksThere() {
        GeoLocation spot = new GeoLocation(41.87900, -87.62940);
        // Taken before the report, so the departure time must fall between this and the moment
        // after the open spots come back.
        long before = System.currentTimeMillis();
        report(spot, ParkingActionSenderRequest.PARKING_URL.DEPARTED_SERVER_URL);

        // findSpot matches any spot within 1 m of the reported point.
        OpenSpot open = findSpot(openSpots(), spot);
        assertNotNull(open);
        assertTrue(open.getTimeOfDeparture() >= before && open.getTimeOfDeparture() <= System.currentTimeMillis());

        // A parked report at the same point must remove the spot from the next open-spots answer.
        report(spot, ParkingActionSenderRequest.PARKING_URL.PARKED_SERVER_URL);
        assertNull(findSpot(openSpots(), spot));
    }

    @Test
    public void garagesKeptAreWithinTheDistanceTheAppShowsAndPricedForTheRange() {
        Answer<GarageCollection> answer = new Answer<>();
        // The request is only queued here; the wait comes after the Evanston request is also
        // queued, so both are in flight together.
        new GarageProvider(VOLLEY, answer).makeRequest(filter(DESTINATION));
        // Garages asked at once for Evanston get their own answer.
        Answer<GarageCollection> evanston = new Answer<>();
        new GarageProvider(VOLLEY, evanston).makeRequest(filter(new GeoLocation(42.0465, -87.6825)));
        List<Garage> garages = answer.await().getGarages();

        assertEquals("Sherman Plaza Self Park", evanston.await().getGarages().get(0).getName());
        assertFalse(garages.isEmpty());
        for (Garage garage : garages) {
            // getDistance is in the unit that MAP_METERS_TO_MILES converts to, so 800 m is
            // converted before comparing.
            assertTrue(garage.getDistance() < 800 * MetricHelper.MAP_METERS_TO_MILES);
            assertEquals(BaseConstants.ServiceTypes.PARK_WHIZ, garage.getType());
            assertTrue(garage.totalPrice >= garage.price);
            // Applies the same 800 m bound, this time measured directly from the garage's
            // coordinates with Location.distanceBetween.
            assertTrue(meters(new GeoLocation(garage.getLocation().getDLat(), garage.getLocation().getDLon()), DESTINATION) < 800);
        }
    }

    @Test
    public void parkingInstructionsLeadFromTheCurrentLocationToTheDestination() {
        Answer<ParkingInstructions> answer = new Answer<>();
        // The provider reads the app through a fragment, and fragment() supplies one whose
        // getApplication returns the running app.
        ParkingInstructionsProvider provider = new ParkingInstructionsProvider(fragment(), answer);
        // setVolley makes the provider send its requests through VOLLEY.
        provider.setVolley(VOLLEY);
        provider.makeRequest(instructions(DESTINATION));
        ParkingInstructions instructions = answer.await();

        List<WayPoint> points = instructions.getWayPoints();
        assertFalse(instructions.isInError());
        assertTrue(points.size() >= 2);
        // The first waypoint must be within 100 m of CURRENT, the start the request carried.
        assertTrue(meters(new GeoLocation(points.get(0).getLatitude(), points.get(0).getLongitude()), CURRENT) < 100);
        boolean reaches = false;
        for (WayPoint point : points) {
            // Set once any waypoint comes within 100 m of the destination; because of the OR,
            // later points cannot clear it.
            reaches |= meters(new GeoLocation(point.getLatitude(), point.getLongitude()), DESTINATION) < 100;
            assertFalse(point.getInstruction().isEmpty());
            assertTrue(point.getPercentage() >= 0 && point.getPercentage() <= 1);
            // getTurnImage must give a nonzero resource for every turn flag and angle in the
            // answer.
            assertTrue(AndroidUtil.getTurnImage(point.isTurn(), point.getTurnAngle()) != 0);
        }
        assertTrue(reaches);
    }

    @Test
    public void parkedPathLowersTheChanceOnItsBlock() {
        GeoLocation parked = new GeoLocation(41.88390, -87.63397);
        RequestQueue queue = ParkNavApp.getRequestQueue();
        final AtomicReference<String> posted = new AtomicReference<>();
        // Keeps the URL of the first finished request ending in /v2/core/tracker. For any other
        // request the new value is null, so compareAndSet(null, null) leaves the reference empty.
        // Once a tracker URL is set, later calls find it non-null and change nothing.
        RequestQueue.RequestFinishedListener<Object> tracker = new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                posted.compareAndSet(null, request.getUrl().endsWith("/v2/core/tracker") ? request.getUrl() : null);
            }
        };
        // Registered before recording starts, so a tracker request that finishes at any point
        // after that is seen.
        queue.addRequestFinishedListener(tracker);
        PathRecorder recorder = new PathRecorder(Robolectric.setupService(PositionService.class),
                new FileLogger("test", "test", false));
        // The path runs south along longitude -87.63397, from 41.88440 to the parked point 0.0005
        // degrees further south, about 55 m away.
        recorder.startPathRecording("path-1");
        recorder.addLocation(location(new GeoLocation(41.88440, -87.63397)));
        recorder.addLocation(location(parked));
        recorder.stopPathRecording(true);
        // Returns only after the tracker request has finished, so the heat map asked for next is
        // requested after the path was posted. The listener is then removed so that later tests'
        // requests are not tracked.
        await(posted);
        queue.removeRequestFinishedListener(tracker);

        Answer<FastHeatMap> answer = new Answer<>();
        new FastHeatMapProvider(VOLLEY, answer).makeRequest(instructions(parked));
        // lowest starts at 100 and highest at 0, so the first segment in range replaces both;
        // atParked stays -1 if no segment holds the parked point.
        int lowest = 100, highest = 0, atParked = -1;
        for (FastHeatMapSegment segment : answer.await().getSegments()) {
            List<GeoLocation> road = PolylineUtils.decode(segment.getL());
            // The cast truncates P, and all three tracked values compare truncated numbers.
            int p = (int) segment.getP();
            lowest = Math.min(lowest, p);
            highest = Math.max(highest, p);
            // A segment counts as the parked block when both ends share a longitude within 1e-6 of
            // the parked one and their latitudes strictly bracket 41.88390. For example, a block
            // from 41.8835 to 41.8845 at -87.63397 would match.
            if (road.get(0).getLongitude() == road.get(1).getLongitude()
                    && Math.abs(road.get(0).getLongitude() - parked.getLongitude()) < 1e-6
                    && Math.min(road.get(0).getLatitude(), road.get(1).getLatitude()) < parked.getLatitude()
                    && Math.max(road.get(0).getLatitude(), road.get(1).getLatitude()) > parked.getLatitude()) {
                atParked = p;
            }
        }
        assertEquals(lowest, atParked);
        // The value must be strictly below the highest, so the test fails if every segment shares
        // one value.
        assertTrue(atParked < highest);
    }

    @Test
    public void feedbackIsAccepted() {
        Answer<ServiceResponse> answer = new Answer<>();
        long now = System.currentTimeMillis();
        new FeedbackSenderProvider(VOLLEY, answer).makeRequest(new Feedback("requestId", USER.toString(),
                "Found a spot on Dearborn", true, "driver@example.org", ParkingExperience.good, "apiKey", now, now));

        assertTrue(answer.await().isFine());
    }

    @Test
    public void walkingDirectionsJoinTheCarToTheCurrentLocation() {
        Answer<DirectionsCollection> answer = new Answer<>();
        AInstructionsRequest request = instructions(new GeoLocation(41.88367, -87.63212));
        // The walk starts from this point rather than from CURRENT, which instructions() set.
        request.setCurrentLocation(new GeoLocation(41.8790, -87.6300));
        new GoogleDirectionsProvider(VOLLEY, answer).makeRequest(request);
        // A walk to another car asked at once gets its own route.
        Answer<DirectionsCollection> other = new Answer<>();
        // This second request keeps CURRENT as its start and ends at DESTINATION.
        new GoogleDirectionsProvider(VOLLEY, other).makeRequest(instructions(DESTINATION));
        List<DirectionStep> steps = answer.await().getSteps();
        List<DirectionStep> otherSteps = other.await().getSteps();

        // The other route's last step ends at DESTINATION's longitude, which shows the two answers
        // were not swapped.
        assertEquals(DESTINATION.getLongitude(), otherSteps.get(otherSteps.size() - 1).getEndLocation().getDLon(), 1e-5);
        // The first step starts at the current location set above, and the last step ends at the
        // request's destination longitude.
        assertEquals(41.8790, steps.get(0).getStartLocation().getDLat(), 1e-5);
        assertEquals(-87.63212, steps.get(steps.size() - 1).getEndLocation().getDLon(), 1e-5);
        for (int i = 0; i < steps.size(); i++) {
            // No step instruction may contain '<'.
            assertFalse(steps.get(i).getInstruction().contains("<"));
            if (i > 0) {
                // Steps must chain: each one starts at the latitude where the previous one ended,
                // to within 1e-5 degrees.
                assertEquals(steps.get(i - 1).getEndLocation().getDLat(), steps.get(i).getStartLocation().getDLat(), 1e-5);
            }
        }
    }

    @Test
    public void searchSuggestionsResolveToPlaces() {
        AutoCompleteAdapter adapter = new AutoCompleteAdapter(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, VOLLEY);
        // Filtering does not finish within this call, so the loop pumps the main looper until the
        // adapter has items or 15 seconds pass.
        adapter.getFilter().filter("Willis");
        long end = System.currentTimeMillis() + 15000;
        while (adapter.getCount() == 0 && System.currentTimeMillis() < end) {
            idle();
        }
        PlaceDescription suggestion = adapter.getItem(0);
        assertTrue(suggestion.getDescription().startsWith("Willis Tower"));

        // Resolves the suggestion to a place through PlaceDetailsProvider; details() fails the
        // test on any error.
        Place byReference = details(suggestion);
        assertEquals("Willis Tower", byReference.getName());
        assertEquals(41.87887, byReference.getLocation().getDLat(), 1e-4);

        GeoLocation point = new GeoLocation(41.87860, -87.62990);
        // This description is built from a bare point rather than from a suggestion.
        Place reverse = details(new PlaceDescription(point, SpecPlacesType.DESTINATION));
        assertEquals("230 South Dearborn Street", reverse.getName());
        assertEquals("Chicago, IL 60604", reverse.getDescription());
        // The returned place keeps the queried latitude to within 1e-6 degrees.
        assertEquals(point.getLatitude(), reverse.getLocation().getDLat(), 1e-6);

        // Two reverse geocodings sent at once, kept in the cache as the request class does, each
        // get their own street.
        AtomicReference<Place> dearborn = new AtomicReference<>();
        AtomicReference<Place> wacker = new AtomicReference<>();
        // Both requests are queued before either answer is awaited.
        VOLLEY.addRequest(cachedDetails(point, dearborn));
        VOLLEY.addRequest(cachedDetails(new GeoLocation(41.87887, -87.63591), wacker));
        assertEquals("230 South Dearborn Street", await(dearborn).getName());
        assertEquals("233 South Wacker Drive", await(wacker).getName());
    }

    @Test
    public void failedRequestsLeaveLaterAnswersTheirOwnActions() throws Exception {
        Held volley = new Held();
        Actions<CoverageArea> coverage = new Actions<>();
        // Coverage goes through the full fail-then-answer sequence, and its last answer must still
        // be new data.
        assertEquals(ProviderAction.NEW_DATA, failThenAnswer(new CoverageProvider(volley, coverage),
                new CoverageModelRequest(USER, true), volley, coverage));
        // failThenAnswer delivers two failures, yet the listener sees exactly one onError.
        assertEquals(1, coverage.errors);

        Actions<OpenSpotCollection> openSpots = new Actions<>();
        assertEquals(ProviderAction.NEW_DATA, failThenAnswer(new OpenSpotsProvider(volley, openSpots),
                new GeneralRequest(CURRENT, DESTINATION, USER), volley, openSpots));
        assertEquals(1, openSpots.errors);

        Actions<ParkingInstructions> parking = new Actions<>();
        ParkingInstructionsProvider provider = new ParkingInstructionsProvider(fragment(), parking);
        provider.setVolley(volley);
        // The parking provider runs the same sequence, but its error count is not checked.
        assertEquals(ProviderAction.NEW_DATA, failThenAnswer(provider, instructions(DESTINATION), volley, parking));

        // The place-details queue is cleared by hand, because this provider does not go through
        // failThenAnswer.
        clearActions(PlaceDetailsProvider.class);
        Actions<Place> details = new Actions<>();
        PlaceDetailsProvider places = new PlaceDetailsProvider(volley, details);
        places.restoreState();
        // fail() fails whatever request Held holds last at this point, before any new request is
        // made.
        volley.fail();
        places.makeRequest(new PlaceDescription(new GeoLocation(41.87860, -87.62990), SpecPlacesType.DESTINATION));
        volley.send();
        // The request made after that failure must be answered as new data once it is sent.
        assertEquals(ProviderAction.NEW_DATA, details.next());
    }

    @Test
    public void walkingDirectionsAreRestoredAndKeepTheirActionsPastFailuresAndEmptyAnswers() throws Exception {
        Held volley = new Held();
        Actions<DirectionsCollection> directions = new Actions<>();
        GoogleDirectionsProvider provider = new GoogleDirectionsProvider(volley, directions);
        AInstructionsRequest request = instructions(new GeoLocation(41.88367, -87.63212));
        assertEquals(ProviderAction.NEW_DATA, failThenAnswer(provider, request, volley, directions));
        // As with coverage, the two failures give one counted error.
        assertEquals(1, directions.errors);

        // A restore answered with no body.
        provider.restoreState();
        // The listener counts a null body as a second error.
        provider.onResponse(null);
        assertEquals(2, directions.errors);
        provider.makeRequest(request);
        volley.send();
        // Even after that empty answer, a fresh request still comes back as new data.
        assertEquals(ProviderAction.NEW_DATA, directions.next());
    }

    /**
     * A request answered; a restore, asking what that request asked, that fails; a new request that
     * fails; then a new request answered: returns the action the last answer came with.
     */
    private static <T> ProviderAction failThenAnswer(BaseProvider<T, ?> provider, T request, Held volley,
            Actions<?> listener) throws Exception {
        // Queued actions from earlier requests are dropped so that the sequence starts empty.
        clearActions(provider.getClass());
        provider.makeRequest(request);
        // send() returns the request, so its URL is kept to compare with the restore's.
        String made = volley.send().getUrl();
        // next() pumps the looper until this first answer arrives.
        assertEquals(ProviderAction.NEW_DATA, listener.next());
        provider.restoreState();
        // The restore must ask the same URL. fail() delivers a NoConnectionError to it
        // synchronously, on this thread.
        assertEquals(made, volley.fail().getUrl());
        provider.makeRequest(request);
        volley.fail();
        // Only this third request is sent, so the returned action is the one from its answer.
        provider.makeRequest(request);
        volley.send();
        return listener.next();
    }

    /** The queues of actions are static: requests that earlier launches in this JVM left unanswered stay in them. */
    private static void clearActions(Class<?> provider) throws Exception {
        // getDeclaredField finds only fields declared by that exact class, not inherited ones, so
        // the provider class passed in must declare sActions itself. setAccessible reaches the
        // field even if it is private, and get(null) reads it as a static field.
        Field actions = provider.getDeclaredField("sActions");
        actions.setAccessible(true);
        ((Queue<?>) actions.get(null)).clear();
    }

    /** A map screen whose application is the running app, as the providers read it. */
    private static MapFragment fragment() {
        // This fragment is never attached to an activity, and overriding getApplication gives
        // providers the running app anyway.
        return new MapFragment() {
            @Override
            public ParkNavApp getApplication() {
                return (ParkNavApp) RuntimeEnvironment.getApplication();
            }
        };
    }

    private static AInstructionsRequest instructions(GeoLocation destination) {
        // The destination is sent in its short string form, with ParkingType.ALL and the class's
        // user.
        AInstructionsRequest request = new AInstructionsRequest(
                new SmartLocation(destination.toShortString()), ParkingType.ALL, USER);
        request.setCurrentLocation(CURRENT);
        request.setClientInfo("android;1.0;park");
        return request;
    }

    private static void report(GeoLocation at, ParkingActionSenderRequest.PARKING_URL url) {
        final AtomicReference<String> answer = new AtomicReference<>();
        // The error listener is null, and the response listener stores the server's string.
        VOLLEY.addRequest(new ParkingActionSenderRequest(instructions(at), url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                answer.set(response);
            }
        }, null));
        // Waits for a non-null answer, so each report is answered before the next step runs.
        await(answer);
    }

    private static List<OpenSpot> openSpots() {
        Answer<OpenSpotCollection> answer = new Answer<>();
        // Asks for open spots between CURRENT and DESTINATION for the class's user.
        new OpenSpotsProvider(VOLLEY, answer).makeRequest(new GeneralRequest(CURRENT, DESTINATION, USER));
        return answer.await().getOpenSpots();
    }

    private static OpenSpot findSpot(List<OpenSpot> spots, GeoLocation at) {
        for (OpenSpot spot : spots) {
            // Returns the first spot within 1 m of the point, or null when there is none.
            if (meters(new GeoLocation(spot.getLat(), spot.getLon()), at) < 1) {
                return spot;
            }
        }
        return null;
    }

    private static Place details(PlaceDescription description) {
        final AtomicReference<Place> answer = new AtomicReference<>();
        new PlaceDetailsProvider(VOLLEY, new PlaceDetailsListener() {
            @Override
            public void onDetailsResponse(Place details, ProviderAction action, SpecPlacesType specType) {
                answer.set(details);
            }

            @Override
            public void onDetailsError(VolleyError error) {
                // Any error fails the test from inside the callback.
                throw new AssertionError(error);
            }
        }).makeRequest(description);
        return await(answer);
    }

    private static PlaceDetailsRequest cachedDetails(GeoLocation point, final AtomicReference<Place> answer) {
        // The request is built by hand with a latlng query instead of going through
        // PlaceDetailsProvider, so each request gets its own listener.
        String url = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + point.toShortString()
                + "&sensor=true&key=YOUR_GOOGLE_API_KEY";
        // Only onResponse and onErrorResponse do anything, and this one object serves as both the
        // success listener and the error listener of the request.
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

    /** Garages for the next three hours, as the filter drawer asks for them. */
    private static ParkingFilter filter(GeoLocation destination) {
        long now = System.currentTimeMillis();
        ParkingFilter filter = new ParkingFilter();
        filter.setIsGarages(true);
        filter.setLocation(destination);
        // The range runs from now until three hours later.
        filter.setRange(new PriceRange(now, now + TimeUnit.HOURS.toMillis(3), 1200));
        return filter;
    }

    private static Location location(GeoLocation at) {
        Location location = new Location("test");
        location.setLatitude(at.getLatitude());
        location.setLongitude(at.getLongitude());
        return location;
    }

    private static double meters(GeoLocation a, GeoLocation b) {
        // Location.distanceBetween writes the distance in meters into the first element of the
        // array.
        float[] result = new float[1];
        Location.distanceBetween(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude(), result);
        return result[0];
    }

    private static void idle() {
        // Runs pending main-looper tasks, where Volley delivers answers by default, then sleeps 10
        // ms to let network threads make progress.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static <T> T await(AtomicReference<T> value) {
        long end = System.currentTimeMillis() + 15000;
        // Polls until the reference is set or 15 seconds pass; a null answer counts as no answer.
        while (value.get() == null && System.currentTimeMillis() < end) {
            idle();
        }
        // On timeout this fails with a message rather than returning null.
        assertNotNull("no answer from the server", value.get());
        return value.get();
    }

    /** Holds the last request a provider made, to be sent to the server or failed as an unreachable network would. */
    private static class Held implements VolleyInterface {
        /**
         * Each addRequest replaces this field, so only the most recent request can be sent or
         * failed.
         */
        private Request<?> last;

        @Override
        public <T extends Request> void addRequest(T request) {
            last = request;
        }

        Request<?> send() {
            // Only at this point does the request reach the shared queue and the server.
            VOLLEY.addRequest(last);
            return last;
        }

        Request<?> fail() {
            // deliverError calls the request's error listener at once on the calling thread,
            // without going through the queue.
            last.deliverError(new NoConnectionError());
            return last;
        }
    }

    /** A listener that keeps the action of each answer and counts the errors. */
    private static class Actions<T> implements ProviderListener<T>, PlaceDetailsListener {
        /**
         * The list is copy-on-write, so next() can read its size and elements while answers are
         * being added.
         */
        private final List<ProviderAction> actions = new CopyOnWriteArrayList<>();
        /**
         * Incremented by both onError and onDetailsError.
         */
        private int errors;

        @Override
        public void onResponse(T response, ProviderAction providerAction) {
            actions.add(providerAction);
        }

        @Override
        public void onError(VolleyError error) {
            errors++;
        }

        @Override
        public void onDetailsResponse(Place details, ProviderAction action, SpecPlacesType specType) {
            actions.add(action);
        }

        @Override
        public void onDetailsError(VolleyError error) {
            errors++;
        }

        /** The action of the next answer. */
        ProviderAction next() {
            // Only answers recorded after this call count: one recorded before next() is skipped,
            // and the loop waits for a later one. With two already recorded, it returns the third.
            int seen = actions.size();
            long end = System.currentTimeMillis() + 15000;
            while (actions.size() == seen && System.currentTimeMillis() < end) {
                idle();
            }
            assertTrue("no answer from the server", actions.size() > seen);
            return actions.get(seen);
        }
    }

    /** A provider listener that keeps the answer and fails the test on an error. */
    private static class Answer<T> implements ProviderListener<T> {
        /**
         * Keeps the latest response, and await() returns it once it is non-null.
         */
        private final AtomicReference<T> value = new AtomicReference<>();

        @Override
        public void onResponse(T response, ProviderAction providerAction) {
            value.set(response);
        }

        @Override
        public void onError(VolleyError error) {
            // Thrown inside the delivery callback.
            throw new AssertionError(error);
        }

        T await() {
            return ServerCallsTest.await(value);
        }
    }
}
