/*
 * Shows a list of Contact items in a RecyclerView, binding each row's data-binding layout to its
 * contact and to one shared ContactSearchListener that handles clicks. Calling addContacts
 * replaces the whole list and redraws every row.
 */
package com.syrolix.bivy.checkin

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.syrolix.bivy.databinding.LayoutSearchContactBinding
import com.syrolix.bivy.model.Contact

class ContactsListAdapter(items: List<Contact>,
                                 private val listener: ContactSearchListener)
    : RecyclerView.Adapter<ContactsListAdapter.ContactsViewHolder>() {

    private var items: List<Contact> = items

    /**
     * Replaces the list rather than adding to it, and notifyDataSetChanged makes the RecyclerView
     * rebind every visible row.
     */
    fun addContacts(list: List<Contact>) {
        items = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.count()
    }

    override fun onBindViewHolder(holder: ContactsViewHolder, position: Int) {
        holder.bind(items[position], listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactsViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = LayoutSearchContactBinding.inflate(layoutInflater)
        return ContactsViewHolder(binding)
    }

    inner class ContactsViewHolder(private val binding: LayoutSearchContactBinding)
        : RecyclerView.ViewHolder(binding.root) {

        fun bind(contact: Contact, listener: ContactSearchListener) {
            binding.clickListener = listener
            binding.contact = contact
            // Applies the new contact right away, so a recycled row never shows the previous
            // contact for a frame.
            binding.executePendingBindings()
        }
    }
}
