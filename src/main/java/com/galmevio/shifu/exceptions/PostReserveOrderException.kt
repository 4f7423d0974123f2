package com.galmevio.shifu.exceptions

/**
 * A table reservation could not be sent.
 */
class PostReserveOrderException : Exception()
