package com.galmevio.shifu.epayments.millikart.exceptions

/** The app's currency is not one MilliKart takes. */
class UnavailableCurrencyException : RuntimeException()
