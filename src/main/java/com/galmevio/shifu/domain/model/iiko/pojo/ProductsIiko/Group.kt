/*
 * A product group from iiko's nomenclature reply, listed in ProductsIiko.groups.
 */
package com.galmevio.shifu.domain.model.iiko.pojo.ProductsIiko

data class Group(val id: String?, val name: String?, val order: Int)
