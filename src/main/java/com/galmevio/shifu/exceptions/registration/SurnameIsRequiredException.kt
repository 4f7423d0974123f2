package com.galmevio.shifu.exceptions.registration

/**
 * The surname is required.
 */
class SurnameIsRequiredException : UserDataException()
