package com.galmevio.shifu.exceptions.registration

/**
 * The e-mail is not valid.
 */
class IncorrectEmailException : UserDataException()
