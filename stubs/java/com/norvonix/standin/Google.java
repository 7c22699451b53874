// Stand-in server (not Google's): answers the app's maps.googleapis.com calls (walking directions,
// place autocomplete, place details, reverse geocoding, static map images) from the streets,
// places and cities of stubs/data. API keys are not checked.
package com.norvonix.standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

final class Google {

	private static final double WALK_M_PER_S = 1.4;
	private static final double REACH_M = 2000;
	private static final int MAX_PREDICTIONS = 5;
	private static final int MAX_GEOCODE_RESULTS = 5;
	private static final int MAX_IMAGE_SIDE = 640;

	private final Geo geo;

	Google(Geo geo) {
		this.geo = geo;
	}

	StandInServer.Reply answer(String call, Map<String, String> p) throws IOException {
		switch (call) {
			case "directions/json": return StandInServer.json(directions(p));
			case "place/autocomplete/json": return StandInServer.json(autocomplete(p));
			case "place/details/json": return StandInServer.json(details(p));
			case "geocode/json": return StandInServer.json(geocode(p));
			case "staticmap": return staticMap(p);
			default: return null;
		}
	}

	/**
	 * The request's mode parameter is never read, so every answer is a walking route, while the
	 * Directions API plans driving routes unless mode says otherwise. The answer also has at most
	 * one route, and it has no overview_polyline and no step polylines, which the Directions API
	 * includes.
	 */
	private Map<String, Object> directions(Map<String, String> p) {
		Map<String, Object> out = new LinkedHashMap<>();
		List<Object> routes = new ArrayList<>();
		out.put("routes", routes);
		double[] origin = geo.resolve(p.get("origin"));
		double[] dest = geo.resolve(p.get("destination"));
		if (origin == null || dest == null) {
			out.put("status", "NOT_FOUND");
			return out;
		}
		Geo.Node start = geo.nearestNode(origin[0], origin[1]);
		Geo.Node end = geo.nearestNode(dest[0], dest[1]);
		if (Geo.distance(origin[0], origin[1], start.lat, start.lon) > REACH_M
				|| Geo.distance(dest[0], dest[1], end.lat, end.lon) > REACH_M) {
			out.put("status", "ZERO_RESULTS");
			return out;
		}
		List<Map<String, Object>> steps = new ArrayList<>();
		List<Geo.Edge> path = Geo.shortestPath(start, end);
		double[] at = origin;
		if (!path.isEmpty() && Geo.distance(origin[0], origin[1], start.lat, start.lon) > 5) {
			at = new double[]{start.lat, start.lon};
			steps.add(step(origin, at, "Walk to <b>" + path.get(0).street.name + "</b>"));
		}
		Geo.Edge previous = null;
		for (Geo.Edge leg : path) {
			if (previous != null && previous.street == leg.street) {
				Map<String, Object> step = steps.get(steps.size() - 1);
				steps.set(steps.size() - 1, step(point(step.get("start_location")), new double[]{leg.to.lat, leg.to.lon},
						(String) step.get("html_instructions")));
			} else {
				double angle = Geo.angle(leg.from.lat, leg.from.lon, leg.to.lat, leg.to.lon);
				String text = previous == null ? "Head <b>" + Geo.compass(angle) + "</b> on <b>" + leg.street.name + "</b>"
						: "Turn <b>" + side(previous, angle) + "</b> onto <b>" + leg.street.name + "</b>";
				steps.add(step(at, new double[]{leg.to.lat, leg.to.lon}, text));
			}
			at = new double[]{leg.to.lat, leg.to.lon};
			previous = leg;
		}
		if (steps.isEmpty() || Geo.distance(at[0], at[1], dest[0], dest[1]) > 5) {
			steps.add(step(at, dest, "Walk to your destination"));
		}
		double meters = 0;
		for (Map<String, Object> step : steps) {
			meters += (Double) ((Map<?, ?>) step.get("distance")).get("value");
		}
		Map<String, Object> leg = new LinkedHashMap<>();
		leg.put("distance", distance(meters));
		leg.put("duration", duration(meters));
		leg.put("start_location", latLng(origin));
		leg.put("end_location", latLng(dest));
		leg.put("steps", steps);
		Map<String, Object> route = new LinkedHashMap<>();
		route.put("summary", previous != null ? previous.street.name : "");
		route.put("legs", Arrays.asList(leg));
		routes.add(route);
		out.put("status", "OK");
		return out;
	}

	private static String side(Geo.Edge previous, double angle) {
		double from = Geo.angle(previous.from.lat, previous.from.lon, previous.to.lat, previous.to.lon);
		return (angle - from + 360) % 360 < 180 ? "left" : "right";
	}

	private static double[] point(Object latLng) {
		Map<?, ?> map = (Map<?, ?>) latLng;
		return new double[]{(Double) map.get("lat"), (Double) map.get("lng")};
	}

	private static Map<String, Object> step(double[] from, double[] to, String html) {
		double meters = Geo.distance(from[0], from[1], to[0], to[1]);
		Map<String, Object> step = new LinkedHashMap<>();
		step.put("distance", distance(meters));
		step.put("duration", duration(meters));
		step.put("start_location", latLng(from));
		step.put("end_location", latLng(to));
		step.put("html_instructions", html);
		step.put("travel_mode", "WALKING");
		return step;
	}

	private static Map<String, Object> distance(double meters) {
		Map<String, Object> out = new LinkedHashMap<>();
		// The text is always miles with one decimal, and the units parameter is ignored; the
		// Directions API honors units and gives short distances in feet or meters.
		out.put("text", String.format(Locale.US, "%.1f mi", meters / 1609.344));
		out.put("value", (double) Math.round(meters));
		return out;
	}

	private static Map<String, Object> duration(double meters) {
		long seconds = Math.round(meters / WALK_M_PER_S);
		Map<String, Object> out = new LinkedHashMap<>();
		long minutes = Math.max(1, Math.round(seconds / 60.0));
		out.put("text", minutes + (minutes == 1 ? " min" : " mins"));
		out.put("value", seconds);
		return out;
	}

	private static Map<String, Object> latLng(double[] point) {
		Map<String, Object> out = new LinkedHashMap<>();
		out.put("lat", point[0]);
		out.put("lng", point[1]);
		return out;
	}

	/** Places ("place-N") and streets ("street-N") whose text holds every word of the input, nearest first. */
	private Map<String, Object> autocomplete(Map<String, String> p) {
		// A missing or blank input gives ZERO_RESULTS here, while Place Autocomplete treats input
		// as required and rejects a request without it. The predictions also have no terms or
		// structured_formatting, which the real service returns.
		String input = p.getOrDefault("input", "").toLowerCase(Locale.US);
		String[] words = input.trim().split("[\\s,]+");
		double[] near = Geo.parseLatLon(p.get("location"));
		List<Object[]> found = new ArrayList<>();
		for (int i = 0; i < geo.places.size(); i++) {
			Geo.Place place = geo.places.get(i);
			found.add(new Object[]{"place-" + i, place.name + ", " + geo.formattedAddress(place), place.lat, place.lon, "establishment"});
		}
		for (int i = 0; i < geo.streets.size(); i++) {
			double[] middle = Geo.middle(geo.streets.get(i));
			found.add(new Object[]{"street-" + i, streetAddress(geo.streets.get(i), middle), middle[0], middle[1], "route"});
		}
		found.removeIf(f -> input.trim().isEmpty() || !Arrays.stream(words)
				.allMatch(w -> ((String) f[1]).toLowerCase(Locale.US).contains(w)));
		if (near != null) {
			found.sort(Comparator.comparingDouble(f -> Geo.distance(near[0], near[1], (Double) f[2], (Double) f[3])));
		}
		List<Object> predictions = new ArrayList<>();
		for (Object[] f : found.subList(0, Math.min(MAX_PREDICTIONS, found.size()))) {
			String description = (String) f[1];
			Map<String, Object> match = new LinkedHashMap<>();
			match.put("offset", description.toLowerCase(Locale.US).indexOf(words[0]));
			match.put("length", words[0].length());
			Map<String, Object> prediction = new LinkedHashMap<>();
			prediction.put("description", description);
			prediction.put("reference", f[0]);
			prediction.put("place_id", f[0]);
			prediction.put("matched_substrings", Arrays.asList(match));
			prediction.put("types", Arrays.asList(f[4], "geocode"));
			predictions.add(prediction);
		}
		Map<String, Object> out = new LinkedHashMap<>();
		out.put("predictions", predictions);
		out.put("status", predictions.isEmpty() ? "ZERO_RESULTS" : "OK");
		return out;
	}

	private String streetAddress(Geo.Street street, double[] at) {
		Geo.City city = geo.cityAt(at[0], at[1]);
		return street.name + ", " + city.label + ", " + city.stateShort + ", "
				+ (city.countryShort.equals("US") ? "USA" : city.country);
	}

	private Map<String, Object> details(Map<String, String> p) {
		Map<String, Object> out = new LinkedHashMap<>();
		// Only the reference parameter is read. A request that names the place by place_id alone
		// gets INVALID_REQUEST here, while Place Details accepts place_id.
		String reference = p.getOrDefault("reference", "");
		Map<String, Object> result = null;
		try {
			int index = Integer.parseInt(reference.substring(reference.indexOf('-') + 1));
			if (reference.startsWith("place-")) {
				result = placeResult(geo.places.get(index));
				result.put("name", geo.places.get(index).name);
			} else if (reference.startsWith("street-")) {
				Geo.Street street = geo.streets.get(index);
				double[] middle = Geo.middle(street);
				Geo.Place place = new Geo.Place();
				place.lat = middle[0];
				place.lon = middle[1];
				result = new LinkedHashMap<>();
				result.put("formatted_address", streetAddress(street, middle));
				result.put("name", street.name);
				result.put("address_components", geo.addressComponents(place, street.name, street.name));
				result.put("geometry", geometry(middle));
				result.put("types", Arrays.asList("route"));
			}
		} catch (RuntimeException e) {
			result = null;
		}
		if (result != null) {
			result.put("reference", reference);
			result.put("place_id", reference);
			out.put("result", result);
		}
		out.put("status", result != null ? "OK" : reference.isEmpty() ? "INVALID_REQUEST" : "NOT_FOUND");
		return out;
	}

	private Map<String, Object> placeResult(Geo.Place place) {
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("formatted_address", geo.formattedAddress(place));
		result.put("address_components", geo.addressComponents(place, place.route, place.routeShort));
		result.put("geometry", geometry(new double[]{place.lat, place.lon}));
		result.put("types", Arrays.asList("street_address"));
		return result;
	}

	private static Map<String, Object> geometry(double[] at) {
		Map<String, Object> geometry = new LinkedHashMap<>();
		geometry.put("location", latLng(at));
		geometry.put("location_type", "ROOFTOP");
		return geometry;
	}

	/** Reverse geocoding: the places of the city that holds the point, nearest first. */
	private Map<String, Object> geocode(Map<String, String> p) {
		Map<String, Object> out = new LinkedHashMap<>();
		List<Object> results = new ArrayList<>();
		out.put("results", results);
		// Only reverse geocoding by latlng is served. A forward request that gives only an address
		// gets INVALID_REQUEST here, while the Geocoding API answers it.
		double[] at = Geo.parseLatLon(p.get("latlng"));
		if (at == null) {
			out.put("status", "INVALID_REQUEST");
			return out;
		}
		Geo.City city = geo.cityAt(at[0], at[1]);
		List<Geo.Place> near = new ArrayList<>();
		for (Geo.Place place : geo.places) {
			if (city != null && geo.cityAt(place.lat, place.lon) == city
					&& Geo.distance(at[0], at[1], place.lat, place.lon) <= REACH_M) {
				near.add(place);
			}
		}
		near.sort(Comparator.comparingDouble(place -> Geo.distance(at[0], at[1], place.lat, place.lon)));
		for (Geo.Place place : near.subList(0, Math.min(MAX_GEOCODE_RESULTS, near.size()))) {
			Map<String, Object> result = placeResult(place);
			result.put("place_id", "place-" + geo.places.indexOf(place));
			results.add(result);
		}
		out.put("status", results.isEmpty() ? "ZERO_RESULTS" : "OK");
		return out;
	}

	/** A plain placeholder image of the asked size ("WxH", times scale), with a dot at its center. */
	private static StandInServer.Reply staticMap(Map<String, String> p) throws IOException {
		String[] size = p.getOrDefault("size", "").split("x");
		int scale = "2".equals(p.get("scale")) ? 2 : 1;
		int width, height;
		try {
			width = Math.min(MAX_IMAGE_SIDE, Integer.parseInt(size[0])) * scale;
			height = Math.min(MAX_IMAGE_SIDE, Integer.parseInt(size[1])) * scale;
		} catch (RuntimeException e) {
			return StandInServer.text(400, "size must be WIDTHxHEIGHT");
		}
		if (width <= 0 || height <= 0) {
			return StandInServer.text(400, "size must be positive");
		}
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(0xE5E3DF));
		g.fillRect(0, 0, width, height);
		g.setColor(new Color(0xD9302C));
		int r = Math.max(2, Math.min(width, height) / 20);
		g.fillOval(width / 2 - r, height / 2 - r, 2 * r, 2 * r);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return new StandInServer.Reply(200, "image/png", png.toByteArray());
	}
}
