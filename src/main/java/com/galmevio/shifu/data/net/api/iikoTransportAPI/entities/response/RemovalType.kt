/*
 * Id and optional name of an iikoTransport removal type.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class RemovalType(val id: String, val name: String?)
