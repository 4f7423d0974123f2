package com.galmevio.shifu.exceptions

/**
 * An object is not of the class the caller needs (e.g. a fragment factory product).
 */
class IncompatibleClassType(message: String) : Exception(message)
