/*
 * Wraps a single ProductGroupModifiers value in a data class with value equality.
 */
package com.galmevio.shifu.view.event_manager.callback

import com.galmevio.shifu.domain.model.iiko.pojo.ProductsIiko.ProductGroupModifiers

data class EventModiffire(val productGroupModifiers: ProductGroupModifiers)
