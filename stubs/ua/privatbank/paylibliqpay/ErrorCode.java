// Stand-in for LiqPay's ua.privatbank.paylibliqpay.ErrorCode (the SDK is served by no registry).
package ua.privatbank.paylibliqpay;

public enum ErrorCode {
    CHECKOUT_CANCELED
}
