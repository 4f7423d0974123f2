package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

/** Menu group of iikoTransport nomenclature. */
data class Group(val id: String, val name: String, val order: Int, val isGroupModifier: Boolean?)
