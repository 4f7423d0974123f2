/*
 * Holds one guest category entry, read from the categories list of ResponseUserIiko.
 */
package com.galmevio.shifu.domain.model.iiko.pojo.ResponceUser

data class CategoryIiko(
    val id: String,
    val isActive: Boolean,
    val isDefaultForNewGuests: Boolean,
    val name: String
)
