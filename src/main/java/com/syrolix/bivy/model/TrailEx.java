/*
 * Holds one recorded trail both as a compressed blob and as a decoded TrailExData cache. The blob
 * uses a fixed binary layout: an int point count, a long start time, then every latitude, every
 * longitude and every elevation as floats, then every time offset as an int. setTrailData and
 * setTrailLocations encode that layout and pass it to setCompressedGpsData, which calls
 * updateTrailData to rebuild the cache from the blob. getTrailData decodes lazily when the cache
 * is empty. The blob moves through storage with save and load, and the point lists move through
 * BivyBinary with addToWriter and parseFromBivyBinary.
 */
package com.syrolix.bivy.model;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.syrolix.bivy.database.IdTree;
import com.syrolix.bivy.database.TrailRepository;
import com.syrolix.bivy.helper.BivyBinary;
import com.syrolix.bivy.helper.Utils;
import com.syrolix.bivy.track.MovementRecord;
import com.mapbox.geojson.Point;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TrailEx implements IdTree.IdItem {

	/**
	 * Decoded trail made of four parallel lists indexed by point; convertOldToNew and
	 * setTrailLocations store time offsets in seconds from mStartTime.
	 */
	public static class TrailExData {
		public long mStartTime;
		public int mNumPoints;
		public ArrayList<Float> mLats;
		public ArrayList<Float> mLngs;
		public ArrayList<Float> mElevation;
		public ArrayList<Integer> mTimeOffsets;
	}

	public long id;
	/**
	 * Compressed point layout; it is the source the cache is decoded from and the bytes save
	 * writes and load reads.
	 */
	public byte[] compressedGpsData;

	// Only for non-serialized use
	public TrailExData trailData = null;

	private static final int LOCATION_DATA_SIZE = 24;

	// Bytes per point in the uncompressed layout: lat, lng, elevation and time offset
	private static final int POINT_DATA_SIZE = 16;

	/**
	 * Rejects a negative count, or one the remaining bytes cannot hold at POINT_DATA_SIZE each,
	 * before that count sizes four lists; e.g. 100 bytes left allows at most 6 points, so a header
	 * claiming 7 throws.
	 */
	private static void checkPointCount(int numPoints, int bytesAvailable) throws IOException {
		if (numPoints < 0 || numPoints > bytesAvailable / POINT_DATA_SIZE) {
			throw new IOException("Invalid point count: " + numPoints);
		}
	}

	/**
	 * Copies up to size bytes in 8 KB chunks and stops early at end of stream, so the result can
	 * be shorter than size; e.g. size 20000 reads 8192, 8192 and then 3616 bytes. The buffer
	 * starts at no more than 8192 bytes, so a large declared size allocates only as data arrives.
	 */
	private static byte[] readBlob(DataInputStream in, int size) throws IOException {
		if (size < 0) {
			throw new IOException("Invalid blob size: " + size);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(size, 8192));
		byte[] chunk = new byte[8192];
		int remaining = size;
		while (remaining > 0) {
			int n = in.read(chunk, 0, Math.min(chunk.length, remaining));
			if (n < 0) {
				break;
			}
			out.write(chunk, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	/**
	 * Reads flat triples of longitude, latitude and elevation; returns null for fewer than three
	 * values and ignores a trailing partial triple.
	 */
	public static TrailEx.TrailExData convertOldToNew(double[] oldData, long start, long end) {
		TrailEx.TrailExData sd = null;
		int numPoints = oldData.length / 3;

		if (numPoints <= 0) {
			return null;
		}

		sd = new TrailEx.TrailExData();

		sd.mStartTime = start;
		// No per-point times exist, so offsets are spaced evenly in seconds: start 0 ms, end
		// 600000 ms and 30 points give 600 / 30 = 20, producing offsets 0, 20, ..., 580.
		int deltaInterval = (int)((end / 1000 - start / 1000) / numPoints);

		// Record at least every 10 secs.
		if (deltaInterval < 10) {
			deltaInterval = 10;
		}

		sd.mLats = new ArrayList<>(numPoints);
		sd.mLngs = new ArrayList<>(numPoints);
		sd.mElevation = new ArrayList<>(numPoints);
		sd.mTimeOffsets = new ArrayList<>(numPoints);
		sd.mNumPoints = numPoints;

		int offset = 0;
		for (int i = 0; i < numPoints; i++) {
			offset = i * 3;
			sd.mLats.add((float) oldData[offset + 1]);
			sd.mLngs.add((float) oldData[offset]);
			sd.mElevation.add((float) oldData[offset + 2]);
			sd.mTimeOffsets.add(deltaInterval * i);
		}

		return sd;
	}

	/**
	 * Reads one trail record by field number: 1 is the id, 2 the start time, 3 to 6 the latitude,
	 * longitude, elevation and offset lists, and 8 a deleted flag; field 7 is read and discarded.
	 * A record with id 0 or with the deleted flag set is dropped without touching the repository.
	 */
	public static void parseFromBivyBinary(BivyBinary bb, long version) {
		long trailId = bb.getField(1, 0L);
		if (trailId == 0) {
			return;
		}
		
		List<Float> lats = bb.getFloatListField(3, new ArrayList<Float>());
		// Missing longitudes fall back to the latitude list
		List<Float> lngs = bb.getFloatListField(4, lats);
		List<Float> alts = bb.getFloatListField(5, new ArrayList<Float>());
		List<Integer> offsets = bb.getIntListField(6, new ArrayList<Integer>());
		long start = bb.getField(2, 0L);
		bb.getField(7, 0);
		int isDeleted = bb.getField(8, 0);

		if (isDeleted == 1) {
			return;
		}
		else {
			TrailEx trail = TrailRepository.getInstance().getTrailById(trailId);

			// A trail already stored gets the received lists the same way: setTrailData also
			// re-encodes compressedGpsData.
			if (trail == null) {
				trail = new TrailEx();
				trail.setId(trailId);
			}

			TrailEx.TrailExData data = new TrailEx.TrailExData();
			data.mStartTime = start;
			// The point count follows the longitude list, as getTrailSize does; the casts below
			// require the list fields to come back as ArrayList instances.
			data.mNumPoints = lngs.size();
			data.mLats = (ArrayList<Float>) lats;
			data.mLngs = (ArrayList<Float>) lngs;
			data.mElevation = (ArrayList<Float>) alts;
			data.mTimeOffsets = (ArrayList<Integer>) offsets;

			trail.setTrailData(data);

			TrailRepository.getInstance().addTrail(trail);
		}
	}

	/**
	 * Writes the same field numbers 1 to 6 that parseFromBivyBinary reads; a trail with no
	 * decodable data or zero points adds nothing.
	 */
	public void addToWriter(BivyBinary.BivyBinaryWriter bbWriter) {
		TrailEx.TrailExData trailData = getTrailData();
		if (trailData == null || trailData.mNumPoints <= 0) {
			return;
		}

		BivyBinary.BivyBinaryItem newTrailItem = new BivyBinary.BivyBinaryItem(17, 2);
		newTrailItem.addField(1, getId());
		newTrailItem.addField(2, trailData.mStartTime);
		newTrailItem.addFloatListField(3, trailData.mLats);
		newTrailItem.addFloatListField(4, trailData.mLngs);
		newTrailItem.addFloatListField(5, trailData.mElevation);
		newTrailItem.addIntegerListField(6, trailData.mTimeOffsets);
		bbWriter.addItem(newTrailItem);
	}

	public void buildLatLngBounds(LatLngBounds.Builder latLngBoundsBuilder) {
		for (int i = 0; i < this.getTrailSize(); i++) {
			double longitude = this.getLongitudeAt(i);
			double latitude = getLatitudeAt(i);

			latLngBoundsBuilder.include(new LatLng(latitude, longitude));
		}
	}

	/**
	 * Like the other per-index getters, this dereferences getTrailData(), so it needs a non-null
	 * result and an index below that list's size.
	 */
	public double getAltitudeAt(int idx) {
		return getTrailData().mElevation.get(idx);
	}

	public byte[] getCompressedGpsData() {
		return compressedGpsData;
	}

	public long getId() {
		return id;
	}

	public double getLatitudeAt(int idx) {
		return getTrailData().mLats.get(idx);
	}

	public double getLongitudeAt(int idx) {
		return getTrailData().mLngs.get(idx);
	}

	public int getTimeStampAt(int idx) {
		return getTrailData().mTimeOffsets.get(idx);
	}

	/**
	 * Returns the cache if it is set; otherwise decodes the blob and caches the result. Returns
	 * null and leaves the cache empty when there is no blob or the bytes end early.
	 */
	public TrailExData getTrailData() {
		if (trailData != null) {
			return trailData;
		}

		byte[] compressedData = getCompressedGpsData();
		if (compressedData == null) {
			return null;
		}

		byte[] uncompressedData = Utils.uncompressData(compressedData);

		ByteArrayInputStream byteInputStream;
		DataInputStream dataStream;

		try {
			byteInputStream = new ByteArrayInputStream(uncompressedData);
			dataStream = new DataInputStream(byteInputStream);
			TrailExData sd = new TrailExData();

			sd.mNumPoints = dataStream.readInt();
			sd.mStartTime = dataStream.readLong();
			// available() counts only the bytes after the 12-byte header (4-byte count plus 8-byte
			// start time).
			checkPointCount(sd.mNumPoints, byteInputStream.available());

			sd.mLats = new ArrayList<>(sd.mNumPoints);
			sd.mLngs = new ArrayList<>(sd.mNumPoints);
			sd.mElevation = new ArrayList<>(sd.mNumPoints);
			sd.mTimeOffsets = new ArrayList<>(sd.mNumPoints);

			for (int i = 0; i < sd.mNumPoints; i++) {
				sd.mLats.add(dataStream.readFloat());
			}

			for (int i = 0; i < sd.mNumPoints; i++) {
				sd.mLngs.add(dataStream.readFloat());
			}

			for (int i = 0; i < sd.mNumPoints; i++) {
				sd.mElevation.add(dataStream.readFloat());
			}

			for (int i = 0; i < sd.mNumPoints; i++) {
				sd.mTimeOffsets.add(dataStream.readInt());
			}

			dataStream.close();
			byteInputStream.close();
			trailData = sd;
			return sd;
		}
		catch (IOException ioex) {
		}

		return null;
	}

	/**
	 * Compute a KML string for the trail
	 *
	 * @return String containing KML
	 */
	public String getTrailKml(String trailName, String trailDescription, int pointSkip) {
		StringBuilder trailKml = new StringBuilder();

		trailKml.append("<?xml version=\"1.0\" standalone=\"yes\"?>");
		trailKml.append("<kml xmlns=\"http://earth.google.com/kml/2.2\"><Document><Folder id=\"Tracks\"><Placemark><MultiGeometry><LineString><altitudeMode>clampToGround</altitudeMode><coordinates>");
		List<Location> trailPath;

		// pointSkip drops that many leading points rather than thinning the trail; a value above
		// the point count makes subList throw IndexOutOfBoundsException.
		if (pointSkip > 0) {
			trailPath = getTrailLocations().subList(pointSkip, getTrailLocations().size());
		} else {
			trailPath = getTrailLocations();
		}

		for (Location l :  trailPath) {
			// Locale.US keeps the decimal point a dot; KML takes longitude first, and each value
			// is printed with six decimals.
			trailKml.append(String.format(Locale.US, "%f,%f,%f ", l.getLongitude(), l.getLatitude(), l.getAltitude()));
		}

		trailKml.append("</coordinates><tessellate>1</tessellate></LineString></MultiGeometry><Snippet></Snippet><Style><LineStyle><color>FF00E6E6</color><width>4</width></LineStyle></Style>");

		// The name and description go into CDATA sections exactly as given.
		trailKml.append("<description>").append(String.format("<![CDATA[%s]]>", trailDescription)).append("</description>");

		String cdataTrailName = String.format("<![CDATA[%s]]>", trailName);

		trailKml.append("<name>" + cdataTrailName + "</name>");

		trailKml.append("</Placemark><name>Tracks</name><open>0</open><visibility>1</visibility></Folder><name>" + cdataTrailName + "</name><open>1</open><visibility>1</visibility></Document></kml>");

		return trailKml.toString();
	}

	/**
	 * Builds one Location per point; returns an empty list when there is no blob.
	 */
	public List<Location> getTrailLocations() {
		if (this.compressedGpsData == null) {
			return new ArrayList<>();
		}

		List<Location> pathPoints = new ArrayList<>(getTrailSize());

		// The point lists may be shorter than getTrailSize(); stop at the first missing index.
		try {
			for (int i = 0; i < getTrailSize(); i++) {
				Location location = new Location("bivy-trail");

				double longitude = getLongitudeAt(i);
				double latitude = getLatitudeAt(i);
				double altitude = getAltitudeAt(i);
				int timestamp = getTimeStampAt(i);

				location.setLatitude(latitude);
				location.setLongitude(longitude);
				location.setAltitude(altitude);

				// The time set is the stored offset itself, not mStartTime plus that offset.
				location.setTime(timestamp);
				pathPoints.add(location);
			}
		}
		catch (IndexOutOfBoundsException ioobex) {
		}

		return pathPoints;

	}

	/**
	 * Thins the trail for an image: step = size / 81, at least 1. For example, 1000 points give
	 * step 12 and indices 0, 12, ..., 996 (84 points). Any trail under 162 points keeps every
	 * point.
	 */
	public List<Point> getTrailLocationsForImage()
	{
		int step = getTrailSize() / 81;
		if (step <= 0)
		{
			step = 1;
		}
		List<Point> points = new ArrayList<>();
		List<Location> locs = getTrailLocations();
		for (int i = 0; i < getTrailSize(); i+=step) {
			Point p = Point.fromLngLat(locs.get(i).getLongitude(), locs.get(i).getLatitude());
			points.add(p);
		}
		return points;
	}

	/**
	 * Counts longitudes rather than reading mNumPoints, so the mLngs list decides the size when
	 * the lists and the header disagree.
	 */
	public int getTrailSize() {
		return getTrailData().mLngs.size();
	}

	/**
	 * Ignores this instance and returns a new trail read in the layout save writes: long id, int
	 * blob length, then the blob. An empty blob leaves compressedGpsData null, and on an
	 * IOException the partly filled trail is still returned.
	 */
	@Override
	public IdTree.IdItem load(DataInputStream dataStream) {
		TrailEx trail = new TrailEx();
		try {
			trail.setId(dataStream.readLong());
			int blobSize = dataStream.readInt();
			byte[] buf = readBlob(dataStream, blobSize);
			if (buf.length > 0) {
				trail.setCompressedGpsData(buf);
			}
			// Decodes into the cache if setCompressedGpsData did not already.
			trail.getTrailData();
		}
		catch (IOException ioex) {
			ioex.printStackTrace();
		}
		return trail;
	}

	/**
	 * Writes the id, the blob length and the blob; requires compressedGpsData to be non-null.
	 */
	@Override
	public void save(DataOutputStream dataStream) {
		try {
			dataStream.writeLong(this.getId());
			dataStream.writeInt(compressedGpsData.length);
			dataStream.write(compressedGpsData);
		}
		catch (IOException ioex) {
			ioex.printStackTrace();
		}
	}

	/**
	 * Every blob change refreshes the cache through updateTrailData. With null, updateTrailData
	 * returns early and the old cache stays, which is why setTrailLocations resets the cache
	 * itself.
	 */
	public void setCompressedGpsData(byte[] compressedGpsData) {
		this.compressedGpsData = compressedGpsData;
		updateTrailData();
	}

	public void setId(long trailId) {
		this.id = trailId;
	}

	/**
	 * Uses mNumPoints as the loop bound, so each list needs at least that many entries. The cache
	 * is first set to the given object and then replaced by a copy decoded from the new blob, so
	 * after a successful decode trailData no longer refers to trailExData.
	 */
	public void setTrailData(TrailExData trailExData) {
		ByteArrayOutputStream baos;
		DataOutputStream out;

		try {
			this.trailData = trailExData;

			byte[] bytes;
			baos = new ByteArrayOutputStream();
			out = new DataOutputStream(baos);
			out.writeInt(trailExData.mNumPoints);
			out.writeLong(trailExData.mStartTime);

			for (int i = 0; i < trailExData.mNumPoints; i++) {
				out.writeFloat(trailExData.mLats.get(i));
			}

			for (int i = 0; i < trailExData.mNumPoints; i++) {
				out.writeFloat(trailExData.mLngs.get(i));
			}

			for (int i = 0; i < trailExData.mNumPoints; i++) {
				out.writeFloat(trailExData.mElevation.get(i));
			}

			for (int i = 0; i < trailExData.mNumPoints; i++) {
				out.writeInt(trailExData.mTimeOffsets.get(i));
			}

			out.flush();

			bytes = baos.toByteArray();

			out.close();
			baos.close();

			this.setCompressedGpsData(Utils.compressData(bytes));

		}
		catch (IOException ex) {
		}
	}

	/**
	 * Encodes recorded movement in the blob layout; a null or empty list clears the blob and
	 * leaves an empty cache with mNumPoints 0.
	 */
	public void setTrailLocations(List<MovementRecord> pathPoints) {
		if (pathPoints == null || pathPoints.size() == 0) {
			setCompressedGpsData(null);
			trailData = new TrailExData();
			trailData.mLats = new ArrayList<>();
			trailData.mLngs = new ArrayList<>();
			trailData.mElevation = new ArrayList<>();
			trailData.mTimeOffsets = new ArrayList<>();
			return;
		}

		try {
			ByteArrayOutputStream baos;
			DataOutputStream out;

			byte[] bytes;
			baos = new ByteArrayOutputStream();
			out = new DataOutputStream(baos);
			out.writeInt(pathPoints.size());
			out.writeLong(pathPoints.get(0).location.getTime()); // trail start time

			for (int i = 0; i < pathPoints.size(); i++) {
				out.writeFloat((float) pathPoints.get(i).location.getLatitude());
			}

			for (int i = 0; i < pathPoints.size(); i++) {
				out.writeFloat((float) pathPoints.get(i).location.getLongitude());
			}

			for (int i = 0; i < pathPoints.size(); i++) {
				out.writeFloat((float) pathPoints.get(i).location.getAltitude());
			}

			// Offsets truncate toward zero: a first point at 1000 ms and a later one at 61500 ms
			// give (61500 - 1000) / 1000 = 60.
			for (int i = 0; i < pathPoints.size(); i++) {
				// Seconds from the first point, as convertOldToNew stores them.
				out.writeInt((int) ((pathPoints.get(i).location.getTime() - pathPoints.get(0).location.getTime()) / 1000));
			}

			out.flush();

			bytes = baos.toByteArray();

			out.flush();

			out.close();
			baos.close();

			this.setCompressedGpsData(Utils.compressData(bytes));

			updateTrailData();
		}
		catch (IOException ioex) {
			ioex.printStackTrace();
		}
	}

	/**
	 * Always replaces the cache from the blob, unlike getTrailData, which keeps an existing cache;
	 * a missing blob or a failed decode leaves the previous cache in place.
	 */
	public void updateTrailData() {
		byte[] compressedData = getCompressedGpsData();

		if (compressedData == null) {
			return;
		}

		byte[] uncompressedData = Utils.uncompressData((compressedData));

		ByteArrayInputStream byteInputStream;
		DataInputStream dataStream;

		try {
			byteInputStream = new ByteArrayInputStream(uncompressedData);
			dataStream = new DataInputStream(byteInputStream);
			TrailExData sd = new TrailExData();

			sd.mNumPoints = dataStream.readInt();
			sd.mStartTime = dataStream.readLong();
			checkPointCount(sd.mNumPoints, byteInputStream.available());

			sd.mLats = new ArrayList<>(sd.mNumPoints);
			sd.mLngs = new ArrayList<>(sd.mNumPoints);
			sd.mElevation = new ArrayList<>(sd.mNumPoints);
			sd.mTimeOffsets = new ArrayList<>(sd.mNumPoints);

			for (int i = 0; i < sd.mNumPoints; i++) {
				sd.mLats.add(dataStream.readFloat());
			}

			for (int i = 0; i < sd.mNumPoints; i++) {
				sd.mLngs.add(dataStream.readFloat());
			}

			for (int i = 0; i < sd.mNumPoints; i++) {
				sd.mElevation.add(dataStream.readFloat());
			}

			for (int i = 0; i < sd.mNumPoints; i++) {
				sd.mTimeOffsets.add(dataStream.readInt());
			}

			dataStream.close();
			byteInputStream.close();
			trailData = sd;
		}
		catch (IOException ioex) {
		}

	}
}
