/*
 * One image of an iiko product; imageUrl is declared non-null.
 */
package com.galmevio.shifu.domain.model.iiko.pojo.ProductsIiko

data class Image(val imageId: String?, val imageUrl: String)
