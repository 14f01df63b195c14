package com.lordero.taskease.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.maps.GeoPoint;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a route from the directions web service's JSON answer at the given URL: the first route's
 * first leg, with its steps and the points of each step's polyline.
 */
public final class RouteFetcher extends UrlFetcher implements TaskProvider {

	public RouteFetcher(String url) {
		super(url);
	}

	/**
	 * Returns null when the answer cannot be read or holds no route.
	 */
	@Override
	public final Route fetch() {
		try {
			InputStream in = openStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
			}
			JSONObject jsonRoute = new JSONObject(out.toString("UTF-8")).getJSONArray("routes").getJSONObject(0);
			JSONObject leg = jsonRoute.getJSONArray("legs").getJSONObject(0);
			Route route = new Route();
			route.setName(jsonRoute.optString("summary"));
			route.setStartAddress(leg.optString("start_address"));
			route.setEndAddress(leg.optString("end_address"));
			route.setDistance(leg.getJSONObject("distance").getInt("value"));
			route.setMode(leg.getJSONObject("distance").getString("text"));
			route.setSummary(leg.getJSONObject("duration").getString("text"));
			JSONArray steps = leg.getJSONArray("steps");
			for (int i = 0; i < steps.length(); i++) {
				JSONObject jsonStep = steps.getJSONObject(i);
				RouteStep step = new RouteStep();
				step.setInstructions(jsonStep.getString("html_instructions").replaceAll("<[^>]*>", ""));
				step.setDistance(jsonStep.getJSONObject("distance").getDouble("value"));
				step.setDuration(jsonStep.getJSONObject("duration").getInt("value") / 60);
				step.setStartLatLng(toLatLng(jsonStep.getJSONObject("start_location")));
				step.setEndLatLng(toLatLng(jsonStep.getJSONObject("end_location")));
				route.addStep(step);
				List<LatLng> points = decodePolyline(jsonStep.getJSONObject("polyline").getString("points"));
				route.addPoints(points);
				for (LatLng point : points) {
					route.getLegs().add(new GeoPoint((int) (point.latitude * 1E6), (int) (point.longitude * 1E6)));
				}
			}
			return route;
		} catch (Exception e) {
			return null;
		}
	}

	private static LatLng toLatLng(JSONObject location) throws Exception {
		return new LatLng(location.getDouble("lat"), location.getDouble("lng"));
	}

	/**
	 * Decodes an encoded polyline: each coordinate is a zig-zag encoded difference to the one before,
	 * in 1E-5 degrees, written as 5-bit groups offset by 63.
	 */
	private static List<LatLng> decodePolyline(String encoded) {
		List<LatLng> points = new ArrayList<LatLng>();
		int index = 0;
		int lat = 0;
		int lng = 0;
		while (index < encoded.length()) {
			int[] delta = new int[2];
			for (int k = 0; k < 2; k++) {
				int shift = 0;
				int result = 0;
				int b;
				do {
					b = encoded.charAt(index++) - 63;
					result |= (b & 0x1f) << shift;
					shift += 5;
				} while (b >= 0x20);
				delta[k] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
			}
			lat += delta[0];
			lng += delta[1];
			points.add(new LatLng(lat / 1E5, lng / 1E5));
		}
		return points;
	}
}
