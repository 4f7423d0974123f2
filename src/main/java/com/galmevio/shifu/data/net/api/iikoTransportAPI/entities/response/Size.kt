/*
 * Product size from nomenclature, with an optional priority and default flag.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class Size(val id: String, val name: String?, val priority: Int?, val isDefault: Boolean?)
