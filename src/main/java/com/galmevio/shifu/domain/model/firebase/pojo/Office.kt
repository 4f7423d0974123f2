package com.galmevio.shifu.domain.model.firebase.pojo

/**
 * An element of the Firebase "office" list; the app reads none of its fields.
 */
class Office
