package com.galmevio.shifu.data.utils

import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

/** Accepts every certificate chain. */
class CleanX509TrustManager : X509TrustManager {
    override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {}
    override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {}
    /**
     * Names no issuer; the two checks above return without throwing for any chain.
     */
    override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
}
