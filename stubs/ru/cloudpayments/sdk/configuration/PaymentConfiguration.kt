// Stand-in for CloudPayments' ru.cloudpayments.sdk.configuration.PaymentConfiguration (the SDK is served by no registry).
package ru.cloudpayments.sdk.configuration

class PaymentConfiguration(val paymentData: PaymentData, val scanner: Any?, val isShowSettingsDialog: Boolean)
