package com.galmevio.shifu.exceptions.registration

/**
 * The birthday is required.
 */
class BirthdayIsRequiredException : UserDataException()
