// Stand-in server (not the real backend or Google): its data from stubs/data (a few Chicago Loop
// streets as lat/lon polylines, places with addresses, garages with hourly prices, cities with
// bounding boxes) and the geometry it answers with: distances, encoded polylines, shortest paths
// along the streets.
package com.norvonix.standin;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.PriorityQueue;

final class Geo {

	static final class Street {
		String name;
		String spotType;
		double[][] points;
	}

	static final class Place {
		String name, number, route, routeShort, postalCode;
		double lat, lon;
	}

	static final class Garage {
		String garageId, name, address, city, type;
		double lat, lon;
		Double hourly, dailyMax;
		int capacity;
	}

	static final class City {
		String name, label, state, stateShort, county, country, countryShort;
		double left, top, right, bottom;

		boolean contains(double lat, double lon) {
			return lon >= left && lon <= right && lat >= bottom && lat <= top;
		}
	}

	/** An intersection (or street end) of the street graph. */
	static final class Node {
		final double lat, lon;
		final List<Edge> edges = new ArrayList<>();

		Node(double lat, double lon) {
			this.lat = lat;
			this.lon = lon;
		}
	}

	/** One block of a street, from one node to the next. */
	static final class Edge {
		final Node from, to;
		final Street street;
		final double length;

		Edge(Node from, Node to, Street street) {
			this.from = from;
			this.to = to;
			this.street = street;
			this.length = distance(from.lat, from.lon, to.lat, to.lon);
		}
	}

	private static final double EARTH_RADIUS_M = 6371000;

	final List<Street> streets;
	final List<Place> places;
	final List<Garage> garages;
	final List<City> cities;
	final List<Edge> blocks = new ArrayList<>();
	private final Map<String, Node> nodes = new LinkedHashMap<>();

	Geo(Path dir) throws IOException {
		streets = read(dir.resolve("streets.json"), Street[].class);
		places = read(dir.resolve("places.json"), Place[].class);
		garages = read(dir.resolve("garages.json"), Garage[].class);
		cities = read(dir.resolve("cities.json"), City[].class);
		for (Street street : streets) {
			for (int i = 1; i < street.points.length; i++) {
				Node a = node(street.points[i - 1]);
				Node b = node(street.points[i]);
				Edge ab = new Edge(a, b, street);
				a.edges.add(ab);
				b.edges.add(new Edge(b, a, street));
				blocks.add(ab);
			}
		}
	}

	static Geo load() throws IOException {
		return new Geo(Paths.get(System.getProperty("standin.data", "stubs/data")));
	}

	private static <T> List<T> read(Path file, Class<T[]> type) throws IOException {
		try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
			return Arrays.asList(new Gson().fromJson(reader, type));
		}
	}

	private Node node(double[] point) {
		String key = point[0] + "," + point[1];
		Node node = nodes.get(key);
		if (node == null) {
			node = new Node(point[0], point[1]);
			nodes.put(key, node);
		}
		return node;
	}

	/** "lat,lon" as the app writes it; null for anything else. */
	static double[] parseLatLon(String text) {
		if (text == null) {
			return null;
		}
		String[] parts = text.trim().split("\\s*,\\s*");
		if (parts.length != 2) {
			return null;
		}
		try {
			return new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** A location as the app sends it: "lat,lon", or an address or name found among the places and streets. */
	double[] resolve(String text) {
		double[] latLon = parseLatLon(text);
		if (latLon != null || text == null || text.trim().isEmpty()) {
			return latLon;
		}
		// Only the places and street names in stubs/data can be found here, unlike Google, which
		// geocodes any address.
		String wanted = text.trim().toLowerCase(Locale.US);
		for (Place place : places) {
			if (wanted.contains(place.name.toLowerCase(Locale.US)) || place.name.toLowerCase(Locale.US).startsWith(wanted)
					|| formattedAddress(place).toLowerCase(Locale.US).startsWith(wanted)
					|| wanted.startsWith((place.number + " " + place.routeShort).toLowerCase(Locale.US))) {
				return new double[]{place.lat, place.lon};
			}
		}
		for (Street street : streets) {
			if (wanted.startsWith(street.name.toLowerCase(Locale.US))) {
				return middle(street);
			}
		}
		return null;
	}

	static double[] middle(Street street) {
		double[] a = street.points[(street.points.length - 1) / 2];
		double[] b = street.points[street.points.length / 2];
		return new double[]{(a[0] + b[0]) / 2, (a[1] + b[1]) / 2};
	}

	/** The smallest city box that holds the point, or null. */
	City cityAt(double lat, double lon) {
		City best = null;
		for (City city : cities) {
			if (city.contains(lat, lon) && (best == null || area(city) < area(best))) {
				best = city;
			}
		}
		return best;
	}

	private static double area(City city) {
		return (city.right - city.left) * (city.top - city.bottom);
	}

	String formattedAddress(Place place) {
		City city = cityAt(place.lat, place.lon);
		return place.number + " " + place.routeShort + ", " + city.label + ", " + city.stateShort + " "
				+ place.postalCode + ", " + (city.countryShort.equals("US") ? "USA" : city.country);
	}

	/** Google's address_components for a place (number and route only when given). */
	List<Map<String, Object>> addressComponents(Place place, String route, String routeShort) {
		City city = cityAt(place.lat, place.lon);
		List<Map<String, Object>> list = new ArrayList<>();
		if (place.number != null) {
			list.add(component(place.number, place.number, "street_number"));
		}
		list.add(component(route, routeShort, "route"));
		list.add(component(city.label, city.label, "locality", "political"));
		list.add(component(city.county, city.county, "administrative_area_level_2", "political"));
		list.add(component(city.state, city.stateShort, "administrative_area_level_1", "political"));
		list.add(component(city.country, city.countryShort, "country", "political"));
		if (place.postalCode != null) {
			list.add(component(place.postalCode, place.postalCode, "postal_code"));
		}
		return list;
	}

	private static Map<String, Object> component(String longName, String shortName, String... types) {
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("long_name", longName);
		map.put("short_name", shortName);
		map.put("types", types);
		return map;
	}

	/** Great-circle distance in meters. */
	static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(h));
	}

	/** Distance in meters from a point to a block, on a local flat projection. */
	static double distance(double lat, double lon, Edge block) {
		double mLat = Math.toRadians(1) * EARTH_RADIUS_M;
		double mLon = mLat * Math.cos(Math.toRadians(lat));
		double bx = (block.to.lon - block.from.lon) * mLon, by = (block.to.lat - block.from.lat) * mLat;
		double px = (lon - block.from.lon) * mLon, py = (lat - block.from.lat) * mLat;
		double len2 = bx * bx + by * by;
		double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, (px * bx + py * by) / len2));
		return Math.hypot(px - t * bx, py - t * by);
	}

	Edge nearestBlock(double lat, double lon) {
		Edge best = null;
		for (Edge block : blocks) {
			if (best == null || distance(lat, lon, block) < distance(lat, lon, best)) {
				best = block;
			}
		}
		return best;
	}

	Node nearestNode(double lat, double lon) {
		Node best = null;
		for (Node node : nodes.values()) {
			if (best == null || distance(lat, lon, node.lat, node.lon) < distance(lat, lon, best.lat, best.lon)) {
				best = node;
			}
		}
		return best;
	}

	/** The blocks of a shortest way along the streets (Dijkstra); empty when from == to. */
	static List<Edge> shortestPath(Node from, Node to) {
		Map<Node, Double> dist = new HashMap<>();
		Map<Node, Edge> via = new HashMap<>();
		PriorityQueue<Object[]> queue = new PriorityQueue<>((x, y) -> Double.compare((Double) x[1], (Double) y[1]));
		dist.put(from, 0.0);
		queue.add(new Object[]{from, 0.0});
		while (!queue.isEmpty()) {
			Object[] head = queue.poll();
			Node node = (Node) head[0];
			if ((Double) head[1] > dist.get(node)) {
				continue;
			}
			if (node == to) {
				break;
			}
			for (Edge edge : node.edges) {
				double d = dist.get(node) + edge.length;
				if (d < dist.getOrDefault(edge.to, Double.MAX_VALUE)) {
					dist.put(edge.to, d);
					via.put(edge.to, edge);
					queue.add(new Object[]{edge.to, d});
				}
			}
		}
		List<Edge> path = new ArrayList<>();
		for (Node node = to; via.containsKey(node) && node != from; node = via.get(node).from) {
			path.add(via.get(node));
		}
		Collections.reverse(path);
		return path;
	}

	/** Angle in degrees, 0 east and counterclockwise, from raw degree differences as the app computes it. */
	static double angle(double lat1, double lon1, double lat2, double lon2) {
		double angle = Math.toDegrees(Math.atan2(lat2 - lat1, lon2 - lon1));
		return angle < 0 ? angle + 360 : angle;
	}

	static String compass(double angle) {
		String[] names = {"east", "northeast", "north", "northwest", "west", "southwest", "south", "southeast"};
		return names[(int) Math.round(angle / 45) % 8];
	}

	/** Google's encoded polyline format, 1e5 precision. */
	static String encode(List<double[]> points) {
		StringBuilder out = new StringBuilder();
		long lastLat = 0, lastLon = 0;
		for (double[] point : points) {
			long lat = Math.round(point[0] * 1e5), lon = Math.round(point[1] * 1e5);
			encodeValue(lat - lastLat, out);
			encodeValue(lon - lastLon, out);
			lastLat = lat;
			lastLon = lon;
		}
		return out.toString();
	}

	private static void encodeValue(long value, StringBuilder out) {
		long v = value < 0 ? ~(value << 1) : value << 1;
		while (v >= 0x20) {
			out.append((char) ((0x20 | (v & 0x1f)) + 63));
			v >>= 5;
		}
		out.append((char) (v + 63));
	}
}
