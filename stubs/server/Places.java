package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replacement for Google's geocoding (v3 JSON and the old maps/geo one) and directions web
 * services: answers from the small table of places below.
 */
final class Places {

	private static final double EARTH_RADIUS_M = 6371000;

	static final class Place {
		final String name;
		final String address;
		final double lat;
		final double lng;

		Place(String name, String address, double lat, double lng) {
			this.name = name;
			this.address = address;
			this.lat = lat;
			this.lng = lng;
		}
	}

	/** The places that the services know. */
	private static final List<Place> TABLE = List.of(
			new Place("Trafalgar Square", "Trafalgar Square, London WC2N 5DN, UK", 51.50809, -0.12806),
			new Place("British Museum", "Great Russell St, London WC1B 3DG, UK", 51.51940, -0.12698),
			new Place("King's Cross Station", "Euston Rd, London N1 9AL, UK", 51.53082, -0.12338),
			new Place("Tower of London", "London EC3N 4AB, UK", 51.50811, -0.07595),
			new Place("St Paul's Cathedral", "St. Paul's Churchyard, London EC4M 8AD, UK", 51.51384, -0.09834),
			new Place("Waterloo Station", "Waterloo Rd, London SE1 8SW, UK", 51.50310, -0.11323),
			new Place("Hyde Park Corner", "Hyde Park Corner, London W1J 7NT, UK", 51.50270, -0.15270),
			new Place("Paddington Station", "Praed St, London W2 1HQ, UK", 51.51540, -0.17550),
			new Place("Greenwich Park", "Greenwich Park, London SE10 8QY, UK", 51.47690, -0.00050),
			new Place("Canary Wharf", "Canary Wharf, London E14 5AB, UK", 51.50540, -0.02350),
			new Place("Camden Market", "Camden Lock Pl, London NW1 8AF, UK", 51.54150, -0.14620),
			new Place("Brixton Station", "Brixton Rd, London SW9 8HE, UK", 51.46270, -0.11450));

	/** Places whose name or address holds every word of the query. */
	static List<Place> search(String query) {
		String[] words = query.toLowerCase(Locale.US).replace(',', ' ').trim().split("\\s+");
		List<Place> found = new ArrayList<Place>();
		for (Place p : TABLE) {
			String text = (p.name + " " + p.address).toLowerCase(Locale.US);
			boolean all = words.length > 0 && words[0].length() > 0;
			for (String w : words) {
				all &= text.contains(w);
			}
			if (all) {
				found.add(p);
			}
		}
		return found;
	}

	/** The places nearest to the point, nearest first. */
	static List<Place> nearest(final double lat, final double lng, int count) {
		List<Place> list = new ArrayList<Place>(TABLE);
		list.sort(Comparator.comparingDouble(p -> distance(lat, lng, p.lat, p.lng)));
		return list.subList(0, Math.min(count, list.size()));
	}

	/** "lat,lng" as a point, or null when the text is a place name. */
	static double[] point(String text) {
		String[] parts = text.split(",");
		try {
			if (parts.length == 2) {
				return new double[] { Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()) };
			}
		} catch (NumberFormatException e) {
			// a name
		}
		return null;
	}

	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(a));
	}

	/** maps/api/geocode/json with address= or latlng=. */
	static JSONObject geocode(String address, String latlng) throws JSONException {
		List<Place> places;
		// A latlng query gives the three nearest table places, however far away they are, while
		// Google's reverse geocoding gives addresses at the point itself. Each result here carries
		// only formatted_address, geometry.location and one fixed type. It has none of the
		// address_components or place_id that Google's results include.
		if (latlng != null) {
			double[] p = point(latlng);
			places = p == null ? new ArrayList<Place>() : nearest(p[0], p[1], 3);
		} else {
			places = search(address == null ? "" : address);
		}
		JSONArray results = new JSONArray();
		for (Place p : places) {
			results.put(new JSONObject().put("formatted_address", p.address)
					.put("geometry", new JSONObject().put("location", location(p.lat, p.lng)))
					.put("types", new JSONArray().put("point_of_interest")));
		}
		return new JSONObject().put("results", results).put("status", places.isEmpty() ? "ZERO_RESULTS" : "OK");
	}

	/** The old maps/geo?q= service: a "lat,lng" or a name. */
	static JSONObject geo(String q) throws JSONException {
		double[] p = q == null ? null : point(q);
		List<Place> places = p != null ? nearest(p[0], p[1], 1) : search(q == null ? "" : q);
		JSONObject result = new JSONObject().put("name", q);
		if (places.isEmpty()) {
			return result.put("Status", new JSONObject().put("code", 602).put("request", "geocode"));
		}
		JSONArray marks = new JSONArray();
		for (Place place : places) {
			marks.put(new JSONObject().put("address", place.address).put("Point",
					new JSONObject().put("coordinates", new JSONArray().put(place.lng).put(place.lat).put(0))));
		}
		return result.put("Status", new JSONObject().put("code", 200).put("request", "geocode")).put("Placemark", marks);
	}

	/**
	 * maps/api/directions/json: a route from origin to destination through the places of the
	 * table that lie on the way, one step a leg between them.
	 */
	static JSONObject directions(String origin, String destination, String mode) throws JSONException {
		double[] from = resolve(origin);
		double[] to = resolve(destination);
		if (from == null || to == null) {
			return new JSONObject().put("routes", new JSONArray()).put("status", "NOT_FOUND");
		}
		// Any mode other than "walking" is answered as driving, though Google's directions service
		// also offers bicycling and transit. Times come from a fixed 5 km/h or 40 km/h, not from
		// road or traffic data.
		boolean walking = "walking".equalsIgnoreCase(mode);
		double speed = walking ? 5000.0 / 3600 : 40000.0 / 3600;
		List<double[]> way = new ArrayList<double[]>();
		way.add(from);
		double total = distance(from[0], from[1], to[0], to[1]);
		List<Place> onWay = new ArrayList<Place>();
		for (Place p : TABLE) {
			double via = distance(from[0], from[1], p.lat, p.lng) + distance(p.lat, p.lng, to[0], to[1]);
			if (via < total * 1.05 && via - total > 1 && distance(from[0], from[1], p.lat, p.lng) > 50
					&& distance(p.lat, p.lng, to[0], to[1]) > 50) {
				onWay.add(p);
			}
		}
		onWay.sort(Comparator.comparingDouble(p -> distance(from[0], from[1], p.lat, p.lng)));
		for (Place p : onWay) {
			way.add(new double[] { p.lat, p.lng });
		}
		way.add(to);
		JSONArray steps = new JSONArray();
		int meters = 0;
		int seconds = 0;
		// Each step is a straight great-circle segment between consecutive points of the way, not
		// a path along roads as in Google's answers.
		for (int i = 0; i + 1 < way.size(); i++) {
			double[] a = way.get(i);
			double[] b = way.get(i + 1);
			int m = (int) Math.round(distance(a[0], a[1], b[0], b[1]));
			int s = (int) Math.round(m / speed);
			meters += m;
			seconds += s;
			String toward = i + 2 < way.size() ? onWay.get(i).name : addressOf(b);
			steps.put(new JSONObject().put("html_instructions", "Head <b>" + heading(a, b) + "</b> toward <b>" + toward + "</b>")
					.put("distance", amount(m, distanceText(m))).put("duration", amount(s, durationText(s)))
					.put("start_location", location(a[0], a[1])).put("end_location", location(b[0], b[1]))
					.put("polyline", new JSONObject().put("points", encode(way.subList(i, i + 2))))
					.put("travel_mode", walking ? "WALKING" : "DRIVING"));
		}
		JSONObject leg = new JSONObject().put("steps", steps).put("distance", amount(meters, distanceText(meters)))
				.put("duration", amount(seconds, durationText(seconds))).put("start_address", addressOf(from))
				.put("end_address", addressOf(to)).put("start_location", location(from[0], from[1]))
				.put("end_location", location(to[0], to[1]));
		JSONObject route = new JSONObject().put("legs", new JSONArray().put(leg))
				.put("overview_polyline", new JSONObject().put("points", encode(way)))
				.put("summary", addressOf(from) + " to " + addressOf(to));
		return new JSONObject().put("routes", new JSONArray().put(route)).put("status", "OK");
	}

	private static double[] resolve(String text) {
		if (text == null) {
			return null;
		}
		double[] p = point(text);
		if (p == null) {
			List<Place> found = search(text);
			p = found.isEmpty() ? null : new double[] { found.get(0).lat, found.get(0).lng };
		}
		return p;
	}

	private static String addressOf(double[] p) {
		return nearest(p[0], p[1], 1).get(0).address;
	}

	private static JSONObject location(double lat, double lng) throws JSONException {
		return new JSONObject().put("lat", lat).put("lng", lng);
	}

	private static JSONObject amount(int value, String text) throws JSONException {
		return new JSONObject().put("value", value).put("text", text);
	}

	private static String distanceText(int meters) {
		return meters < 1000 ? meters + " m" : String.format(Locale.US, "%.1f km", meters / 1000.0);
	}

	private static String durationText(int seconds) {
		int minutes = Math.max(1, (seconds + 30) / 60);
		return minutes < 60 ? minutes + " mins" : minutes / 60 + " hours " + minutes % 60 + " mins";
	}

	private static String heading(double[] a, double[] b) {
		double y = Math.sin(Math.toRadians(b[1] - a[1])) * Math.cos(Math.toRadians(b[0]));
		double x = Math.cos(Math.toRadians(a[0])) * Math.sin(Math.toRadians(b[0]))
				- Math.sin(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.cos(Math.toRadians(b[1] - a[1]));
		double bearing = (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
		String[] names = { "north", "northeast", "east", "southeast", "south", "southwest", "west", "northwest" };
		return names[(int) Math.round(bearing / 45) % 8];
	}

	/** Google's encoded polyline of the points. */
	static String encode(List<double[]> points) {
		StringBuilder out = new StringBuilder();
		long lastLat = 0;
		long lastLng = 0;
		for (double[] p : points) {
			long lat = Math.round(p[0] * 1e5);
			long lng = Math.round(p[1] * 1e5);
			encodeValue(lat - lastLat, out);
			encodeValue(lng - lastLng, out);
			lastLat = lat;
			lastLng = lng;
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
