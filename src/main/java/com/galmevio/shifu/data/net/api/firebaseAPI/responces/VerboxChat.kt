package com.galmevio.shifu.data.net.api.firebaseAPI.responces

/**
 * Online chat widget of the city; off unless the settings turn it on.
 */
class VerboxChat {
    /**
     * id and domain may still be null while active is true.
     */
    var active: Boolean = false
    var id: String? = null
    var domain: String? = null
}
