package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

/** Set on an order that iikoTransport could not create. */
data class ErrorInfo(val code: String?, val message: String?, val description: String?, val additionalData: Any?)
