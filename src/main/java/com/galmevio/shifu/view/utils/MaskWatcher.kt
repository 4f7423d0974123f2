package com.galmevio.shifu.view.utils

import android.text.Editable
import android.text.TextWatcher

/**
 * Lays the typed digits into the mask, '#' standing for one digit, e.g. "## ### ## ##" turns
 * "501234567" into "50 123 45 67". A separator is added only before the digit that follows it, and
 * formatting the same text again changes nothing.
 */
class MaskWatcher(private val mask: String) : TextWatcher {
    private var formatting = false

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        // The replace below fires this callback again; the flag stops that nested call from
        // formatting a second time.
        if (formatting) return
        val digits = s.filter { it.isDigit() }
        val result = StringBuilder()
        var i = 0
        for (c in mask) {
            // Stopping at the last digit means no trailing separator is added, and digits beyond
            // the mask's '#' slots are dropped.
            if (i >= digits.length) break
            result.append(if (c == '#') digits[i++] else c)
        }
        // Already formatted text is left alone, so no further change events fire.
        if (result.toString() != s.toString()) {
            formatting = true
            s.replace(0, s.length, result)
            formatting = false
        }
    }
}
