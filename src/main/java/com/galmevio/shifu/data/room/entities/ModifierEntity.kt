package com.galmevio.shifu.data.room.entities

/**
 * A cached modifier of one product (see ProductDao); groupId is its group's id, or the DAO's
 * default id for a modifier outside any group.
 */
class ModifierEntity {
    var modifierId: String = ""
    /**
     * Part of the stored key productId|groupId|modifierId; a modifier in two groups gets two rows.
     */
    var groupId: String = ""
    var productId: String = ""
    var name: String = ""
    var price: Double = 0.0
    var amount: Int = 0
    var defaultAmount: Int = 0
    var maxAmount: Int = 0
    var minAmount: Int = 0
    var required: Boolean = false
    var hideIfDefaultAmount: Boolean = true
    var article: String? = null
}
