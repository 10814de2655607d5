/*
 * Wraps a contact click callback so that callers invoke it through onClick.
 */
package com.syrolix.bivy.checkin

import com.syrolix.bivy.model.Contact

class ContactSearchListener(val clickListener: (contact: Contact)->Unit) {
    fun onClick(contact: Contact) = clickListener(contact)
}
