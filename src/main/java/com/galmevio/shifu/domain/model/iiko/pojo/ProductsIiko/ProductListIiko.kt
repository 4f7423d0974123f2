package com.galmevio.shifu.domain.model.iiko.pojo.ProductsIiko

/** Product of iiko's nomenclature. */
data class ProductListIiko(
    val id: String?,
    val name: String?,
    val code: String?,
    val price: Double,
    val weight: Double?,
    val order: Int?,
    val description: String?,
    val parentGroup: String?,
    val isDeleted: Boolean?,
    val useBalanceForSell: Boolean?,
    val tags: List<String>?,
    val seoTitle: String?,
    val images: List<Image>?,
    val differentPricesOn: List<DifferentPricesOn>?,
    val prohibitedToSaleOn: List<ProhibitedToSaleOn>?,
    val modifiers: List<Modifier>?,
    val groupModifiers: List<ProductGroupModifiers>?
)
