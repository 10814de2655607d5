/*
 * Realm object holding one adventure's trail as a byte array of big-endian doubles, 24 bytes per
 * point in longitude, latitude, elevation order. parseFromBivyBinary fills or replaces that array
 * from a binary record's float list, and setTrailLocations builds it from recorded movement. Every
 * reader decodes the same layout through getGpsByteBuffer or the offset helpers. The decoded
 * points feed map bounds, a length-limited static-map path string, a down-sampled point list for
 * images, a KML line and the indexes of the highest and lowest elevation.
 */
package com.syrolix.bivy.model;

import android.location.Location;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.helper.BivyBinary;
import com.syrolix.bivy.helper.Utils;
import com.syrolix.bivy.track.MovementRecord;
import com.mapbox.geojson.Point;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class Trail extends RealmObject {
    @PrimaryKey
    private String primaryKeyId;

    private long adventureId;

    /**
     * Null means no points; getTrailSize then reports 0 and getTrailLocations returns an empty
     * list.
     */
    private byte[] gpsData;

    /**
     * Three 8-byte doubles per point: longitude at offset 0, latitude at 8, elevation at 16.
     */
    private static final int LOCATION_DATA_SIZE = 24;

    public byte[] getGpsData() {
        return gpsData;
    }

    public void setGpsData(byte[] gpsData) {
        this.gpsData = gpsData;
    }

    @NonNull
    private ByteBuffer getGpsByteBuffer() {
        // Wraps the stored array without copying; big-endian order matches both the
        // DataOutputStream writes in parseFromBivyBinary and the puts in setTrailLocations.
        ByteBuffer gpsBuffer = ByteBuffer.wrap(gpsData);
        gpsBuffer.order(ByteOrder.BIG_ENDIAN);
        return gpsBuffer;
    }

    private Date dateModified;

    public String getPrimaryKeyId() {
        return primaryKeyId;
    }

    public void setPrimaryKeyId(String primaryKeyId) {
        this.primaryKeyId = primaryKeyId;
    }

    public Trail() {
        primaryKeyId = UUID.randomUUID().toString();
    }

    public long getAdventureId() {
        return adventureId;
    }

    public void setAdventureId(long adventureId) {
        this.adventureId = adventureId;
    }

    public Date getDateModified() {
        return dateModified;
    }

    public void setDateModified(Date dateModified) {
        this.dateModified = dateModified;
    }

    public static void parseFromBivyBinary(final BivyBinary reader, final long adventureId) {
        // Field 1 holds the adventure id used for lookup and storage; 0 means no trail, so no
        // Realm is opened and nothing is written.
        final long finalId = reader.getField(1, 0L);

        if (finalId == 0) {
            return;
        }
        Realm realm = null;

        try {
            realm = AppRealm.freshRealm();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(final Realm realm) {
                    List<Float> gpsData = new ArrayList<>();
                    gpsData = reader.getFloatListField(2, gpsData);
                    int gpsDataSize = gpsData.size();
                    // Looking up by the field 1 id means a second record for the same adventure
                    // replaces the points of the existing Trail instead of adding a row.
                    Trail trail = realm.where(Trail.class)
                            .equalTo("adventureId", finalId)
                            .findFirst();

                    try {
                        if (trail == null) {
                            trail = new Trail();
                            trail.setGpsData(convertFloatArrayToDoubleByteArray(gpsData));
                            trail.setAdventureId(finalId);
                        } else {
                            trail.setGpsData(convertFloatArrayToDoubleByteArray(gpsData));
                        }
                        realm.insertOrUpdate(trail);
                    } catch (IOException e) {
                        Log.d("parseTrailFromBinary", e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            // Failures are only logged, so the caller gets no signal; the Realm is still closed in
            // finally.
            Log.d("parseTrailFromBinary", e.getMessage());
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Widens each float to a double written big-endian, 8 bytes per value, so a list of 3n values
     * becomes n 24-byte points read as longitude, latitude, elevation.
     */
    private static byte[] convertFloatArrayToDoubleByteArray(List<Float> floatList)
            throws IOException {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(byteStream);
        for (float gpsVal : floatList) {
            dataOutputStream.writeDouble(gpsVal);
        }
        return byteStream.toByteArray();
    }

    public void buildLatLngBounds(LatLngBounds.Builder builder) {
        ByteBuffer gpsDataBuffer = getGpsByteBuffer();

        // Steps one point at a time, reading longitude and latitude and skipping elevation.
        for (int i = 0; i < gpsData.length; i += LOCATION_DATA_SIZE) {
            double longitude = gpsDataBuffer.getDouble(i);
            double latitude = gpsDataBuffer.getDouble(i + 8);
            builder.include(new LatLng(latitude, longitude));
        }
    }

    /**
     * Appends a static-map path parameter, kept near a 2048-character URL limit by sampling
     * points; returns the url unchanged when there are no points.
     */
    public String addPath(String url) {
        if (getGpsData() == null || getGpsData().length == 0) {
            //No gps points, just return url.
            return url;
        }

        int maxLength = 2048;
        String pathString = url + "&path=color:0xff0000ff|weight:2";
        int pathSize = getTrailSize();

        //The maximum size of a path
        int maxPathLength = maxLength - pathString.length() - 25;
        //Maximum number of points while keeping max size, about 25 characters per point
        long maxPathPoints = maxPathLength / 25;

        long pathStringLength = 0;
        // Decide how many sample points should be included in the image so we don't go over the max
        // url length.
        final int pathPointStep = (int)(pathSize / maxPathPoints);
        // Example: a 100-character url gives a 131-character pathString, maxPathLength 2048 - 131
        // - 25 = 1892 and maxPathPoints 75; a 1000-point trail then samples every 13th point,
        // while a trail of fewer than 75 points gives step 0, which is raised to 1.
        int pathPointStepSafe = pathPointStep <= 0 ? 1 : pathPointStep;

        StringBuilder pointsStringBuilder = new StringBuilder(maxPathLength);

        // Generate the sequence of points that define the path the user took
        for (int i = 0; i < getTrailSize() - 1; i += pathPointStepSafe) {
            String point = "|" + Utils.roundDouble(getLatitudeAt(i)) + ","
                    + Utils.roundDouble(getLongitudeAt(i));

            // The running length grows even for points left out, so once the limit is passed every
            // later sampled point is skipped too.
            if ((pathStringLength += point.length()) < maxPathLength) {
                pointsStringBuilder.append(point);
            }
        }
        // The last point, excluded from the loop, is always appended outside the length check so
        // the path ends where the trail ends; the 25 characters held back from maxPathLength leave
        // room for it.
        pathString = pathString + pointsStringBuilder.toString()
                + "|"
                + Utils.roundDouble(getLatitudeAt(getTrailSize() - 1))
                + ","
                + Utils.roundDouble(getLongitudeAt(getTrailSize() - 1));

        return pathString;
    }

    /**
     * Returns a list of locations of the trail
     * They list maybe shorter than the reported size if an error occurs while attempting
     * to parse the locations from the gpsData field.
     **/
    public List<Location> getTrailLocations() {
        //Track details hasn't been fetched
        if (getGpsData() == null) {
            return new ArrayList<>();
        }

        ArrayList<Location> locations = new ArrayList<>(getTrailSize());
        ByteBuffer buffer = getGpsByteBuffer();

        // Every location gets this fixed provider name and only latitude, longitude and altitude;
        // no time is set on it.
        String lastProvider = "bivy-trail";
        long lastTime = System.currentTimeMillis();

        Location location;
        double lastLongitude;
        double lastLatitude;
        double lastElevation;
        //Add all of the track gps points
        int gpsI = 0;
        while (gpsI < gpsData.length) {
            // A trailing record shorter than 24 bytes makes a read throw, and the points decoded
            // so far are returned.
            try {
                lastLongitude = buffer.getDouble(gpsI);
                lastLatitude = buffer.getDouble(gpsI + 8);
                lastElevation = buffer.getDouble(gpsI + 16);
            } catch (IndexOutOfBoundsException e) {
                return locations;
            }
            location = new Location(lastProvider);
            location.setLatitude(lastLatitude);
            location.setLongitude(lastLongitude);
            location.setAltitude(lastElevation);
            locations.add(location);
            gpsI += LOCATION_DATA_SIZE;
        }
        return locations;
    }

    public List<Point> getTrailLocationsForImage() {
        //Down sample path to about 81 points
        int pathPointStep = getTrailSize() / 81;
        // Example: 1000 points give step 12 and indices 0, 12, up to 996, so 84 points; fewer than
        // 162 points give step 1 and all are kept. The last point is included only when its index
        // falls on the step.
        final int fixedPointStep = pathPointStep <= 0 ? 1 : pathPointStep;
        List<Point> pathPoints = new ArrayList<>();
        List<Location> locations = getTrailLocations();

        for (int i = 0; i < getTrailSize(); i += fixedPointStep ) {
            pathPoints.add(Point.fromLngLat(locations.get(i).getLongitude(),
                    locations.get(i).getLatitude()));
        }

        return pathPoints;
    }

    public int getTrailSize() {
        // Integer division drops a trailing partial record: 72 bytes and 80 bytes both give 3
        // points.
        return gpsData == null ? 0 : gpsData.length / LOCATION_DATA_SIZE;
    }

    /**
     * Builds a KML document with one placemark whose line string lists the points as
     * longitude,latitude,altitude; a positive trimIndex drops that many leading points and must
     * not exceed the point count, or subList throws.
     */
    public String getTrailKml(String title, String fileNameForDescription, int trimIndex) {
        StringBuilder kmlDoc = new StringBuilder();
        kmlDoc.append("<?xml version=\"1.0\" standalone=\"yes\"?>");
        kmlDoc.append("<kml xmlns=\"http://earth.google.com/kml/2.2\">");
        kmlDoc.append("<Document>");
        kmlDoc.append("<Folder id=\"Tracks\">");

        kmlDoc.append("<Placemark>");
        kmlDoc.append("<MultiGeometry>");
        kmlDoc.append("<LineString>");
        kmlDoc.append("<altitudeMode>clampToGround</altitudeMode>");
        kmlDoc.append("<coordinates>");

        List<Location> locations;
        if (trimIndex > 0) {
            locations = getTrailLocations().subList(trimIndex, getTrailLocations().size());
        } else {
            locations = getTrailLocations();
        }

        for (Location location : locations) {
            // Locale.US keeps a period as the decimal separator whatever the device locale, since
            // commas already separate the coordinate values.
            kmlDoc.append(String.format(Locale.US, "%f,%f,%f ", location.getLongitude(), location.getLatitude(),
                    location.getAltitude()));
        }
        kmlDoc.append("</coordinates>");
        kmlDoc.append("<tessellate>1</tessellate>");

        kmlDoc.append("</LineString>");
        kmlDoc.append("</MultiGeometry>");
        kmlDoc.append("<Snippet></Snippet>");
        kmlDoc.append("<Style>");
        kmlDoc.append("<LineStyle>");

        kmlDoc.append("<color>FF00E6E6</color>");
        kmlDoc.append("<width>4</width>");
        kmlDoc.append("</LineStyle>");
        kmlDoc.append("</Style>");
        kmlDoc.append("<description>");
        // Title and file name go inside CDATA sections so characters such as < and & need no
        // escaping.
        kmlDoc.append(String.format("<![CDATA[%s]]>", fileNameForDescription));
        kmlDoc.append("</description>");
        kmlDoc.append("<name>" + String.format("<![CDATA[%s]]>", title) + "</name>");
        kmlDoc.append("</Placemark>");
        kmlDoc.append("<name>Tracks</name>");
        kmlDoc.append("<open>0</open>");
        kmlDoc.append("<visibility>1</visibility>");
        kmlDoc.append("</Folder>");
        kmlDoc.append("<name>" + String.format("<![CDATA[%s]]>", title) + "</name>");
        kmlDoc.append("<open>1</open>");
        kmlDoc.append("<visibility>1</visibility>");
        kmlDoc.append("</Document>");
        kmlDoc.append("</kml>");

        return kmlDoc.toString();
    }

    public void setTrailLocations(List<MovementRecord> trailRecordList) {
        // A null or empty list clears the stored points rather than storing an empty array.
        if (trailRecordList == null || trailRecordList.size() == 0) {
            setGpsData(null);
            return;
        }

        // Sized to exactly 24 bytes per record and filled with absolute puts, so the buffer's
        // position is never used.
        byte[] gpsBuffer = new byte[trailRecordList.size() * LOCATION_DATA_SIZE];
        ByteBuffer byteBuffer = ByteBuffer.wrap(gpsBuffer);
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
        int count = trailRecordList.size() * LOCATION_DATA_SIZE;

        // i walks byte offsets while index walks records; for example, record 2 lands at bytes 48
        // to 71.
        for (int i = 0, index = 0; i < count; i+=LOCATION_DATA_SIZE, index++) {
            Location nextLocation = trailRecordList.get(index).location;
            byteBuffer.putDouble(i, nextLocation.getLongitude());
            byteBuffer.putDouble(i + 8, nextLocation.getLatitude());
            byteBuffer.putDouble(i + 16, nextLocation.getAltitude());
        }
        setGpsData(gpsBuffer);
    }

    public double getLongitudeAt(int i) {
        // Point i starts at byte i * 24; for example, i = 3 reads longitude at byte 72.
        return getGpsByteBuffer().getDouble(i * LOCATION_DATA_SIZE);
    }

    public double getLatitudeAt(int i) {
        // Latitude follows longitude by 8 bytes, so i = 3 reads from byte 80.
        return getGpsByteBuffer().getDouble(i * LOCATION_DATA_SIZE + 8);
    }

    public int getMaxElvationIndex() {
        int maxIndex = 0;
        List<Location> trailLocations = getTrailLocations();

        // The strict comparison keeps the first of equal maxima; an empty trail yields index 0.
        for (int i = 0; i < trailLocations.size(); i++) {
            if (trailLocations.get(i).getAltitude() >
                    trailLocations.get(maxIndex).getAltitude()) {
                maxIndex = i;
            }
        }

        return maxIndex;
    }

    public int getMinElvationIndex() {
        int minIndex = 0;
        List<Location> trailLocations = getTrailLocations();
        // The strict comparison keeps the first of equal minima; an empty trail yields index 0.
        for (int i = 0; i < trailLocations.size(); i++) {
            if (trailLocations.get(i).getAltitude() <
                    trailLocations.get(minIndex).getAltitude()) {
                minIndex = i;
            }
        }

        return minIndex;
    }
}
