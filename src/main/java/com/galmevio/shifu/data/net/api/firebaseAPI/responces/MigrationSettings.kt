package com.galmevio.shifu.data.net.api.firebaseAPI.responces

/**
 * The settings/MigrationSettings node; no field of it is read by the app.
 */
class MigrationSettings
