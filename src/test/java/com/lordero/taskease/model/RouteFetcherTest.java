/*
 * Writes a Directions-style JSON answer to a temporary file, has RouteFetcher read it through a
 * file URI, and checks the Route it builds: the leg's distance and duration texts, the first step
 * with its HTML tags stripped, the points decoded from the step's polyline, and null for a file
 * that doesn't exist.
 */
package com.lordero.taskease.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.maps.GeoPoint;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RouteFetcherTest {

    @Test
    public void readsTheRouteItsStepsAndTheirPointsFromTheDirectionsAnswer() throws Exception {
        File answer = File.createTempFile("directions", ".json");
        Files.write(answer.toPath(), ("{\"status\":\"OK\",\"routes\":[{\"summary\":\"Main Rd\",\"legs\":[{"
                + "\"distance\":{\"value\":3200,\"text\":\"3.2 km\"},\"duration\":{\"value\":540,\"text\":\"9 mins\"},"
                + "\"start_address\":\"A\",\"end_address\":\"B\",\"steps\":[{\"html_instructions\":\"Turn <b>left</b>\","
                + "\"distance\":{\"value\":3200},\"duration\":{\"value\":540},\"start_location\":{\"lat\":38.5,\"lng\":-120.2},"
                + "\"end_location\":{\"lat\":43.252,\"lng\":-126.453},"
                + "\"polyline\":{\"points\":\"_p~iF~ps|U_ulLnnqC_mqNvxq`@\"}}]}]}]}").getBytes("UTF-8"));

        // A file URI lets the fetcher read the prepared answer with no server running.
        Route route = new RouteFetcher(answer.toURI().toString()).fetch();

        assertEquals("3.2 km", route.getMode());
        assertEquals("9 mins", route.getSummary());
        RouteStep step = (RouteStep) route.getSteps().get(0);
        assertEquals("Turn left", step.getInstructions());
        // The step's duration value is 540, so the expected 9 is that figure divided by 60.
        assertEquals(9, step.getDuration());
        assertEquals(3, route.getPoints().size());
        LatLng second = (LatLng) route.getPoints().get(1);
        // 40.7 appears nowhere else in the JSON, so these points can only come from decoding the
        // polyline.
        assertEquals(40.7, second.latitude, 1e-9);
        assertEquals(-120.95, second.longitude, 1e-9);
        // 43252000 is the end latitude 43.252 in millionths of a degree.
        assertEquals(43252000, ((GeoPoint) route.getLegs().get(2)).getLatitudeE6());
        assertNull(new RouteFetcher(new File(answer.getParent(), "missing.json").toURI().toString()).fetch());
    }
}
