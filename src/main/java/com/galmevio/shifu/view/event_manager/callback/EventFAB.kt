/*
 * Carries one Boolean named show in a data class with value equality.
 */
package com.galmevio.shifu.view.event_manager.callback

data class EventFAB(val show: Boolean)
