// Stand-in for CloudPayments' ru.cloudpayments.sdk.configuration.PaymentData (the SDK is served by no registry).
package ru.cloudpayments.sdk.configuration

class PaymentData(val publicId: String, val amount: String, val currency: String)
