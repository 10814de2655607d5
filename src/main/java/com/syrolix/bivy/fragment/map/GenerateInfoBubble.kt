package com.syrolix.bivy.fragment.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.text.format.DateUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.syrolix.bivy.R
import com.syrolix.bivy.helper.user.UserManager
import com.syrolix.bivy.model.User
import com.mapbox.geojson.Feature
import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

object GenerateInfoBubble {

    /**
     * Tag for Log calls, taken from this object's class name.
     */
    private val TAG = GenerateInfoBubble::class.java.simpleName

    /**
     * Shared flag: set true when generate() accepts a request, and cleared after onSuccess.
     * generate() refuses to start while it is true.
     */
    @Volatile
    var isGenerating = false

    /**
     * Inflates the information bubble layout and fills it from the feature's properties
     *
     * @param context context used to inflate the layout
     * @param feature the feature whose properties are shown
     * @param user the user whose name is shown when the feature has no title
     * @return the filled bubble view
     *
     */
    private fun createBubbleView(context: Context, feature: Feature, user: User?): View {
        val featureTitle = feature.getStringProperty("text")
        feature.getStringProperty("userId").toLong()

        val inflater = LayoutInflater.from(context)
        // Inflated with no parent, so no parent layout params apply. The view is sized later with
        // UNSPECIFIED measure specs.
        val view = inflater.inflate(R.layout.user_marker_layout, null)
        val tvTitle = view.findViewById<TextView>(R.id.info_title)
        val infoObject = view.findViewById<View>(R.id.info_info)
        val tvTimeAgo = view.findViewById<TextView>(R.id.marker_age)
        val tvLatLng = view.findViewById<TextView>(R.id.marker_latlng)

        // The info section is always hidden in this bubble.
        infoObject.visibility = View.GONE
        // Fallback title, replaced below when the feature has a "text" property. A null user
        // leaves the title empty.
        tvTitle.text = user?.fullName

        val latLngProperty = feature.getStringProperty("latlng")
        // An empty string hides the coordinate row.
        if (latLngProperty != "") {
            tvLatLng.visibility = View.VISIBLE
            tvLatLng.text = latLngProperty
        } else {
            tvLatLng.visibility = View.GONE
        }

        // Must be a numeric epoch-millisecond string, since it is compared with
        // System.currentTimeMillis(). A missing or non-numeric value throws here.
        val timeAgo = feature.getStringProperty("userLastSeenTime").toLong()

        // Minute resolution with abbreviated wording, for example "5 min. ago".
        val relativeTime = DateUtils.getRelativeTimeSpanString(timeAgo,
                System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS,
                DateUtils.FORMAT_ABBREV_RELATIVE)
        // Dropping " ago" only affects English output. For example "5 min. ago" becomes "(5
        // min.)".
        tvTimeAgo.text = "(" +
                relativeTime.toString().replace(" ago",
                        "", false) + ")"

        // The feature title takes priority over the user's name.
        if (featureTitle != null) {
            tvTitle.text = featureTitle
        }
        Log.d(TAG, "Bubble view created")
        return view
    }

    /**
     * Converts a view to a bitmap for use by the map renderer to create an information bubble
     *
     * @param context context used to inflate the information bubble
     * @param feature the feature whose information is shown in the bubble
     * @return result bitmap of information bubble rendering
     *
     */
    @Synchronized
    fun generate(context: Context, feature: Feature): Single<Bitmap> {
        // Reached only when no bitmap is being generated. Otherwise control falls through to the
        // throw below.
        if (!isGenerating) {
            val user = UserManager.getOtherUser()

            // The view is built synchronously on the calling thread, with the renderer locked. A
            // null controller or renderer skips the lock and unlock.
            MapController.controllerInstance?.renderer?.lock()
            val view =
                    createBubbleView(context, feature, user)
            MapController.controllerInstance?.renderer?.unlock()
            isGenerating = true

            // Measuring, layout and drawing run on the computation scheduler. The result is
            // delivered on the main thread.
            return Single.create<Bitmap> { subscriber ->
                isGenerating = true
                // UNSPECIFIED lets the view take its content size. The size argument of 0 is
                // ignored in this mode.
                val measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                view.measure(measureSpec, measureSpec)

                val measuredWidth = view.measuredWidth
                val measuredHeight = view.measuredHeight

                view.layout(0, 0, measuredWidth, measuredHeight)
                // createBitmap throws if the measured width or height is zero. ARGB_8888 keeps the
                // alpha channel for the transparent background.
                val bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888)
                // Areas the view does not draw stay transparent on the map.
                bitmap.eraseColor(Color.TRANSPARENT)
                val canvas = Canvas(bitmap)
                view.draw(canvas)
                subscriber.onSuccess(bitmap)
                isGenerating = false
            }.subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
        }
        // Thrown synchronously from generate(), not through the Single's onError, so callers must
        // catch it themselves.
        throw Throwable("Bitmap already generating!")
    }
}
