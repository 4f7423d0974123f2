package com.galmevio.shifu.domain.model.iiko.pojo.ProductsIiko

/** Reply of iiko's nomenclature: the products (modifiers among them) and their groups. */
data class ProductsIiko(val products: List<ProductListIiko>, val groups: List<Group>?)
