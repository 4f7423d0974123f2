/*
 * Declares an empty class with no state, meaningful only by its type.
 */
package com.galmevio.shifu.view.event_manager.callback

class EventToFabric
