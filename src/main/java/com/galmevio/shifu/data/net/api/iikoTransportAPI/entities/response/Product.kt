package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

/** Menu item of iikoTransport nomenclature. */
data class Product(
    val id: String,
    val name: String,
    val code: String?,
    val order: Int,
    val weight: Double?,
    val useBalanceForSell: Boolean?,
    val isDeleted: Boolean,
    val description: String?,
    val seoTitle: String?,
    val tags: List<String>?,
    val parentGroup: String?,
    val imageLinks: List<String>?,
    val sizePrices: List<SizePrice>,
    val modifiers: List<Modifier>?,
    val groupModifiers: List<GroupModifier>?
)
