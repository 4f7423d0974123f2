/*
 * Immutable event payload wrapping one Product, compared by its value.
 */
package com.galmevio.shifu.view.event_manager.callback

import com.galmevio.shifu.domain.model.shifu.Product

@Suppress("unused")
data class ItemClickEvent(val product: Product)
