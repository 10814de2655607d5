/*
 * Builds image URLs for static maps: Google Static Maps satellite views centered on one coordinate
 * at zoom 16, optionally with a labelled marker, and a Mapbox outdoors image that draws a trail as
 * an encoded polyline. The Google URLs are made by joining query fragments from small string
 * helpers onto a base URL that already carries the map type, key and size. For the trail image,
 * getOverviewAerial also times a Web Mercator fit (getOverviewOfTrail, getPointFromLatLng and
 * findZoomValueToFitBoundsBruteForce) and runs the start and end marker choice that consults
 * isRoundTrip. It then encodes the trail points and lets Mapbox frame the path itself.
 */
package com.syrolix.bivy.helper;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.syrolix.bivy.model.AdventureDetails;
import com.syrolix.bivy.model.Trail;
import com.mapbox.geojson.utils.PolylineUtils;

import java.net.URI;
import java.net.URL;
import java.util.ArrayList;

public class GoogleStaticImages {

        /**
         * Appended to both Google base URLs, so satellite and terrain images share the 520x390
         * pixel size.
         */
        private static String mapSize = "&size=520x390";
        private static String baseUrl = "https://maps.googleapis.com/maps/api/staticmap?maptype=satellite&key=YOUR_GOOGLE_MAPS_API_KEY" +
                mapSize;
        private static String baseUrlTerrain = "https://maps.googleapis.com/maps/api/staticmap?maptype=terrain&key=YOUR_GOOGLE_MAPS_API_KEY" +
                mapSize;
        private static String mapBoxURL = "https://api.mapbox.com/styles/v1/mapbox/outdoors-v11/static/";
        /**
         * Starts with '&' because getOverviewAerial appends it after the '?padding=' query that
         * already opens the parameter list.
         */
        private static String mapBoxApiKey = "&access_token=YOUR_MAPBOX_ACCESS_TOKEN";

        // Increases the zoom until the two pixel points are far enough apart; returns one past that zoom (22 if never reached).
        private static int findZoomValueToFitBoundsBruteForce(LatLng point0, LatLng point1, boolean sideways,
                                                              int widthPixels, int heightPixels) {
                // The loop conditions stop at 21, so the returned zoom is at most 22.
                int zoomCounter = 0;
                // Only one axis is tested per call; the caller picks it through sideways.
                if (sideways) {
                        double pixelsAway = 0;
                        // Inputs are quarter-scale world coordinates (0..256 at zoom 0, divided by
                        // 4), so multiplying by 4 * 2^zoom gives pixels at that zoom. For example,
                        // a world span of 10 units at zoom 5 is 320 pixels. The first field is compared against heightPixels
                        // here, and the second field against widthPixels below.
                        for (; zoomCounter <= 21 && pixelsAway < heightPixels; zoomCounter++) {
                                double pow = 1 << (zoomCounter + 2);
                                // Each coordinate is floored to a whole pixel before subtracting,
                                // so the spread grows in whole-pixel steps.
                                pixelsAway = Math.abs(Math.floor(point0.latitude * pow) - Math.floor(point1.latitude * pow));
                                if (pixelsAway < 0) {
                                        throw new Error("Incorrect pixel co-ordiantes");
                                }
                        }
                        return zoomCounter;
                }
                double totalPixelsAway = 0;
                for (; zoomCounter <= 21 && totalPixelsAway < widthPixels; zoomCounter++) {
                        double pow = 1 << (zoomCounter + 2);
                        double floor = Math.floor(point0.longitude * pow);
                        totalPixelsAway = Math.abs(Math.floor(point1.longitude * pow) - floor);
                        if (totalPixelsAway < 0) {
                                throw new Error("Incorrect pixel co-ordiantes");
                        }
                }
                return zoomCounter;
        }

        /**
         * Satellite view at fixed zoom 16; for center (40.0, -105.0) the tail is
         * '&center=40.0,-105.0&zoom=16'.
         */
        public static String getAerialAtLatLong(double centerLatInit,
                                                double centerLngInit) {

                return getBaseUrl(false) +
                        getCenterParsedString(centerLatInit, centerLngInit) +
                        getZoomParsedString(16);
        }

        /**
         * Same URL as getAerialAtLatLong plus a marker on the center; with letter 'A' it appends
         * '&markers=label:A|40.0,-105.0'.
         */
        public static String getAerialAtLatLongWithCenterMarker(double centerLatInit,
                                                                double centerLngInit, char markerLetter) {

                return getBaseUrl(false) +
                        getCenterParsedString(centerLatInit, centerLngInit) +
                        getZoomParsedString(16) +
                        getCenterMarkerParsedString(centerLatInit, centerLngInit, markerLetter);
        }

        private static String getBaseUrl(boolean terrain) {
                return terrain ? baseUrlTerrain : baseUrl;
        }

        private static String getCenterMarkerParsedString(final double latIn, final double longIn, char markerLetter) {

                return "&markers=label:" + markerLetter + "|" + latIn + "," + longIn;

        }

        private static String getCenterParsedString(final double latIn, final double longIn) {

                return "&center=" + latIn + "," + longIn;

        }

        /**
         * Labels the first point S and the second E; entries after the second are ignored and an
         * empty list gives an empty string. For [(1,2),(3,4)] the result is
         * '&markers=label:S|1.0,2.0&markers=label:E|3.0,4.0'.
         */
        private static String getMarkersParsedString(final ArrayList<LatLng> markers) {
                if (markers.size() == 0)
                        return "";

                String output = "&markers=label:S|" + markers.get(0).latitude + "," + markers.get(0).longitude;
                if (markers.size() > 1)
                        output = output + "&markers=label:E|" + markers.get(1).latitude + "," + markers.get(1).longitude;
                return output;

        }

        public static String getOverviewAerial(final AdventureDetails ad, boolean withinTransaction, final Trail inputTrail) {
                // Times the fit computation and logs the elapsed milliseconds under the tag
                // 'Overview LatLng'.
                long startTime = System.currentTimeMillis();
                getOverviewOfTrail(inputTrail, 377, 503);
                long endTime = System.currentTimeMillis();
                long totalTime = endTime - startTime;
                Log.d("Overview LatLng", String.valueOf(totalTime));

                getStartAndEndMarkersForAdv(ad, inputTrail);
                // Precision 5 scales each coordinate by 100000 and rounds it before encoding.
                String polylinePathEncoded = PolylineUtils.encode(inputTrail.getTrailLocationsForImage(), 5);
                // The polyline alphabet uses characters 63 to 126, and '?' (63) would otherwise be
                // read as the start of the query.
                polylinePathEncoded = polylinePathEncoded.replace("?", "%3F");
                // In the Mapbox path overlay, 2 is the stroke width and f50000 the color; 'auto'
                // makes the service fit the view to the path, '@2x' doubles the pixel density and
                // padding keeps the line off the edges.
                String url = mapBoxURL + "path-2+f50000(" + polylinePathEncoded + ")/auto/520x390@2x?padding=100,50" + mapBoxApiKey;

                String finalUrl = "";
                try {
                        URL parsedUrl = new URL(url);
                        // Rebuilding through the multi-argument URI constructor percent-encodes
                        // characters that are illegal in a path, such as '|', '{' or '^', which
                        // the polyline alphabet can contain.
                        URI uri = new URI(parsedUrl.getProtocol(), parsedUrl.getUserInfo(), parsedUrl.getHost(), parsedUrl.getPort(), parsedUrl.getPath(), parsedUrl.getQuery(), parsedUrl.getRef());
                        finalUrl = uri.toURL().toString();
                } catch (Exception ex) {

                }

                // Any exception during parsing leaves finalUrl empty, so callers receive an empty
                // string instead of an error.
                return finalUrl;
        }


        /**
         * Center and zoom pair produced by getOverviewOfTrail.
         */
        public static class LatLngZoom {
                public LatLngZoom(double lat, double lng, int zoom) {
                        this.lat = lat;
                        this.lng = lng;
                        this.zoom = zoom;
                }

                public double lat;
                public double lng;
                public int zoom;
        }

        /**
         * Fits the trail into a widthPixelsIn by heightPixelsIn viewport: it takes the trail's
         * bounds, projects their corners, picks an axis and searches for a zoom.
         */
        private static LatLngZoom getOverviewOfTrail(final Trail inputTrail, final int widthPixelsIn, final int heightPixelsIn) {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                inputTrail.buildLatLngBounds(builder);

                // LatLngBounds.Builder.build throws IllegalStateException if no point was
                // included, so the trail must add at least one.
                LatLngBounds bounds = builder.build();
                bounds = new LatLngBounds(bounds.southwest, bounds.northeast);

                // The center comes from the geographic bounds, not from the projected points.
                LatLng center = bounds.getCenter();
                LatLng northEast = getPointFromLatLng(bounds.northeast);
                LatLng southWest = getPointFromLatLng(bounds.southwest);
                // Projected points hold x in the latitude field and y in the longitude field, so
                // sideways is true when the east-west span exceeds the north-south span.
                boolean sideways = (Math.abs(northEast.latitude - southWest.latitude) > Math.abs(southWest.longitude - northEast.longitude));
                int zoomLevel = findZoomValueToFitBoundsBruteForce(northEast, southWest, sideways, widthPixelsIn, heightPixelsIn);
                // Subtracting 2 undoes the one-past result and steps back once more. For example,
                // a sideways span of 10 units against a height of 503 reaches 320 at zoom 5 and
                // 640 at zoom 6, the search returns 7, and the final zoom is 5, ignoring flooring.
                zoomLevel = zoomLevel - 2;
                return new LatLngZoom(center.latitude, center.longitude, zoomLevel);
        }

        /**
         * Web Mercator projection into a 256-unit world, stored at a quarter scale so the values
         * stay within LatLng's ranges. For example, latitude 0, longitude 0 maps to (32, 32).
         */
        private static LatLng getPointFromLatLng(LatLng latLng) {
                final int TILE_SIZE = 256;
                double siny = Math.sin((latLng.latitude * Math.PI / 180));

                // Clamping keeps (1 + siny) / (1 - siny) finite and positive, since at latitude
                // ±90 the sine reaches ±1 and the logarithm would blow up.
                siny = Math.min(Math.max(siny, -0.9999), 0.9999);

                // The first argument, x, comes from longitude and the second, y, from latitude and
                // grows southward; longitude 90 gives x = 64 × 0.75 = 48.
                return new LatLng(TILE_SIZE / 4.0 * (0.5 + latLng.longitude / 360),
                        TILE_SIZE / 4.0 * (0.5 - Math.log((1 + siny) / (1 - siny)) / (4 * Math.PI)));
        }

        /**
         * Returns only the start point for a round trip, otherwise start then end; both lookups
         * index the trail, so it needs at least one point.
         */
        private static ArrayList<LatLng> getStartAndEndMarkersForAdv(final AdventureDetails ad, final Trail inputTrail) {
                LatLng start = new LatLng(inputTrail.getLatitudeAt(0), inputTrail.getLongitudeAt(0));
                LatLng end = new LatLng(inputTrail.getLatitudeAt(inputTrail.getTrailSize() - 1), inputTrail.getLongitudeAt(inputTrail.getTrailSize() - 1));

                ArrayList<LatLng> out = new ArrayList<>();
                out.add(start);

                if (isRoundTrip(ad, inputTrail))
                        return out;

                out.add(end);
                return out;
        }

        private static String getZoomParsedString(final int zoomLevel) {
                return "&zoom=" + zoomLevel;
        }

        /**
         * Counts as a round trip when ad is marked out-and-back, or when the straight-line
         * distance from the trail's first to last point is under 34 or under 5 percent of
         * ad.getLength(); a null ad or a null ad trail gives false.
         */
        private static boolean isRoundTrip(final AdventureDetails ad, final Trail inputTrail) {

                if (ad == null)
                        return false;

                if (ad.isOutNBack())
                        return true;

                // The ad's own trail is only checked for null; distances are measured on
                // inputTrail.
                if (ad.getTrail() == null)
                        return false;

                LatLng start = new LatLng(inputTrail.getLatitudeAt(0), inputTrail.getLongitudeAt(0));
                LatLng end = new LatLng(inputTrail.getLatitudeAt(inputTrail.getTrailSize() - 1), inputTrail.getLongitudeAt(inputTrail.getTrailSize() - 1));
                double dist = Utils.getDistanceBetweenLatLng(start, end);
                if (dist < 34)
                        return true;
                // With a length of 2000 the threshold is 100, so a gap of 80 counts as a round
                // trip.
                if (dist < (ad.getLength() * 5.0 / 100.0))
                        return true;
                return false;
        }

}
