package com.galmevio.shifu.exceptions.registration

/**
 * The name is required.
 */
class NameIsRequiredException : UserDataException()
