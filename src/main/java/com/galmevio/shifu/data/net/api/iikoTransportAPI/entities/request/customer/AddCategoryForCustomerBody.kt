package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request.customer

/** Body of loyalty/iiko/customer_category/add. */
data class AddCategoryForCustomerBody(
    val customerId: String,
    val categoryId: String,
    val organizationId: String
)
