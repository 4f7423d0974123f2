package com.galmevio.shifu.domain.model.panda.pojo

import com.galmevio.shifu.domain.model.poster.pojo.ProductData.Spot

/** A product of the Firebase `products` node; price is in the POS's minor units (Constants.priceDivider). */
class ProductPanda {
    var id: String? = null
    var name: String? = null
    var description: String? = null
    var photo: String? = null
    var price: String? = null
    var menuCategoryId: String? = null
    var categoryName: String? = null
    /**
     * Same Spot class as Poster's, and its alternate spotId key lets it read these camelCase
     * nodes.
     */
    var spots: List<Spot>? = null
}
