/*
 * Joins order fields into one semicolon-separated string in a fixed order: account, domain,
 * reference, date, amount, currency, product name, count and price.
 */
package com.galmevio.shifu.view.utils

object WayForPayHelper {

    fun generateString(
        merchantAccount: String,
        merchantDomainName: String,
        orderReference: String,
        orderDate: Long,
        amount: Double,
        currency: String,
        productName: String,
        productCount: Int,
        productPrice: Double
    ): String {
        var hashString = merchantAccount
        hashString += ";$merchantDomainName"
        hashString += ";$orderReference"
        hashString += ";$orderDate"
        // Doubles use Kotlin's default formatting, so an amount of 100 appears as "100.0".
        hashString += ";$amount"
        hashString += ";" + currency
        hashString += ";" + productName
        hashString += ";$productCount"
        hashString += ";$productPrice"
        return hashString
    }
}
