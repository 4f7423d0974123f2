/*
 * Id and optional name of an iikoTransport tips type.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class TipsType(val id: String, val name: String?)
