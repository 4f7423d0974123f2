/*
 * Holds the fields of a charge request, most of them set by the caller, and builds a
 * semicolon-joined string from a subset of them. The lateinit fields throw if they are read before
 * being assigned. So merchantAccount, merchantDomainName, orderReference and productName must be
 * set before toMerchantSignatureString is called, and productCount and productPrice must also be
 * set when productName is non-empty.
 */
package com.galmevio.shifu.epayments.wayforpay.entities

class ChargeRequest {

    var apiVersion: Int = 1

    lateinit var merchantAccount: String

    lateinit var merchantDomainName: String

    lateinit var orderReference: String

    var orderDate: Long = 154866270

    var amount: Double = 1.0

    var currency: String = "UAH"

    lateinit var productName: List<String>

    lateinit var productCount: List<Int>

    lateinit var productPrice: List<Double>

    var transactionType: String = "CHARGE"

    lateinit var merchantTransactionSecureType: String

    lateinit var merchantTransactionType: String

    lateinit var gpToken: String

    lateinit var merchantSignature: String

    lateinit var gpPMType: String

    lateinit var gpPMTCardNetwork: String

    lateinit var gpPMDescription: String

    lateinit var cardHolder: String

    var gpApiVersion: Int = 2

    var gpApiVersionMinor: Int = 0

    lateinit var gpPMTCardDetails: String

    lateinit var gpTokenizationType: String

    var clientCountry: String = "UKR"

    lateinit var clientEmail: String

    lateinit var clientFirstName: String

    lateinit var clientLastName: String

    lateinit var clientPhone: String

    var holdTimeout: Int = 1000000

    var serviceUrl: String = "https://payments.example/pay-api/wayforpay.php"

    /**
     * Joins account, domain, reference, date, amount and currency in that order; an amount of
     * 150.0 gives "150" and 150.5 gives "150.5".
     */
    fun toMerchantSignatureString(): String {
        // Whole amounts are written without a fractional part
        val stringBuilder = StringBuilder()
                .append(merchantAccount)
                .append(";")
                .append(merchantDomainName)
                .append(";")
                .append(orderReference)
                .append(";")
                .append(orderDate)
                .append(";")
                .append(if (amount * 100 % 100 == 0.0) amount.toInt() else amount)
                .append(";")
                .append(currency)

        // The three lists are appended group by group, not item by item: names ["A","B"] with
        // counts [1,2] give ";A;B;1;2". An empty productName skips all three, and productCount and
        // productPrice are never read.
        if (!productName.isEmpty()) {
            for (name in productName) {
                stringBuilder.append(";").append(name)
            }

            for (count in productCount) {
                stringBuilder.append(";").append(count)
            }

            for (price in productPrice) {
                // Same rule as amount: a price of 12.0 is written as "12" and 12.5 as "12.5".
                stringBuilder.append(";").append(if (price * 100 % 100 == 0.0) price.toInt() else price)
            }
        }

        return stringBuilder.toString()
    }
}
