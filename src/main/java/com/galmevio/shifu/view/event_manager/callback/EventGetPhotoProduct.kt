package com.galmevio.shifu.view.event_manager.callback

/** Looks up the photo of a product of the loaded menu by its id. */
class EventGetPhotoProduct {
    /**
     * Null whenever EventGetProduct.getProduct finds no product for this id.
     */
    fun getPhoto(productId: String): String? = EventGetProduct.getProduct(productId)?.photo
}
