/*
 * Immutable event payload carrying a single integer count.
 */
package com.galmevio.shifu.view.event_manager.callback

data class NewNotificationsAvailableEvent(val count: Int)
