/*
 * Id and optional name of an iikoTransport marketing source.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class MarketingSource(val id: String, val name: String?)
