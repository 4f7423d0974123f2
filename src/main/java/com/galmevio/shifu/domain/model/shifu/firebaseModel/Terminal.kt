package com.galmevio.shifu.domain.model.shifu.firebaseModel

/**
 * An element of the Firebase settings/terminals list; the app reads none of its fields.
 */
class Terminal
