/*
 * Cancellation details of a delivery; cause stays untyped parsed JSON.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class CancelInfo(val whenCancelled: String?, val cause: Any?, val comment: String?)
