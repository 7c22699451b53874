// Stand-in server (not the real backend): answers the app's /v2/core calls from the streets,
// garages and cities of stubs/data and from the parkings, departures, paths and feedback the app
// has posted to it since it started.
package com.norvonix.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

final class Backend {

	/** A parking or departure the app reported, where and when. */
	static final class Event {
		final double lat, lon;
		final long time;

		Event(double lat, double lon, long time) {
			this.lat = lat;
			this.lon = lon;
			this.time = time;
		}
	}

	private static final long HEAT_WINDOW_MS = TimeUnit.MINUTES.toMillis(30);
	private static final long OPEN_SPOT_WINDOW_MS = TimeUnit.MINUTES.toMillis(10);
	private static final double EVENT_NEAR_BLOCK_M = 40;
	private static final double SPOT_TAKEN_M = 15;
	private static final double GARAGE_SEARCH_M = 1609.344;
	private static final double GARAGE_NEAR_M = 800;
	private static final double DRIVE_UP_BEYOND_M = 250;
	private static final double SERVICE_REACH_M = 2000;
	private static final int SEARCH_BLOCKS = 3;
	private static final int SECONDS_PER_BLOCK = 30;
	private static final int REQUESTS_PER_USER = 100;

	private final Geo geo;
	final List<Event> parkings = new CopyOnWriteArrayList<>();
	final List<Event> departures = new CopyOnWriteArrayList<>();
	final Map<String, List<JsonElement>> paths = new ConcurrentHashMap<>();
	final List<Map<String, String>> feedback = new CopyOnWriteArrayList<>();
	private final Map<String, Integer> requestsByUser = new ConcurrentHashMap<>();

	Backend(Geo geo) {
		this.geo = geo;
	}

	StandInServer.Reply answer(String call, Map<String, String> p) {
		switch (call) {
			case "coverage": return StandInServer.json(coverage(p));
			case "heatmap": return StandInServer.json(heatMap(p, false));
			case "fastHeatmap": return StandInServer.json(heatMap(p, true));
			case "openSpots": return StandInServer.json(openSpots(p));
			case "garage": return garages(p);
			case "valet": return StandInServer.json(valet(p));
			case "tracker": return StandInServer.json(tracker(p));
			case "feedback": return StandInServer.json(feedback(p));
			case "parked": return report(p, parkings, "parked");
			case "departed": return report(p, departures, "departed");
			default: return null;
		}
	}

	private Map<String, List<Map<String, Object>>> coverage(Map<String, String> p) {
		boolean byCountry = !"false".equals(p.get("byCountry"));
		Map<String, List<Map<String, Object>>> areas = new LinkedHashMap<>();
		for (Geo.City city : geo.cities) {
			Map<String, Object> box = new LinkedHashMap<>();
			box.put("name", city.name);
			box.put("label", city.label);
			box.put("left", city.left);
			box.put("top", city.top);
			box.put("right", city.right);
			box.put("bottom", city.bottom);
			areas.computeIfAbsent(byCountry ? city.country : city.state, k -> new ArrayList<>()).add(box);
		}
		return areas;
	}

	/** Chance (0..1) of a free spot on a block: one in three, raised by recent departures and lowered by recent parkings near it. */
	float chance(Geo.Edge block, long now) {
		int left = near(departures, block, now), parked = near(parkings, block, now);
		return (1f + left) / (3f + left + parked);
	}

	private static int near(List<Event> events, Geo.Edge block, long now) {
		int count = 0;
		for (Event e : events) {
			if (e.time <= now && now - e.time <= HEAT_WINDOW_MS
					&& Geo.distance(e.lat, e.lon, block) <= EVENT_NEAR_BLOCK_M) {
				count++;
			}
		}
		return count;
	}

	private Map<String, Object> heatMap(Map<String, String> p, boolean fast) {
		Map<String, Object> out = new LinkedHashMap<>();
		List<Object> segments = new ArrayList<>();
		out.put("segments", segments);
		double[] dest = geo.resolve(p.get("destination"));
		String spotType = p.getOrDefault("spotType", "all").toLowerCase(Locale.US);
		if (dest == null) {
			out.put("error", "Unknown destination: " + p.get("destination"));
			return out;
		}
		if (!Arrays.asList("all", "paid", "free", "permit").contains(spotType)) {
			out.put("error", "Unknown spot type: " + spotType);
			return out;
		}
		double radius = number(p.get("radius"), 700);
		long now = System.currentTimeMillis();
		for (Geo.Edge block : geo.blocks) {
			if ((spotType.equals("all") || spotType.equals(block.street.spotType))
					&& Geo.distance(dest[0], dest[1], block) <= radius) {
				float chance = chance(block, now);
				List<double[]> line = Arrays.asList(new double[]{block.from.lat, block.from.lon},
						new double[]{block.to.lat, block.to.lon});
				Map<String, Object> segment = new LinkedHashMap<>();
				if (fast) {
					segment.put("p", Math.round(chance * 100));
					segment.put("l", Geo.encode(line));
				} else {
					segment.put("percentage", chance);
					segment.put("roadLine", line);
				}
				segments.add(segment);
			}
		}
		out.put("startStreet", geo.nearestBlock(dest[0], dest[1]).street.name);
		if (fast) {
			out.put("spotType", spotType.toUpperCase(Locale.US));
		}
		return out;
	}

	private Map<String, Object> openSpots(Map<String, String> p) {
		double[] dest = geo.resolve(p.get("destination"));
		double radius = number(p.get("radius"), 800);
		long time = "true".equals(p.get("useCurrentTime")) ? System.currentTimeMillis()
				: (long) number(p.get("requestTime"), System.currentTimeMillis());
		List<Event> open = new ArrayList<>();
		for (Event left : departures) {
			if (dest != null && left.time <= time && time - left.time <= OPEN_SPOT_WINDOW_MS
					&& Geo.distance(dest[0], dest[1], left.lat, left.lon) <= radius && !taken(left, time)) {
				open.add(left);
			}
		}
		open.sort(Comparator.comparingLong((Event e) -> e.time).reversed());
		List<Object> spots = new ArrayList<>();
		for (Event left : open) {
			Map<String, Object> spot = new LinkedHashMap<>();
			spot.put("lat", left.lat);
			spot.put("lon", left.lon);
			spot.put("timeOfDeparture", left.time);
			spot.put("address", streetAddress(left.lat, left.lon));
			spots.add(spot);
		}
		Map<String, Object> out = new LinkedHashMap<>();
		out.put("openSpots", spots);
		out.put("centerLatLon", dest == null ? Collections.emptyList() : Arrays.asList(dest[0], dest[1]));
		out.put("radius", radius);
		out.put("units", "M");
		out.put("time", time);
		return out;
	}

	/** A spot is taken again once someone parked next to it after it was left. */
	private boolean taken(Event left, long time) {
		for (Event parked : parkings) {
			if (parked.time >= left.time && parked.time <= time
					&& Geo.distance(left.lat, left.lon, parked.lat, parked.lon) <= SPOT_TAKEN_M) {
				return true;
			}
		}
		return false;
	}

	/** "Dearborn St at Jackson Blvd": the nearest block's street and its nearer cross street. */
	private String streetAddress(double lat, double lon) {
		Geo.Edge block = geo.nearestBlock(lat, lon);
		Geo.Node corner = Geo.distance(lat, lon, block.from.lat, block.from.lon)
				<= Geo.distance(lat, lon, block.to.lat, block.to.lon) ? block.from : block.to;
		for (Geo.Edge edge : corner.edges) {
			if (edge.street != block.street) {
				return block.street.name + " at " + edge.street.name;
			}
		}
		return block.street.name;
	}

	private StandInServer.Reply garages(Map<String, String> p) {
		double[] dest = geo.resolve(p.get("destination"));
		if (dest == null) {
			return StandInServer.text(400, "Unknown destination: " + p.get("destination"));
		}
		Long start = p.containsKey("startTime") ? (long) number(p.get("startTime"), 0) : null;
		Long end = p.containsKey("endTime") ? (long) number(p.get("endTime"), 0) : null;
		if (start != null && end != null && end <= start) {
			return StandInServer.text(400, "endTime must come after startTime");
		}
		int hours = start == null || end == null ? 1 : (int) Math.max(1, Math.ceil((end - start) / 3600000.0));
		List<Geo.Garage> found = new ArrayList<>();
		boolean reservableNear = false;
		for (Geo.Garage garage : geo.garages) {
			double m = Geo.distance(dest[0], dest[1], garage.lat, garage.lon);
			if (garage.type.equals("PARK_WHIZ") && m <= GARAGE_SEARCH_M) {
				found.add(garage);
				reservableNear |= m < GARAGE_NEAR_M;
			}
		}
		// Without a reservable garage near the destination, garages known from place search stand in.
		for (Geo.Garage garage : geo.garages) {
			if (!reservableNear && garage.type.equals("GOOGLE_PLACES")
					&& Geo.distance(dest[0], dest[1], garage.lat, garage.lon) <= GARAGE_SEARCH_M) {
				found.add(garage);
			}
		}
		found.sort(Comparator.comparingDouble(g -> Geo.distance(dest[0], dest[1], g.lat, g.lon)));
		List<Object> out = new ArrayList<>();
		for (Geo.Garage garage : found) {
			out.add(garage(garage, dest, hours, start, end));
		}
		return StandInServer.json(out);
	}

	private static Map<String, Object> garage(Geo.Garage g, double[] dest, int hours, Long start, Long end) {
		boolean priced = g.hourly != null;
		double total = priced ? (hours / 24) * g.dailyMax + Math.min((hours % 24) * g.hourly, g.dailyMax) : 0;
		Map<String, Object> out = new LinkedHashMap<>();
		out.put("name", g.name);
		out.put("address", g.address);
		out.put("city", g.city);
		out.put("distance", Geo.distance(dest[0], dest[1], g.lat, g.lon) / 1609.344);
		out.put("garageId", g.garageId);
		out.put("description", priced ? String.format(Locale.US, "$%.2f for %d h", total, hours) : g.address);
		if (priced) {
			out.put("reserveUrl", "https://www.parkwhiz.com/reserve/?garage=" + g.garageId
					+ (start != null && end != null ? "&start=" + start + "&end=" + end : ""));
		}
		out.put("totalPrice", total);
		out.put("price", priced ? g.hourly : 0);
		Map<String, Object> location = new LinkedHashMap<>();
		location.put("lat", g.lat);
		location.put("lon", g.lon);
		out.put("location", location);
		Map<String, Object> loc = new LinkedHashMap<>();
		loc.put("type", "Point");
		loc.put("coordinates", Arrays.asList(g.lon, g.lat));
		out.put("loc", loc);
		out.put("capacity", String.valueOf(g.capacity));
		out.put("pricingSet", priced);
		out.put("capacitySet", true);
		List<Object> prices = new ArrayList<>();
		if (priced) {
			prices.add(price(1, g.hourly));
			prices.add(price(24, g.dailyMax));
		}
		out.put("prices", prices);
		out.put("type", g.type);
		return out;
	}

	private static Map<String, Object> price(int hours, double amount) {
		Map<String, Object> price = new LinkedHashMap<>();
		price.put("hours", hours);
		price.put("price", amount);
		return price;
	}

	/** Parking instructions: along the streets from the current location to the destination, then round the best blocks there. */
	private Map<String, Object> valet(Map<String, String> p) {
		Map<String, Object> out = new LinkedHashMap<>();
		List<Object> wayPoints = new ArrayList<>();
		out.put("wayPoints", wayPoints);
		String user = p.getOrDefault("userKey", p.getOrDefault("userId", ""));
		int used = requestsByUser.merge(user, 1, Integer::sum);
		out.put("numRequestsLeft", Math.max(0, REQUESTS_PER_USER - used));
		double[] dest = geo.resolve(p.get("destination"));
		if (dest == null) {
			return error(out, 1, "Unknown destination: " + p.get("destination"));
		}
		double[] from = Geo.parseLatLon(p.get("currentLocation"));
		from = from == null ? dest : from;
		Geo.Node start = geo.nearestNode(from[0], from[1]);
		Geo.Node goal = geo.nearestNode(dest[0], dest[1]);
		if (Geo.distance(from[0], from[1], start.lat, start.lon) > SERVICE_REACH_M
				|| Geo.distance(dest[0], dest[1], goal.lat, goal.lon) > SERVICE_REACH_M) {
			return error(out, 2, "Outside the service area");
		}
		long now = System.currentTimeMillis();
		List<Geo.Edge> legs = new ArrayList<>(Geo.shortestPath(start, goal));
		int arrival = legs.size();
		extendSearch(legs, goal, now);

		List<Geo.Node> points = new ArrayList<>();
		points.add(start);
		for (Geo.Edge leg : legs) {
			points.add(leg.to);
		}
		float best = 0;
		double expected = 0, missAll = 1;
		for (int i = 0; i < points.size(); i++) {
			Geo.Node node = points.get(i);
			Geo.Edge in = i > 0 ? legs.get(i - 1) : null;
			Geo.Edge next = i < legs.size() ? legs.get(i) : null;
			Geo.Edge leg = next != null ? next : in;
			double angleTo = Geo.angle(leg.from.lat, leg.from.lon, leg.to.lat, leg.to.lon);
			double angleFrom = in != null ? Geo.angle(in.from.lat, in.from.lon, in.to.lat, in.to.lon) : angleTo;
			double turnAngle = (angleTo - angleFrom + 540) % 360;
			boolean turn = in != null && next != null && Math.abs(turnAngle - 180) > 20;
			boolean driveUp = i < arrival && Geo.distance(node.lat, node.lon, dest[0], dest[1]) > DRIVE_UP_BEYOND_M;
			float chance = chance(leg, now);
			if (!driveUp && next != null) {
				best = Math.max(best, chance);
				expected += SECONDS_PER_BLOCK * missAll;
				missAll *= 1 - chance;
			}
			Map<String, Object> point = new LinkedHashMap<>();
			point.put("latitude", node.lat);
			point.put("longitude", node.lon);
			point.put("instruction", instruction(i, arrival, in, next, turn, turnAngle, angleTo));
			point.put("turn", turn);
			point.put("turnAngle", turnAngle);
			point.put("angleFrom", angleFrom);
			point.put("angleTo", angleTo);
			point.put("percentage", chance);
			point.put("driveUp", driveUp);
			wayPoints.add(point);
		}
		String requestId = p.get("requestId");
		out.put("requestId", requestId == null || requestId.isEmpty() ? UUID.randomUUID().toString() : requestId);
		out.put("confidenceLevel", Math.round(best * 100));
		out.put("expectedSearchTime", (int) Math.round(expected));
		return out;
	}

	private static Map<String, Object> error(Map<String, Object> out, int number, String message) {
		out.put("error", message);
		out.put("errorNumber", number);
		return out;
	}

	/** From the destination on, drive the block with the best chance next, never straight back nor twice. */
	private void extendSearch(List<Geo.Edge> legs, Geo.Node at, long now) {
		for (int n = 0; n < SEARCH_BLOCKS; n++) {
			Geo.Edge best = null;
			for (Geo.Edge edge : at.edges) {
				boolean driven = false;
				for (Geo.Edge leg : legs) {
					driven |= leg.from == edge.from && leg.to == edge.to || leg.from == edge.to && leg.to == edge.from;
				}
				if (!driven && (best == null || chance(edge, now) > chance(best, now))) {
					best = edge;
				}
			}
			if (best == null) {
				return;
			}
			legs.add(best);
			at = best.to;
		}
	}

	private static String instruction(int i, int arrival, Geo.Edge in, Geo.Edge next, boolean turn,
			double turnAngle, double angleTo) {
		if (next == null) {
			return "Look for a spot on " + in.street.name;
		}
		String search = i >= arrival ? " and look for a spot" : "";
		if (in == null) {
			return "Head " + Geo.compass(angleTo) + " on " + next.street.name + search;
		}
		if (!turn) {
			return "Continue on " + next.street.name + search;
		}
		String side = turnAngle < 15 || turnAngle > 345 ? "Make a U-turn" : turnAngle < 180 ? "Turn right" : "Turn left";
		return side + " onto " + next.street.name + search;
	}

	private Map<String, Object> tracker(Map<String, String> p) {
		JsonObject path;
		try {
			path = JsonParser.parseString(p.getOrDefault("gpsInfo", "")).getAsJsonObject();
		} catch (RuntimeException e) {
			return response(false, "gpsInfo is not a GPS path");
		}
		JsonArray points = path.has("gpsPath") ? path.getAsJsonArray("gpsPath") : new JsonArray();
		String requestId = p.getOrDefault("requestId", "");
		List<JsonElement> kept = paths.computeIfAbsent(requestId, k -> new CopyOnWriteArrayList<>());
		points.forEach(kept::add);
		if (path.has("parked") && path.get("parked").getAsBoolean() && points.size() > 0) {
			JsonObject last = points.get(points.size() - 1).getAsJsonObject();
			parkings.add(new Event(last.get("latitude").getAsDouble(), last.get("longitude").getAsDouble(),
					System.currentTimeMillis()));
		}
		return response(true, "Kept " + points.size() + " points for request " + requestId);
	}

	private Map<String, Object> feedback(Map<String, String> p) {
		String text = p.getOrDefault("feedback", "").trim();
		if (text.isEmpty() && !p.containsKey("experience")) {
			return response(false, "Feedback is empty");
		}
		feedback.add(p);
		return response(true, "Thank you for your feedback");
	}

	private static Map<String, Object> response(boolean fine, String message) {
		Map<String, Object> out = new LinkedHashMap<>();
		out.put("fine", fine);
		out.put("message", message);
		return out;
	}

	/** parked / departed: kept as an event at the reported location (else the current one). */
	private StandInServer.Reply report(Map<String, String> p, List<Event> events, String what) {
		double[] at = geo.resolve(p.get("location"));
		at = at != null ? at : Geo.parseLatLon(p.get("currentLocation"));
		if (at == null) {
			return StandInServer.text(400, "No location given");
		}
		events.add(new Event(at[0], at[1], System.currentTimeMillis()));
		return StandInServer.text(200, what + " at " + at[0] + "," + at[1]);
	}

	private static double number(String text, double otherwise) {
		try {
			return text == null ? otherwise : Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}
}
