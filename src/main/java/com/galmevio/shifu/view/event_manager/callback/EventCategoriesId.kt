/*
 * Pairs a SelectedCategories value with an Int position in one data class.
 */
package com.galmevio.shifu.view.event_manager.callback

import com.galmevio.shifu.domain.model.shifu.SelectedCategories

data class EventCategoriesId(val categories: SelectedCategories, val position: Int)
