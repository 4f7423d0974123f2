package com.galmevio.shifu.exceptions.registration

/**
 * The city is required.
 */
class CityIsRequiredException : UserDataException()
