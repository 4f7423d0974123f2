package com.galmevio.shifu.exceptions.registration

/**
 * The registration data the user entered is missing or wrong.
 */
open class UserDataException : Exception()
