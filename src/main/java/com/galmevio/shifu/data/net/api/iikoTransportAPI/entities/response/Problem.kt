/*
 * Pairs a hasProblem flag with description text, and neither field is nullable.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class Problem(
    val description: String,
    val hasProblem: Boolean
)
