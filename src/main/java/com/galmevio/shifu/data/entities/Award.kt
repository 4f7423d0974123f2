/*
 * Award with an id, an image and a description given as Int values, and a count.
 */
package com.galmevio.shifu.data.entities

data class Award(
    val id: String,
    val image: Int,
    val description: Int,
    val count: Int
)
