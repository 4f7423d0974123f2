package com.galmevio.shifu.data.net.api.apiPlazius.responses

/** Plazius customer found by phone, with the bonus balance. */
data class PlaziusCustomer(val id: String?, val balance: Double)
