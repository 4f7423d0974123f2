package com.galmevio.shifu.exceptions.blacklist

/**
 * The user's phone is on the black list; msg is the text to show.
 */
class UserBlockedException(private val msg: String) : Exception(msg) {
    /**
     * Same text as message, but typed non-null.
     */
    fun getMsg(): String = msg
}
