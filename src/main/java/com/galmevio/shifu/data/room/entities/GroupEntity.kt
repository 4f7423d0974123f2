package com.galmevio.shifu.data.room.entities

/**
 * A cached modifier group of one product (see ProductDao); one row per product id and group id.
 */
class GroupEntity {
    /**
     * Part of the stored key productId|modifierId, so it acts as the group's id.
     */
    var modifierId: String = ""
    var productId: String = ""
    var name: String = ""
    var minAmount: Int = 0
    var maxAmount: Int = 0
    var required: Boolean = false
}
