package com.galmevio.shifu.data.utils

import java.security.MessageDigest

/**
 * Each byte prints as two hex digits; a byte of -1 gives ff.
 */
object Md5Util {
    /** Hex MD5 of the UTF-8 text, lower case. */
    fun md5(s: String): String =
            MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }
}
