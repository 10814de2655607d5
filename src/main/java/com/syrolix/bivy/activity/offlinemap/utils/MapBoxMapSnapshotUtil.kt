/*
 * Saves and deletes PNG map snapshots in the app-private "om_snapshots" directory, keyed by a
 * snapshot id that is also the file name without ".png". Both methods return cold Observables, so
 * nothing touches the disk or the map until they are subscribed. The id that
 * saveSnapshotForVisibleRegion emits is the same id deleteSnapshotWithId expects.
 */
package com.syrolix.bivy.activity.offlinemap.utils

import android.content.Context
import android.graphics.Bitmap
import com.mapbox.mapboxsdk.maps.MapboxMap
import java.io.File
import java.io.FileOutputStream
import rx.Observable

object MapBoxMapSnapshotUtil {

    private val SNAPSHOT_DIRECTORY = "om_snapshots"

    fun deleteSnapshotWithId(snapshotID: String, context: Context): Observable<String> {
        return Observable.create { subscriber ->

            if (snapshotID.isEmpty()) {
                throw Throwable("snapshotID cannot be empty")
            }

            val directory = context.getDir(SNAPSHOT_DIRECTORY, Context.MODE_PRIVATE)
            // Same directory and "<id>.png" naming that saveSnapshotForVisibleRegion writes.
            val file = File(directory.path + "/" + snapshotID + ".png")
            if (file.exists()) {
                file.delete()
                subscriber.onNext(snapshotID)
                subscriber.onCompleted()
            } else {
                // A missing file is reported through onError, so nothing is emitted in that case.
                subscriber.onError(Throwable("Snapshot with ID: $snapshotID.png cannot be found."))
            }
        }


    }

    fun saveSnapshotForVisibleRegion(mapBoxMap: MapboxMap, context: Context): Observable<String> {

        return Observable.create { subscriber ->

            mapBoxMap.snapshot { snapshot ->
                var snapshotdir = context.getDir(SNAPSHOT_DIRECTORY, Context.MODE_PRIVATE)
                // The id is the current time in milliseconds, so two snapshots taken in the same
                // millisecond map to the same file.
                var snapshotID = System.currentTimeMillis().toString()
                var outputStream = FileOutputStream(File(snapshotdir, "$snapshotID.png"))
                // Keeps the full width but only the top 140 pixel rows of the snapshot.
                var bitmap = Bitmap.createBitmap(snapshot, 0, 0, snapshot.width, 140)
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                outputStream.close()
                // The id is emitted only after the PNG is written and the stream closed, from
                // inside the snapshot callback.
                subscriber.onNext(snapshotID)
                subscriber.onCompleted()
            }
        }
    }
}
