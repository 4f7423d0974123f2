package com.galmevio.shifu.epayments.vivawallet.entities

import com.google.gson.annotations.SerializedName

/** Body of POST api/orders; amount in cents. */
data class OrderRequest(
    @SerializedName("Amount") val amount: Long,
    @SerializedName("SourceCode") val sourceCode: String? = null
)
