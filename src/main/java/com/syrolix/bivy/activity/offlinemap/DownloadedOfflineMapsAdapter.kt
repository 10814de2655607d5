/*
 * Shows downloaded offline maps as rows with name, size and snapshot, and reports taps to an
 * optional listener. A press on the row's delete button reports (true, mapId), and a tap anywhere
 * else on the row reports (false, mapId). The list is passed once to the constructor, and the
 * adapter offers no way to replace or change it.
 */
package com.syrolix.bivy.activity.offlinemap

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syrolix.bivy.R

/**
 * [RecyclerView.Adapter] that can display a [OfflineMapListItem].
 */
class DownloadedOfflineMapsAdapter(
    private val mListener: OnListFragmentInteractionListener?, items: ArrayList<OfflineMapListItem>,
) : RecyclerView.Adapter<DownloadedOfflineMapsAdapter.ViewHolder>() {

    /**
     * This empty list is replaced by the init block, which runs after this initializer because it
     * appears later in the class body.
     */
    private var items: List<OfflineMapListItem> = ArrayList<OfflineMapListItem>()

    public interface OnListFragmentInteractionListener {
        fun onListFragmentInteraction(isDeletion: Boolean, mapId: Long)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.fragment_offline_map_listitem, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.region.setText(items[position].name)
        holder.size.setText(items[position].size)
        holder.snapshot.setImageBitmap(items[position].snapshot)
        // Both handlers read items[position] at click time using the position bound here. This
        // stays correct only because the list never changes after construction.
        holder.delete.setOnClickListener {
            mListener?.onListFragmentInteraction(true, items[position].mapId)
        }

        holder.mView.setOnClickListener {
            mListener?.onListFragmentInteraction(false, items[position].mapId)
        }
    }

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        internal var region: TextView = mView.findViewById(R.id.offline_map_singleton_region_tv)
        internal var size: TextView = mView.findViewById(R.id.offline_map_singleton_size_tv)
        internal var snapshot: ImageView = mView.findViewById(R.id.map_offline_singleton_snapshot)
        internal var delete: Button = mView.findViewById(R.id.map_offline_delete_btn)
    }

    /**
     * Keeps the constructor's list itself, not a copy, so later changes to that ArrayList by the
     * caller show up here.
     */
    init {
        this.items = items
    }

    override fun getItemCount(): Int {
        return this.items.size
    }
}
