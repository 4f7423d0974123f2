// Stand-in for Fondy's com.cloudipsp.android.Currency (the SDK is served by no registry).
package com.cloudipsp.android;

public enum Currency {
    UAH, RUB, USD, EUR
}
