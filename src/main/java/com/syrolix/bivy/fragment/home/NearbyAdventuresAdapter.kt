/*
 * Feeds a RecyclerView of adventure cards. It starts with five placeholder entries that are drawn
 * as loading cards until addAdventures swaps in the real list. Each row is bound by id: an id that
 * converts to 0 gets the loading look, and any other id gets its icon, image, title and rating,
 * plus a click that hands the adventure to the listener passed in.
 */
package com.syrolix.bivy.fragment.home

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.syrolix.bivy.R
import com.syrolix.bivy.model.Adventure
import com.syrolix.bivy.view.StarRatingView

class NearbyAdventuresAdapter(val clickListener: NearbyAdventuresClickListener) : RecyclerView.Adapter<NearbyAdventuresAdapter.NearbyAdventuresViewHolder>() {
    /**
     * Backing list for getItemCount and binding. Only addLoadingItems and addAdventures change it,
     * and each is followed by notifyDataSetChanged so every row is redrawn.
     */
    private val nearbyAdventures = mutableListOf<Adventure>()

    init {
        addLoadingItems()
    }

    // Placeholder items with id 0 are shown as loading cards
    private fun addLoadingItems() {
        val list = ArrayList<Adventure>()
        // 0..4 is inclusive, so five placeholders are added.
        for (i in 0..4) {
            val adventure = Adventure()
            adventure.id = 0L
            list.add(adventure)
        }
        nearbyAdventures.addAll(list)
        notifyDataSetChanged()
    }
    
    fun addAdventures(adventuresList: List<Adventure>) {
        // Clearing first means the placeholders and any earlier list are replaced, not appended
        // to. An empty list leaves the adapter with no rows at all.
        nearbyAdventures.clear()
        nearbyAdventures.addAll(adventuresList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = nearbyAdventures.size

    override fun onBindViewHolder(holder: NearbyAdventuresViewHolder, position: Int) {
        if (nearbyAdventures[position].id.toInt() == 0) {
            holder.bindLoadingItem()
        } else {
            holder.bind(nearbyAdventures[position], clickListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NearbyAdventuresViewHolder {
        // The view is inflated without attaching it to the parent, since RecyclerView adds it
        // itself. The layout's root must be a CardView or the cast throws.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.layout_nearby_adventures, parent, false) as CardView
        return NearbyAdventuresViewHolder(v)
    }

    class NearbyAdventuresViewHolder(private val cardView: CardView) : RecyclerView.ViewHolder(cardView) {
        val adventureTypeIcon: ImageView
        var adventureImage: SimpleDraweeView
        var adventureTitle: TextView
        var adventureRating: StarRatingView

        init {
            adventureTypeIcon = cardView.findViewById(R.id.nearby_card_activity_icon)
            adventureImage = cardView.findViewById(R.id.nearby_card_background_image)
            adventureTitle = cardView.findViewById(R.id.nearby_card_title)
            adventureRating = cardView.findViewById(R.id.nearby_card_rating_starts)

        }

        fun bind(adventure: Adventure, clickListener: NearbyAdventuresClickListener) {
            adventureRating.disableEditing()
            adventureTypeIcon.setImageResource(adventure.locatorImageResource)
            adventureImage.setImageURI(adventure.adventureSummaryImageUri)
            adventureTitle.text = adventure.name
            // Passes quality plus one, so quality 0 is set as rating 1 and quality 2 as rating 3.
            adventureRating.setRating(adventure.quality + 1)
            cardView.setOnClickListener{clickListener.onItemClick(adventure)}
        }

        fun bindLoadingItem() {
            adventureTitle.text = "Loading..."
            adventureRating.setRating(1)
        }

    }

}
