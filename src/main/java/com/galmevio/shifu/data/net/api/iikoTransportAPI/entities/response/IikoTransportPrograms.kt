/*
 * Wraps a single non-null list of Program entries.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class IikoTransportPrograms(
    val Programs: List<Program>
)
