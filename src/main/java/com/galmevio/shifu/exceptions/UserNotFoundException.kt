/*
 * Unchecked, with no message or cause, so callers need not declare it.
 */
package com.galmevio.shifu.exceptions

class UserNotFoundException : RuntimeException()
