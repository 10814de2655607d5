/*
 * Three statuses for contact search: target limit reached, invalid target, or duplicate contact.
 */
package com.syrolix.bivy.checkin.viewModel

enum class SearchContactStatus {
    MAXIMUM_TARGETS_REACHED,
    INVALID_TARGET,
    DUPLICATE_CONTACT
}
