/*
 * Gson shape of one loyalty action as iikoTransport returns it.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class Action(val checkSum: String, val id: String, val settings: String, val typeName: String)
