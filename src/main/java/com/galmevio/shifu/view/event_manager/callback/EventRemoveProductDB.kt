/*
 * Wraps one Product in a data class, so instances compare by product.
 */
package com.galmevio.shifu.view.event_manager.callback

import com.galmevio.shifu.domain.model.shifu.Product

data class EventRemoveProductDB(val product: Product)
