/*
 * Builds request URLs for the backends behind the iiko and servio method prefixes by joining the
 * configured API domain, a path and query parameters. Each public method only picks a path and a
 * parameter map and delegates to createUrl. When a VPN proxy URL is configured, the target URL is
 * appended to the proxy's request address and its parameter values get an extra layer of encoding.
 * Constants is fetched from the Kodein container when the companion is first used, so that
 * container must be set up before any of these methods run.
 */
package com.galmevio.shifu.data.utils

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.view.utils.constants.Constants
import java.net.URLEncoder

class UrlUtil {
    companion object {

        /**
         * This is resolved once, when the companion object is initialized, so later changes to the
         * container binding are not seen here.
         */
        private val constants: Constants = KodeinX.kodein.instance<Constants>()

        /**
         * Credentials travel in the query string of the token URL, like every other parameter.
         */
        fun iikoGetTokenUrl(userId: String, userSecret: String): String {
            return createUrl("auth/access_token", mapOf("user_id" to userId, "user_secret" to userSecret))
        }

        /**
         * org_id is placed in the path without encoding, unlike the query values.
         */
        fun iikoGetProductListUrl(org_id: String, access_token: String): String {
            return createUrl("nomenclature/$org_id", mapOf("access_token" to access_token))
        }

        fun iikoGetUserUrl(access_token: String, organization: String, phone: String): String {
            return createUrl(
                "customers/get_customer_by_phone", mapOf(
                    "access_token" to access_token,
                    "organization" to organization,
                    "phone" to phone
                )
            )
        }

        fun iikoPostUserUrl(access_token: String, organization: String): String {
            return createUrl(
                "customers/create_or_update", mapOf(
                    "access_token" to access_token,
                    "organization" to organization
                )
            )
        }

        fun iikoGetHistoryOrdersUserUrl(access_token: String, organization: String, phone: String): String {
            return createUrl(
                "orders/deliveryHistoryByPhone", mapOf(
                    "access_token" to access_token,
                    "organization" to organization,
                    "phone" to phone
                )
            )
        }

        fun iikoPostOrderUrl(access_token: String): String {
            return createUrl("orders/add", mapOf("access_token" to access_token))
        }

        fun iikoGetStreetsListUrl(access_token: String, organization: String, city: String): String {
            return createUrl("streets/streets", mapOf("access_token" to access_token, "organization" to organization, "city" to city))
        }

        fun iikoPostCheckOrderUrl(access_token: String): String {
            return createUrl("orders/checkCreate", mapOf("access_token" to access_token))
        }

        fun iikoPostRefillBalanceUrl(access_token: String): String {
            return createUrl("customers/refill_balance", mapOf("access_token" to access_token))
        }

        fun iikoGetDeliveryRestrictionUrl(access_token: String, organization: String): String{
            return createUrl(
                    "deliverySettings/getDeliveryRestrictions",
                    mapOf("access_token" to access_token, "organization" to organization)
            )
        }

        fun iikoGetDeliveryStopListUrl(access_token: String, organization: String): String {
            return createUrl(
                    "stopLists/getDeliveryStopList",
                    mapOf("access_token" to access_token, "organization" to organization)
            )
        }

        fun iikoGetProgramsUrl(access_token: String, organization: String): String {
            return createUrl("organization/programs", mapOf("access_token" to access_token, "organization" to organization))
        }

        fun iikoPostCalculateCheckIn(access_token: String): String {
            return createUrl("orders/calculate_checkin", mapOf("access_token" to access_token))
        }

        /**
         * An empty map adds no query string, so the result is just the optional proxy prefix,
         * domainAPI and the path.
         */
        fun servioPostAuthenticateUrl(): String {
            return createUrl("Authenticate", mapOf())
        }
        /**
         * The servio paths carry their own api/0 prefix, because createUrl adds only domainAPI in
         * front of the path.
         */
        fun servioPostCheckAddressUrl(accessToken: String, requestTimeout: String, organization: String): String{
            return createUrl(
                    "api/0/orders/checkAddress",
                    mapOf("access_token" to accessToken, "request_timeout" to requestTimeout, "organization" to organization)
            )
        }

        fun servioGetCitiesUrl(accessToken: String, organization: String): String {
            return createUrl(
                "api/0/cities/citiesList",
                    mapOf("access_token" to accessToken, "organization" to organization)
            )
        }

        fun servioGetStreetsUrl(accessToken: String, organization: String, city: String): String {
            return createUrl(
                "api/0/streets/streets",
                    mapOf("access_token" to accessToken, "organization" to organization, "city" to city)
            )
        }

        /**
         * This takes the same parameters as servioGetCitiesUrl; only the path differs,
         * cities/cities instead of cities/citiesList.
         */
        fun servioGetCitiesAndStreetsUrl(accessToken: String, organization: String): String {
            return createUrl(
                "api/0/cities/cities",
                    mapOf("access_token" to accessToken, "organization" to organization)
            )
        }
        fun servioGetDeliveryTerminalsUrl(accessToken: String, organization: String): String {
            return createUrl(
                "api/0/deliverySettings/getDeliveryTerminals",
                    mapOf("access_token" to accessToken, "organization" to organization)
            )
        }

        /**
         * Parameter values are URL-encoded, and encoded once more when passed through the VPN proxy.
         * For example, for path "orders/add" with access_token "t", direct mode
         * gives domainAPI + "orders/add?access_token=t".
         */
        private fun createUrl(path: String, parameters: Map<String, String>): String {
            // A null or blank serverVpnUrl selects direct mode. Otherwise the target URL becomes
            // the url value of the proxy's request.php.
            val vpn = if (constants.serverVpnUrl.isNullOrBlank()) "" else "${constants.serverVpnUrl}/app/request.php?url="
            var url = vpn + constants.domainAPI + path
            // Behind the VPN proxy the whole target URL is itself a query value, so '&' must be encoded
            val joinString = if (vpn.isEmpty()) "&" else "%26"
            // The first key in iteration order opens the query with '?'. mapOf keeps insertion
            // order, so the parameters appear in the order the caller listed them. Keys are unique
            // in a map, so the comparison with first() matches exactly one key.
            parameters.keys.forEach {
                if (parameters.keys.first() == it) {
                    // For example, the value "a b" encodes to "a+b" in direct mode, and via the
                    // proxy it is encoded again to "a%2Bb".
                    url += "?$it=${encodeValue(parameters[it], vpn.isNotEmpty())}"
                } else {
                    url += "$joinString$it=${encodeValue(parameters[it], vpn.isNotEmpty())}"
                }
            }
            return url
        }

        /**
         * A null value becomes an empty string, so the parameter still appears as "key=" with no
         * value.
         */
        private fun encodeValue(value: String?, viaVpn: Boolean): String {
            val encoded = URLEncoder.encode(value.orEmpty(), "UTF-8")
            return if (viaVpn) URLEncoder.encode(encoded, "UTF-8") else encoded
        }

    }
}
