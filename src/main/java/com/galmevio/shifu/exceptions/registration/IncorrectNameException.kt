package com.galmevio.shifu.exceptions.registration

/**
 * The name is not valid.
 */
class IncorrectNameException : UserDataException()
