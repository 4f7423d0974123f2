/*
 * Id and optional name of an external courier service.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class ExternalCourierService(val id: String, val name: String?)
