/*
 * Carries an id or error details; all four fields are nullable and default to null, so any may be
 * absent.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class CreateOrUpdateUserResponse(
    val id: String? = null,
    val errorDescription: String? = null,
    val error: String? = null,
    val correlationId: String? = null
)
