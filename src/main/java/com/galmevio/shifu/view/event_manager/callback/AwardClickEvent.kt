/*
 * Immutable event payload that carries one Award, with value-based equality.
 */
package com.galmevio.shifu.view.event_manager.callback

import com.galmevio.shifu.data.entities.Award

data class AwardClickEvent(val award: Award)
