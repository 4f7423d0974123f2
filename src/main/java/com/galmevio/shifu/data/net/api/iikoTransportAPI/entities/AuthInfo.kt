package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities

/** token is already "Bearer …"; organisationId is the iikoTransport organization the calls act for. */
data class AuthInfo(val token: String, val organisationId: String)
