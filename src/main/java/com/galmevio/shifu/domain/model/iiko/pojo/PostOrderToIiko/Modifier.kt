/*
 * Immutable record of a modifier on an order line, with an optional group.
 */
package com.galmevio.shifu.domain.model.iiko.pojo.PostOrderToIiko

data class Modifier(
    val id: String,
    val name: String,
    val amount: Int,
    val groupId: String?,
    val groupName: String?
)
