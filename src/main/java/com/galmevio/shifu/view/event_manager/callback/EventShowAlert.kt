/*
 * Holds one Boolean, isWish, in a data class with value equality.
 */
package com.galmevio.shifu.view.event_manager.callback

data class EventShowAlert(val isWish: Boolean)
