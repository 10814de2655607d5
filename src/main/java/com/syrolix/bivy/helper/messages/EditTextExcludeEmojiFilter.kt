/*
 * Blocks any edit whose inserted text contains a surrogate or other-symbol character, which covers
 * emoji.
 */
package com.syrolix.bivy.helper.messages

import android.text.InputFilter
import android.text.Spanned

class EditTextExcludeEmojiFilter : InputFilter {

    /* Deny the input of emoji char */
    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        for (i in start until end) {
            val type = source?.let { Character.getType(it[i]) }
            when  {
                // Returning an empty string drops the whole inserted range, not just the offending
                // character; returning null keeps the input unchanged. Characters outside the
                // basic plane arrive as surrogate pairs.
                type != null && type == Character.SURROGATE.toInt() -> {
                    return ""
                }
                type != null && type == Character.OTHER_SYMBOL.toInt() -> {
                    return ""
                }
            }
        }
        return null
    }
}
